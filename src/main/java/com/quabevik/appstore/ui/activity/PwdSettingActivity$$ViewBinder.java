/*
 * Binds the four views of the password settings screen into the activity's fields and returns an
 * unbinder that later nulls them. For each field, bind looks up the id as a required view, casts
 * it to the field's type and assigns it. The unbinder keeps the target only until its first
 * unbind.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class PwdSettingActivity$$ViewBinder<T extends com.quabevik.appstore.ui.activity.PwdSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built first but only returned once every lookup succeeds; a missing id makes
    // findRequiredView throw, so no partial binding is handed back.
    PwdSettingViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.etPwdOld, "field 'etPwdOld'");
    target.etPwdOld = (EditText) finder.castView(view, R.id.etPwdOld, "field 'etPwdOld'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = (EditText) finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd2, "field 'etPwd2'");
    target.etPwd2 = (EditText) finder.castView(view, R.id.et_pwd2, "field 'etPwd2'");
    view = finder.findRequiredView(source, R.id.vgPwdSetting, "field 'vgPwdSetting'");
    target.vgPwdSetting = (LinearLayout) finder.castView(view, R.id.vgPwdSetting, "field 'vgPwdSetting'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder whose clearViews also clears its own
   * fields.
   */
  protected PwdSettingViewUnbinder<T> createUnbinder(T target) {
    return new PwdSettingViewUnbinder<>(target);
  }

  protected static class PwdSettingViewUnbinder<T extends com.quabevik.appstore.ui.activity.PwdSettingActivity> implements Unbinder {
    private T target;

    protected PwdSettingViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target below makes a second unbind throw instead of clearing twice.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.etPwdOld = null;
      target.etPwd = null;
      target.etPwd2 = null;
      target.vgPwdSetting = null;
    }
  }
}
