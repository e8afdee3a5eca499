/*
 * Binds six views of ArticleCommentListActivity by resource id into its fields and returns an
 * unbinder that clears them again. bind looks up each id in source through the Finder and casts
 * the result to the field's type, and a missing view or one of the wrong type raises an error that
 * names the field. The ViewUnbinder holds the activity until unbind, which nulls all six fields
 * once and then drops the target.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class ArticleCommentListActivity$$ViewBinder<T extends ArticleCommentListActivity>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mGvVideos = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");

    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");

    target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");

    target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");

    target.addIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'addIv'"), R.id.iv_add, "field 'addIv'");

    target.addaRticleLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_addarticle, "field 'addaRticleLayout'"), R.id.ll_addarticle, "field 'addaRticleLayout'");

    return unbinder;
  }

  /**
   * The method is protected so a subclass binder can supply its own unbinder that clears further
   * fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends ArticleCommentListActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.mGvVideos = null;

      target.mPtrLayout = null;

      target.emptyLayout = null;

      target.nonetworkView = null;

      target.addIv = null;

      target.addaRticleLayout = null;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws, so each unbinder clears its views only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the reference lets the activity be collected even if the unbinder itself is kept.
      target = null;
    }
  }
}
