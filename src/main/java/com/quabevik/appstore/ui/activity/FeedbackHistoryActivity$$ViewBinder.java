/*
 * Binds the four view fields of the feedback history screen by finding each required view id in
 * the source and casting it to the field's type. The returned unbinder keeps the target until
 * unbind, which nulls the same four fields. It can run only once; a second call throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.FreshLayout;
import com.quabevik.appstore.ui.view.UpMoreListView;

public class FeedbackHistoryActivity$$ViewBinder<T extends FeedbackHistoryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built before any lookup, but it is returned only after all four views have
    // been found and assigned.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView is expected to fail with this description when the id is absent, so each of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.fendback_tv, "field 'mFeedback'");
    target.mFeedback = finder.castView(view, R.id.fendback_tv, "field 'mFeedback'");
    view = finder.findRequiredView(source, R.id.lslistview, "field 'mCollectListView'");
    target.mCollectListView = finder.castView(view, R.id.lslistview, "field 'mCollectListView'");
    view = finder.findRequiredView(source, R.id.freshlayout, "field 'mFreshLayout'");
    target.mFreshLayout = finder.castView(view, R.id.freshlayout, "field 'mFreshLayout'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'");
    target.mNoRecordLl = finder.castView(view, R.id.no_record, "field 'mNoRecordLl'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }


  protected static class ViewBinderUnbinder<T extends FeedbackHistoryActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is nulled after the first unbind, this guard makes a repeated unbind fail
      // instead of silently clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * These must be exactly the fields assigned in bind, so adding a binding there means adding
     * its null here.
     */
    protected void clearBindings(T target) {
      target.mFeedback = null;
      target.mCollectListView = null;
      target.mFreshLayout = null;
      target.mNoRecordLl = null;
    }
  }
}
