/*
 * Binds the four views of a GamePayRecordFragment by resource id: the grid, the pull-to-refresh
 * frame, the empty layout and the no-network layout. It returns a ViewUnbinder that nulls them
 * again. Each field is found and then cast, and the field name is carried in the description
 * string.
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

public class GamePayRecordFragment$$ViewBinder<T extends com.quabevik.appstore.ui.fragment.GamePayRecordFragment> implements ViewBinder<T> {
  protected com.quabevik.appstore.ui.fragment.GamePayRecordFragment$$ViewBinder.ViewUnbinder<T> createUnbinder(
      T target) {
    return new ViewUnbinder<T>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    com.quabevik.appstore.ui.fragment.GamePayRecordFragment$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The id gv_game is stored in the field mGvVideos, and the names do not follow each other, so
    // match entries by id when editing.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'");
    target.mGvVideos = finder.castView(view, R.id.gv_game, "field 'mGvVideos'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return viewBinding;
  }

  protected static class ViewUnbinder<T extends com.quabevik.appstore.ui.fragment.GamePayRecordFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must mirror the assignments in bind; leaving a field out keeps its view referenced after
     * unbind.
     */
    protected void clearFields(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
