/*
 * Wires the views of a MyVipActivity layout into the activity's fields and returns an object that
 * later clears them. bind creates the unbinder first, then looks up each of thirteen view ids in
 * the source, casts each view to its field's type and stores it on the target. A missing view or
 * wrong type stops binding with an error naming the field. VipUnbinder holds the target until
 * unbind, which nulls the same thirteen fields and drops its reference, so only one unbind can
 * succeed.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.MyGridView;
import com.quabevik.appstore.ui.view.MyListView;

public class MyVipActivity$$ViewBinder<T extends MyVipActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all thirteen fields are
    // assigned, because any lookup below can throw.
    Unbinder unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from source, and castView fails if the view does
    // not match the field's declared type. The quoted description names the field in either error.
    target.mHeadIv = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'"), R.id.iv_head, "field 'mHeadIv'");
    target.mVipLevelIcon = finder.castView(finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIcon'"), R.id.vip_level_icon, "field 'mVipLevelIcon'");
    target.mVipLogTv = finder.castView(finder.findRequiredView(source, R.id.tv_vip_log, "field 'mVipLogTv'"), R.id.tv_vip_log, "field 'mVipLogTv'");
    target.mToLoginTv = finder.castView(finder.findRequiredView(source, R.id.tv_to_login, "field 'mToLoginTv'"), R.id.tv_to_login, "field 'mToLoginTv'");
    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"), R.id.tv_name, "field 'mNameTv'");
    target.mValidityTv = finder.castView(finder.findRequiredView(source, R.id.tv_validity, "field 'mValidityTv'"), R.id.tv_validity, "field 'mValidityTv'");
    target.mLoginLl = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'mLoginLl'"), R.id.ll_login, "field 'mLoginLl'");
    target.mNoLoginLl = finder.castView(finder.findRequiredView(source, R.id.ll_no_login, "field 'mNoLoginLl'"), R.id.ll_no_login, "field 'mNoLoginLl'");
    // The rl_ ids are bound to fields whose names end in Ll. castView checks the field's declared
    // type, not the id or the name.
    target.mVipAllTopLl = finder.castView(finder.findRequiredView(source, R.id.rl_all_vip_top, "field 'mVipAllTopLl'"), R.id.rl_all_vip_top, "field 'mVipAllTopLl'");
    target.mVipTopLl = finder.castView(finder.findRequiredView(source, R.id.rl_vip_top, "field 'mVipTopLl'"), R.id.rl_vip_top, "field 'mVipTopLl'");
    target.selectVipLv = finder.castView(finder.findRequiredView(source, R.id.lv_select_vip, "field 'selectVipLv'"), R.id.lv_select_vip, "field 'selectVipLv'");
    target.serviceProtocolTv = finder.castView(finder.findRequiredView(source, R.id.service_protocol_tv, "field 'serviceProtocolTv'"), R.id.service_protocol_tv, "field 'serviceProtocolTv'");
    target.vipPrivilegeList = finder.castView(finder.findRequiredView(source, R.id.vip_privilege_list, "field 'vipPrivilegeList'"), R.id.vip_privilege_list, "field 'vipPrivilegeList'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can return an unbinder that also clears its own
   * fields. bind calls it before touching the target.
   */
  protected VipUnbinder<T> createUnbinder(T target) {
    return new VipUnbinder<>(target);
  }

  /**
   * Holds the target between bind and unbind. A null target means the bindings were already
   * cleared.
   */
  protected static class VipUnbinder<T extends MyVipActivity> implements Unbinder {
    private T target;

    protected VipUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing lets the activity be freed even if this unbinder is
      // still held, and it arms the guard above.
      target = null;
    }

    /**
     * Nulls exactly the thirteen fields that bind set. An override that skips super leaves these
     * fields pointing at the old views.
     */
    protected void clearFields(T target) {
      target.mHeadIv = null;
      target.mVipLevelIcon = null;
      target.mVipLogTv = null;
      target.mToLoginTv = null;
      target.mNameTv = null;
      target.mValidityTv = null;
      target.mLoginLl = null;
      target.mNoLoginLl = null;
      target.mVipAllTopLl = null;
      target.mVipTopLl = null;
      target.selectVipLv = null;
      target.serviceProtocolTv = null;
      target.vipPrivilegeList = null;
    }
  }
}
