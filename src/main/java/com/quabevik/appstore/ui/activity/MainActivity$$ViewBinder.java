/*
 * Copies views from the inflated layout into MainActivity's fields and returns an object that
 * later clears them. bind creates the unbinder first, then looks up each view id, casts it to the
 * field's type and assigns it. unbind nulls every one of those fields and can succeed only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MainActivity$$ViewBinder.MainActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent, and the field description string goes into
    // that error. castView converts the result to the declared field type.
    target.mHomeRbtn = finder.castView((View) finder.findRequiredView(source, R.id.home_rbtn, "field 'mHomeRbtn'"), R.id.home_rbtn, "field 'mHomeRbtn'");
    target.mGameRbtn = finder.castView((View) finder.findRequiredView(source, R.id.game_rbtn, "field 'mGameRbtn'"), R.id.game_rbtn, "field 'mGameRbtn'");
    target.mTkRbtn = finder.castView((View) finder.findRequiredView(source, R.id.tk_rbtn, "field 'mTkRbtn'"), R.id.tk_rbtn, "field 'mTkRbtn'");
    target.mLocalRbtn = finder.castView((View) finder.findRequiredView(source, R.id.local_rbtn, "field 'mLocalRbtn'"), R.id.local_rbtn, "field 'mLocalRbtn'");
    target.mPersonRbtn = finder.castView((View) finder.findRequiredView(source, R.id.person_rbtn, "field 'mPersonRbtn'"), R.id.person_rbtn, "field 'mPersonRbtn'");
    target.mVipSelectRbtn = finder.castView((View) finder.findRequiredView(source, R.id.vip_select, "field 'mVipSelectRbtn'"), R.id.vip_select, "field 'mVipSelectRbtn'");
    target.mTvDoubleClickTip = finder.castView((View) finder.findRequiredView(source, R.id.titlebar_text_exittip, "field 'mTvDoubleClickTip'"), R.id.titlebar_text_exittip, "field 'mTvDoubleClickTip'");
    target.mPrizesBtn = finder.castView((View) finder.findRequiredView(source, R.id.iv_prizes, "field 'mPrizesBtn'"), R.id.iv_prizes, "field 'mPrizesBtn'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder that also releases extra
   * fields.
   */
  protected MainActivity$$ViewBinder.MainActivityUnbinder<T> createUnbinder(T target) {
    return new MainActivity$$ViewBinder.MainActivityUnbinder(target);
  }

  protected static class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected MainActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls the same eight fields that bind assigned; any field added to bind must be added here
     * too.
     */
    protected void releaseViews(T target) {
      target.mHomeRbtn = null;
      target.mGameRbtn = null;
      target.mTkRbtn = null;
      target.mLocalRbtn = null;
      target.mPersonRbtn = null;
      target.mVipSelectRbtn = null;
      target.mTvDoubleClickTip = null;
      target.mPrizesBtn = null;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running silently, because target is nulled after the
      // first release.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        releaseViews(target);
        this.target = null;
      }
    }
  }
}
