/*
 * Binds the views of BuyOneActivity for Butter Knife. bind looks up each required view in the
 * source by resource id, casts it to the field's widget type and stores it directly on the
 * activity's public fields. It then returns an unbinder that holds the target. That unbinder's
 * unbind nulls the same thirteen fields and drops the target, so bind must come first, and unbind
 * can succeed only once per binding.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class BuyOneActivity$$ViewBinder<T extends BuyOneActivity> implements ViewBinder<T> {

  /**
   * Protected factory so that a subclass binder can supply its own unbinder subclass, for example
   * one that clears further fields.
   */
  protected BuyOneUnbinder<T> createUnbinder(T target) {
    return new BuyOneUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, findRequiredView
    // throws and no unbinder is returned for a partly bound activity.
    BuyOneUnbinder<T> unbinder = createUnbinder(target);
    target.tv_mym = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_mym, "field 'tv_mym'"), R.id.tv_mym, "field 'tv_mym'");
    target.tv_need = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_need, "field 'tv_need'"), R.id.tv_need, "field 'tv_need'");
    // The field name and the layout id differ here: tv_viptip is bound from tv_isvip_tip. The
    // description string always names the Java field, so a failure reports the field rather than
    // the id.
    target.tv_viptip = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_isvip_tip, "field 'tv_viptip'"), R.id.tv_isvip_tip, "field 'tv_viptip'");
    target.btn_getm = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_getm, "field 'btn_getm'"), R.id.btn_getm, "field 'btn_getm'");
    target.btn_pay = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay'"), R.id.btn_pay, "field 'btn_pay'");
    target.btn_vip = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_vip, "field 'btn_vip'"), R.id.btn_vip, "field 'btn_vip'");
    // btn_back is a LinearLayout bound from the back id, not a Button; castView checks the found
    // view against the declared field type.
    target.btn_back = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.back, "field 'btn_back'"), R.id.back, "field 'btn_back'");
    target.rl_back = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_cancel, "field 'rl_back'"), R.id.rl_cancel, "field 'rl_back'");
    target.ll_content = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"), R.id.ll_content, "field 'll_content'");
    target.vip_layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.vip_layout, "field 'vip_layout'"), R.id.vip_layout, "field 'vip_layout'");
    target.tv_vip_paynum = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_vip_paynum, "field 'tv_vip_paynum'"), R.id.tv_vip_paynum, "field 'tv_vip_paynum'");
    target.package_layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.package_layout, "field 'package_layout'"), R.id.package_layout, "field 'package_layout'");
    target.btn_package = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_package, "field 'btn_package'"), R.id.btn_package, "field 'btn_package'");
    return unbinder;
  }

  /**
   * Keeps the bound activity until unbind runs; a null target means the bindings have already been
   * cleared.
   */
  protected static class BuyOneUnbinder<T extends BuyOneActivity> implements Unbinder {
    private T target;

    protected BuyOneUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Overridable hook that must null every field that bind assigned, so the activity keeps no
     * view references after unbinding.
     */
    protected void clearFields(T target) {
      target.tv_mym = null;
      target.tv_need = null;
      target.tv_viptip = null;
      target.btn_getm = null;
      target.btn_pay = null;
      target.btn_vip = null;
      target.btn_back = null;
      target.rl_back = null;
      target.ll_content = null;
      target.vip_layout = null;
      target.tv_vip_paynum = null;
      target.package_layout = null;
      target.btn_package = null;
    }
  }
}
