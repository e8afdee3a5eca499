/*
 * Binds the four views FeedbackActivity uses: the phone and content edit texts, plus two image
 * views found by the img and select_img ids and stored in movieBg and selectBg. Each view is
 * looked up as a required view and cast to its field type. The returned unbinder nulls all four
 * fields on its first unbind and throws if called again.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  protected BindingUnbinder<T> createUnbinder(T activity) {
    return new BindingUnbinder(activity);
  }


  @Override
  public Unbinder bind(Finder finder, T activity, Object source) {
    BindingUnbinder unbinder = createUnbinder(activity);
    
    activity.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
    activity.etContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etContent, "field 'etContent'"), R.id.etContent, "field 'etContent'");
    activity.movieBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'movieBg'"), R.id.img, "field 'movieBg'");
    activity.selectBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_img, "field 'selectBg'"), R.id.select_img, "field 'selectBg'");
    
    return unbinder;
  }

  protected static class BindingUnbinder<T extends FeedbackActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must clear the same fields that bind sets, so any view added to bind needs a matching line
     * here.
     */
    protected void unbindViews(T target) {
      target.etPhone = null;
      target.etContent = null;
      target.movieBg = null;
      target.selectBg = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the target also releases the unbinder's own reference to the activity.
      target = null;
    }
  }
}
