/*
 * Binds the ad screen's four view fields to views found by resource id in the given source, and
 * returns an unbinder that later nulls those same fields. bind must run first, and the returned
 * unbinder holds the target until unbind is called once.
 */
package com.quabevik.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class AdsActivity$$ViewBinder<T extends AdsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AdsUnbinder unbinder = createUnbinder(target);
    // A missing id makes findRequiredView report an error naming the quoted field; castView
    // converts the found view to the field's type.
    target.mAdsImg = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ads_img, "field 'mAdsImg'"), R.id.ads_img, "field 'mAdsImg'");

    target.mSkipTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.skip_tv, "field 'mSkipTv'"), R.id.skip_tv, "field 'mSkipTv'");
    target.mSkipLL = finder.castView((android.view.View) finder.findRequiredView(source, R.id.skip_ll, "field 'mSkipLL'"), R.id.skip_ll, "field 'mSkipLL'");
    target.mBottomImg = finder.castView((android.view.View) finder.findRequiredView(source, R.id.bottom_imgview, "field 'mBottomImg'"), R.id.bottom_imgview, "field 'mBottomImg'");
    return unbinder;
  }

  protected AdsActivity$$ViewBinder.AdsUnbinder<T> createUnbinder(T target) {
    return new AdsUnbinder(target);
  }

  protected static class AdsUnbinder<T extends AdsActivity> implements Unbinder {
    private T target;

    protected AdsUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.mAdsImg = null;
      target.mSkipTv = null;
      target.mSkipLL = null;
      target.mBottomImg = null;
    }

    /**
     * Single use: the first call nulls the fields and drops the target, and any second call throws
     * IllegalStateException.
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
