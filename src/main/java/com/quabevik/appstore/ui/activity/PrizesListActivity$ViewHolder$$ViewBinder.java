/*
 * Binds the seven row views of one prize list entry into a PrizesListActivity.ViewHolder, the same
 * way the activity's own binder fills the screen fields. The holder's constructor triggers this
 * through ButterKnife.bind(this, view), so every field is set from the freshly inflated row before
 * getView writes to it. The returned ViewHolderUnbinder clears all seven fields and can be used
 * once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class PrizesListActivity$ViewHolder$$ViewBinder<T extends com.quabevik.appstore.ui.activity.PrizesListActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.icon, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.title, "field 'tvName'");
    // tCompanyName is bound to the money_tv id; getView writes the courier company text into this
    // view.
    view = finder.findRequiredView(source, R.id.money_tv, "field 'tCompanyName'");
    target.tCompanyName = (TextView) finder.castView(view, R.id.money_tv, "field 'tCompanyName'");
    view = finder.findRequiredView(source, R.id.recordtime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.recordtime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_ordernum, "field 'tvOrderNum'");
    target.tvOrderNum = (TextView) finder.castView(view, R.id.tv_ordernum, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'orderState'");
    target.orderState = (TextView) finder.castView(view, R.id.tv_state, "field 'orderState'");
    // editLayout is cast only to ViewGroup, so any container type with this id in the row layout
    // is accepted.
    view = finder.findRequiredView(source, R.id.ll_editlayout, "field 'editLayout'");
    target.editLayout = (ViewGroup) finder.castView(view, R.id.ll_editlayout, "field 'editLayout'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends com.quabevik.appstore.ui.activity.PrizesListActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Only drops the holder's references; the views themselves and their contents are left
     * unchanged.
     */
    protected void clearFields(T target) {
      target.ivPic = null;
      target.tvName = null;
      target.tCompanyName = null;
      target.tvTime = null;
      target.tvOrderNum = null;
      target.orderState = null;
      target.editLayout = null;
    }
  }
}
