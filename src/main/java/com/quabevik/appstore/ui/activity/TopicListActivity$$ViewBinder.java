/*
 * Binds six views of the topic list layout to fields of a TopicListActivity and returns an
 * unbinder that clears them again. bind looks up each id in the source, casts the view to the
 * field's type and assigns it. The quoted field name is used only in the error raised when a view
 * is missing or has the wrong type. The unbinder holds the target until unbind, which nulls the
 * same six fields and may be called only once.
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

public class TopicListActivity$$ViewBinder<T extends TopicListActivity> implements ViewBinder<T> {
  /**
   * All six views are required, so a layout that lacks any of these ids fails the whole bind. The
   * unbinder is created before any field is set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mGvGames = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'"), R.id.gv_game, "field 'mGvGames'");
    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    target.tvBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'"), R.id.tvBack, "field 'tvBack'");
    target.imgBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_detail_header, "field 'imgBg'"), R.id.video_detail_header, "field 'imgBg'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder that releases extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends TopicListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target reference is dropped after release, so a second call throws instead of clearing
     * the fields twice.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      releaseFields(target);
      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind set, so the activity no longer holds those views.
     * Subclasses can override it to release more fields.
     */
    protected void releaseFields(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
      target.tvBack = null;
      target.imgBg = null;
    }
  }
}
