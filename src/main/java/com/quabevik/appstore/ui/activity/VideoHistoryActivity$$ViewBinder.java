/*
 * Ties VideoHistoryActivity's list and empty-state fields to views found by id, and returns an
 * unbinder that later clears them. bind creates the unbinder first, then looks up each required
 * view and casts it to its field type. unbind works once: it nulls the fields through release and
 * drops its target.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;

public class VideoHistoryActivity$$ViewBinder<T extends VideoHistoryActivity> implements ViewBinder<T> {

  protected static class ActivityUnbinder<T extends VideoHistoryActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    protected void release(T target) {
      target.recycleView = null;
      target.listEmpty = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      release(target);

      this.target = null;
    }
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Each lookup is required, so an absent id fails with the quoted field name in the message. The
   * cast then checks that the view really is a LoadMoreSwipeMenuRecyclerView or LinearLayout.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    target.recycleView = (LoadMoreSwipeMenuRecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    target.listEmpty = (LinearLayout) finder.castView(finder.<View>findRequiredView(source, R.id.list_empty, "field 'listEmpty'"), R.id.list_empty, "field 'listEmpty'");

    return unbinder;
  }
}
