/*
 * Binds the ranking screen's back text, two radio buttons and status bar spacer into the activity,
 * and returns an unbinder that nulls them. Each required view is looked up by id and cast to its
 * field's type. The unbinder clears the fields once and throws on a second unbind.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class RankingVideoActivity$$ViewBinder<T extends com.quabevik.appstore.ui.activity.RankingVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup, but returned only if all four required views are found.
    RankingVideoViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'");
    target.tvBack = (TextView) finder.castView(view, R.id.tvBack, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.rbVideoRecord, "field 'mVideoRbtn'");
    target.mVideoRbtn = (RadioButton) finder.castView(view, R.id.rbVideoRecord, "field 'mVideoRbtn'");
    view = finder.findRequiredView(source, R.id.rbGameRecord, "field 'mGameRbtn'");
    target.mGameRbtn = (RadioButton) finder.castView(view, R.id.rbGameRecord, "field 'mGameRbtn'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    // The field is a plain View, so it is stored without a cast.
    target.status_bar_fix = view;
    return unbinder;
  }

  protected RankingVideoViewUnbinder<T> createUnbinder(T target) {
    return new RankingVideoViewUnbinder<>(target);
  }

  protected static class RankingVideoViewUnbinder<T extends com.quabevik.appstore.ui.activity.RankingVideoActivity> implements Unbinder {
    private T target;

    protected RankingVideoViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so repeat calls fail here.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.tvBack = null;
      target.mVideoRbtn = null;
      target.mGameRbtn = null;
      target.status_bar_fix = null;
    }
  }
}
