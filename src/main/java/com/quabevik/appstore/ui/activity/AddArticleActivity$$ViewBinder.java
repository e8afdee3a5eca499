/*
 * Binds four view fields of the article editing screen to views found by resource id in the given
 * source, and returns an unbinder that later nulls those same fields. bind must run first; the
 * unbinder it returns holds the target until unbind is called once.
 */
package com.quabevik.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class AddArticleActivity$$ViewBinder<T extends AddArticleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AddArticleUnbinder unbinder = createUnbinder(target);
    // findRequiredView reports an error naming the quoted field when the id is absent, and
    // castView then converts the found view to the field's type.
    target.movieBg = finder.castView((android.view.View) finder.findRequiredView(source, R.id.img, "field 'movieBg'"), R.id.img, "field 'movieBg'");
    target.selectBg = finder.castView((android.view.View) finder.findRequiredView(source, R.id.select_img, "field 'selectBg'"), R.id.select_img, "field 'selectBg'");
    target.mContent = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_comment, "field 'mContent'"), R.id.et_comment, "field 'mContent'");
    target.mCBcontent = finder.castView((android.view.View) finder.findRequiredView(source, R.id.cb_anonymous, "field 'mCBcontent'"), R.id.cb_anonymous, "field 'mCBcontent'");
    return unbinder;
  }

  protected AddArticleActivity$$ViewBinder.AddArticleUnbinder<T> createUnbinder(T target) {
    return new AddArticleUnbinder(target);
  }

  protected static class AddArticleUnbinder<T extends AddArticleActivity> implements Unbinder {
    private T target;

    protected AddArticleUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.movieBg = null;
      target.selectBg = null;
      target.mContent = null;
      target.mCBcontent = null;
    }

    /**
     * Single use: the first call nulls the four fields and drops the target reference, and any
     * later call finds target null and throws IllegalStateException.
     */
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(this.target);
        this.target = null;
      }
    }
  }
}
