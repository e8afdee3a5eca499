/*
 * Binds the code input, the exchange button and a plain View on CashingVipActivity by resource id.
 * It returns an unbinder that clears those three fields and throws if unbind is called a second
 * time.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class CashingVipActivity$$ViewBinder<T extends CashingVipActivity> implements ViewBinder<T> {

  protected CashingVipUnbinder<T> createUnbinder(T target) {
    return new CashingVipUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    CashingVipUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the Java field, so a view missing from the layout is reported
    // by the field that could not be bound.
    target.mETCrashingNum = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_crashingVIP, "field 'mETCrashingNum'"), R.id.et_crashingVIP, "field 'mETCrashingNum'");
    target.mToCrashing = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_tocrashing, "field 'mToCrashing'"), R.id.btn_tocrashing, "field 'mToCrashing'");
    // No castView here: the field's type is View, so the found view is assigned as it is.
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    return unbinder;
  }

  protected static class CashingVipUnbinder<T extends CashingVipActivity> implements Unbinder {
    private T target;

    protected CashingVipUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mETCrashingNum = null;
      target.mToCrashing = null;
      target.status_bar_fix = null;
    }
  }
}
