/*
 * Binds the success and failure layouts of BuyVipResultActivity from the source by resource id. It
 * returns an unbinder that nulls both fields once; a second unbind throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class BuyVipResultActivity$$ViewBinder<T extends BuyVipResultActivity> implements ViewBinder<T> {

  protected BuyVipResultUnbinder<T> createUnbinder(T target) {
    return new BuyVipResultUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BuyVipResultUnbinder<T> unbinder = createUnbinder(target);
    // mSuccessLayout comes from pay_success_layout and mFailureLayout from pay_fail_layout. Both
    // fields are package-private on the activity, so this binder must stay in the same package to
    // assign them.
    target.mSuccessLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.pay_success_layout, "field 'mSuccessLayout'"), R.id.pay_success_layout, "field 'mSuccessLayout'");
    target.mFailureLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.pay_fail_layout, "field 'mFailureLayout'"), R.id.pay_fail_layout, "field 'mFailureLayout'");
    return unbinder;
  }

  protected static class BuyVipResultUnbinder<T extends BuyVipResultActivity> implements Unbinder {
    private T target;

    protected BuyVipResultUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mSuccessLayout = null;
      target.mFailureLayout = null;
    }
  }
}
