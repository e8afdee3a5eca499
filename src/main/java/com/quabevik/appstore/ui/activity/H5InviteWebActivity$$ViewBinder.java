/*
 * Binds the activity's layout views to its fields for Butter Knife and provides the matching
 * release step. bind looks up eight required views by id in the given source, casts each one to
 * its field type and assigns it to the target. It then returns a ViewUnbinder that holds the
 * target, and unbind on that object nulls the same eight fields exactly once. The lists in bind
 * and clearViews must stay in step when a field is added or removed.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class H5InviteWebActivity$$ViewBinder<T extends H5InviteWebActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup but is returned only if every findRequiredView
   * succeeds. A missing id makes Butter Knife throw, using the field description passed here in
   * its message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mWebContainer = finder.castView(finder.findRequiredView(source, R.id.web_container, "field 'mWebContainer'"), R.id.web_container, "field 'mWebContainer'");
    target.mBrandWeb = finder.castView(finder.findRequiredView(source, R.id.branch_web, "field 'mBrandWeb'"), R.id.branch_web, "field 'mBrandWeb'");
    target.mLoadinLayout = finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
    target.tvBack = finder.castView(finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
    target.videoFullView = finder.castView(finder.findRequiredView(source, R.id.video_view, "field 'videoFullView'"), R.id.video_view, "field 'videoFullView'");
    target.titlebar = finder.castView(finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'"), R.id.titlebar, "field 'titlebar'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own ViewUnbinder that clears extra
   * fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends H5InviteWebActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the one-shot check always runs: the first call clears the views and drops the
     * target, and a second call sees null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls exactly the fields assigned in bind.
     */
    protected void clearViews(T target) {
      target.mWebContainer = null;
      target.mBrandWeb = null;
      target.mLoadinLayout = null;
      target.tvBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.videoFullView = null;
      target.titlebar = null;
    }
  }
}
