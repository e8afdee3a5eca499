/*
 * Binds four views from the activity's layout into its fields by resource id, and returns an
 * unbinder that later sets those same fields back to null. `bind` looks up each view as required,
 * casts it to the field's type and assigns it. The returned unbinder keeps the target only until
 * its first `unbind` call.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class GamePackageDetailinfoActivity$$ViewBinder<T extends GamePackageDetailinfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and captures the target that `unbind` will clear
    // later.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error raised when the id is absent from `source` or
    // the view has the wrong type, so binding fails at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own unbinder subclass with
   * extra fields to clear.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends GamePackageDetailinfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * This must clear exactly the fields `bind` assigns; a field added to one method and not the
     * other stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // `target` is nulled after the first call, so a second `unbind` throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
