/*
 * Fills the three view fields of a PrizesListActivity from its inflated layout and returns a
 * handle that can null them again later. bind must run after the layout exists, because
 * findRequiredView fails on any missing id. The returned ActivityUnbinder keeps the target until
 * unbind, which clears the fields once and rejects a second call.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class PrizesListActivity$$ViewBinder<T extends com.quabevik.appstore.ui.activity.PrizesListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a field description that Butter Knife puts into its error when the id is
    // absent or the cast fails.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'gvGame'");
    target.gvGame = (GridViewFinal) finder.castView(view, R.id.gv_game, "field 'gvGame'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_emptylayout, "field 'dataEmptyLayout'");
    target.dataEmptyLayout = (LinearLayout) finder.castView(view, R.id.list_emptylayout, "field 'dataEmptyLayout'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends com.quabevik.appstore.ui.activity.PrizesListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after clearing, the unbinder is single-use: a second unbind
      // throws and leaves the activity alone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.gvGame = null;
      target.ptrLayout = null;
      target.dataEmptyLayout = null;
    }
  }
}
