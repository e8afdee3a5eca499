/*
 * Binds three views of a CollectionActivity layout into its fields and returns an unbinder that
 * clears them again. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. The returned ActivityUnbinder holds the target until unbind nulls the same three
 * fields.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ViewBinder<T> {
  protected CollectionActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(T target) {
    return new CollectionActivity$$ViewBinder.ActivityUnbinder<T>(target);
  }
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    CollectionActivity$$ViewBinder.ActivityUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lslistview, "field 'mCollectListView'");
    target.mCollectListView = finder.castView(view, R.id.lslistview, "field 'mCollectListView'");
    view = finder.findRequiredView(source, R.id.freshlayout, "field 'mFreshLayout'");
    target.mFreshLayout = finder.castView(view, R.id.freshlayout, "field 'mFreshLayout'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'");
    target.mNoRecordLl = finder.castView(view, R.id.no_record, "field 'mNoRecordLl'");
    return viewBinding;
  }
  protected static class ActivityUnbinder<T extends CollectionActivity> implements Unbinder {
    private T target;
    protected ActivityUnbinder(T target) {
      this.target = target;
    }
    @Override public final void unbind() {
      // target is set to null after the first unbind, so a repeat call fails here instead of
      // touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    /**
     * Nulls exactly the fields assigned in bind, so adding a bound view needs a matching line in
     * both places.
     */
    protected void releaseViews(T target) {
      target.mCollectListView = null;
      target.mFreshLayout = null;
      target.mNoRecordLl = null;
    }
  }
}
