/*
 * Binds the list, the pull-to-refresh layout, the empty layout and the no-network layout of
 * NewsListInfoActivity by resource id, and returns a single-use unbinder that nulls those four
 * fields.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class NewsListInfoActivity$$ViewBinder<T extends NewsListInfoActivity> implements ViewBinder<T> {
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Here gv_game is stored in mGvVideos and list_empty is stored in emptyLayout, and the quoted
   * field name labels any lookup or cast error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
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

  protected static class ViewUnbinder<T extends NewsListInfoActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Nulls the same four fields that bind assigned, so the activity no longer holds its views
     * after unbind.
     */
    protected void clearBindings(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
