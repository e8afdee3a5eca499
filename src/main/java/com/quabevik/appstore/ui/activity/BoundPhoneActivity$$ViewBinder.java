/*
 * Attaches the five input and button views of the phone binding screen to the activity's fields
 * and detaches them later. bind resolves each id in source, casts the view to EditText or TextView
 * and assigns it on the target. It then hands back an unbinder holding that target, whose unbind
 * clears those fields and may be called only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class BoundPhoneActivity$$ViewBinder<T extends BoundPhoneActivity> implements ViewBinder<T> {

  protected BoundPhoneUnbinder<T> createUnbinder(T target) {
    return new BoundPhoneUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BoundPhoneUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup throws with the quoted field name if the id is missing or the view has a
    // different type.
    target.mPhoneNumEt = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_phonenum, "field 'mPhoneNumEt'"), R.id.et_phonenum, "field 'mPhoneNumEt'");
    target.mAuthCodeEt = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_authcode, "field 'mAuthCodeEt'"), R.id.et_authcode, "field 'mAuthCodeEt'");
    target.mNewPwdEt = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_newpwd, "field 'mNewPwdEt'"), R.id.et_newpwd, "field 'mNewPwdEt'");
    target.newConfirmPwdEt = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_confirm_pwd, "field 'newConfirmPwdEt'"), R.id.et_confirm_pwd, "field 'newConfirmPwdEt'");
    target.getAuthcodeBtn = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_getauthcode, "field 'getAuthcodeBtn'"), R.id.tv_getauthcode, "field 'getAuthcodeBtn'");
    return unbinder;
  }

  protected static class BoundPhoneUnbinder<T extends BoundPhoneActivity> implements Unbinder {
    private T target;

    protected BoundPhoneUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a repeated unbind by throwing once target has been reset to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind sets.
     */
    protected void clearFields(T target) {
      target.mPhoneNumEt = null;
      target.mAuthCodeEt = null;
      target.mNewPwdEt = null;
      target.newConfirmPwdEt = null;
      target.getAuthcodeBtn = null;
    }
  }
}
