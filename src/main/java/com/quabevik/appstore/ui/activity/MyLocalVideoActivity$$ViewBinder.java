/*
 * Looks up six views of the activity (the list, the refresh layout, two empty-state layouts, and a
 * storage bar and its label) by layout id and writes them into its fields. It returns an unbinder
 * that nulls those same fields. findRequiredView fails when an id is absent, and castView fails
 * when the view has another type, so layout and field types must agree. The unbinder holds the
 * activity until unbind, which may run only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class MyLocalVideoActivity$$ViewBinder<T extends com.quabevik.appstore.ui.activity.MyLocalVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and is returned only after all six fields are set.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.listViewFinal = (ListViewFinal)finder.castView(finder.findRequiredView(source, R.id.listViewFinal, "field 'listViewFinal'"), R.id.listViewFinal, "field 'listViewFinal'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = (PtrClassicFrameLayout)finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty_layout, "field 'listEmpty'");
    target.listEmpty = (LinearLayout)finder.castView(view, R.id.list_empty_layout, "field 'listEmpty'");
    view = finder.findRequiredView(source, R.id.monery_progress, "field 'memoryProBar'");
    target.memoryProBar = (ProgressBar)finder.castView(view, R.id.monery_progress, "field 'memoryProBar'");
    view = finder.findRequiredView(source, R.id.tv_monery, "field 'memoryText'");
    target.memoryText = (TextView)finder.castView(view, R.id.tv_monery, "field 'memoryText'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'list_empty'");
    target.list_empty = (LinearLayout)finder.castView(view, R.id.list_empty, "field 'list_empty'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an unbinder that clears extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends com.quabevik.appstore.ui.activity.MyLocalVideoActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears exactly the fields bind assigns, so the two methods must change together.
     */
    protected void clearBindings(T target) {
      target.listViewFinal = null;
      target.ptrLayout = null;
      target.listEmpty = null;
      target.memoryProBar = null;
      target.memoryText = null;
      target.list_empty = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }
  }
}
