/*
 * Connects the views of an InviteNumActivity to its fields and returns an Unbinder that clears
 * those same fields later. bind looks up each view by resource id in the source and casts it to
 * the field's type, and Butter Knife's findRequiredView fails if the id is not found. The unbinder
 * keeps the target only until unbind runs.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class InviteNumActivity$$ViewBinder<T extends InviteNumActivity> implements ViewBinder<T> {
  /**
   * Button and EditText fields go through castView to check the type; status_bar_fix and tv_invite
   * are plain View fields, so they need no cast.
   */
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and is given the target whose fields it will later
    // clear.
    InviteNumActivityUnbinder unbinder = createUnbinder(target);
    target.mETCrashingNum = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_crashingVIP, "field \'mETCrashingNum\'"), R.id.et_crashingVIP, "field \'mETCrashingNum\'"));
    target.mToCrashing = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_tocrashing, "field \'mToCrashing\'"), R.id.btn_tocrashing, "field \'mToCrashing\'"));
    target.status_bar_fix = ((View)finder.findRequiredView(source, R.id.status_bar_fix, "field \'status_bar_fix\'"));
    target.tv_invite = ((View)finder.findRequiredView(source, R.id.tv_invite, "field \'tv_invite\'"));
    target.btn_jup = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_jup, "field \'btn_jup\'"), R.id.btn_jup, "field \'btn_jup\'"));
    return unbinder;
  }

  protected InviteNumActivityUnbinder<T> createUnbinder(T target) {
    return new InviteNumActivityUnbinder<>(target);
  }

  protected static class InviteNumActivityUnbinder<T extends InviteNumActivity> implements Unbinder {
    private T target;

    protected InviteNumActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind works only once: a second call finds target null and throws.
     */
    public final void unbind() {
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbindFields(this.target);
      this.target = null;
    }

    /**
     * Clears the same five fields that bind sets, so any new binding must also be cleared here.
     */
    protected void unbindFields(T target) {
      target.mETCrashingNum = null;
      target.mToCrashing = null;
      target.status_bar_fix = null;
      target.tv_invite = null;
      target.btn_jup = null;
    }
  }
}
