/*
 * Finds the two radio buttons of a VideoPayTopFragment, casts them and stores them in the
 * fragment's fields, then returns an unbinder that later nulls both fields. The unbinder is
 * created before the lookups and keeps the target until its single allowed unbind call. A missing
 * id or wrong view type is reported by the finder, naming the field, instead of leaving it null.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class VideoPayTopFragment$$ViewBinder<T extends VideoPayTopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    VideoPayTopFragment$$ViewBinder.VideoPayTopUnbinder<T> unbinder = createUnbinder(target);
    target.mCanPlayRbtn = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.canplaybtn, "field 'mCanPlayRbtn'"), R.id.canplaybtn, "field 'mCanPlayRbtn'");
    target.mNoplayRbtn = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.noplaybtn, "field 'mNoplayRbtn'"), R.id.noplaybtn, "field 'mNoplayRbtn'");
    return unbinder;
  }

  protected VideoPayTopFragment$$ViewBinder.VideoPayTopUnbinder<T> createUnbinder(T target) {
    return new VideoPayTopFragment$$ViewBinder.VideoPayTopUnbinder<>(target);
  }

  protected static class VideoPayTopUnbinder<T extends VideoPayTopFragment> implements Unbinder {
    private T target;

    protected VideoPayTopUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so any further call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mCanPlayRbtn = null;
      target.mNoplayRbtn = null;
    }
  }
}
