/*
 * Finds the grid, the pull-to-refresh frame, the empty-state layout and the no-network layout of a
 * VideoPayRecordFragment by their ids and assigns them to the fragment's fields. bind creates the
 * unbinder first and returns it, and that unbinder's unbind nulls the same four fields once. A
 * missing or mistyped view is reported through the finder with the field name in the message
 * instead of being left null.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class VideoPayRecordFragment$$ViewBinder<T extends VideoPayRecordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    VideoPayRecordFragment$$ViewBinder.VideoPayRecordUnbinder<T> unbinder = createUnbinder(target);
    target.mGvVideos = (GridViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  /**
   * bind uses whatever this returns, so a subclass binder can substitute an unbinder that clears
   * extra fields.
   */
  protected VideoPayRecordFragment$$ViewBinder.VideoPayRecordUnbinder<T> createUnbinder(T target) {
    return new VideoPayRecordFragment$$ViewBinder.VideoPayRecordUnbinder<>(target);
  }

  protected static class VideoPayRecordUnbinder<T extends VideoPayRecordFragment> implements Unbinder {
    private T target;

    protected VideoPayRecordUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, which makes a repeated unbind throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
