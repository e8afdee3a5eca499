/*
 * Binds six views of the MyWalletActivity layout into its fields and returns an unbinder that
 * clears them again. bind creates the WalletUnbinder first, then finds each required view in the
 * source, casts it to the field's declared type and assigns it. A missing id or wrong type aborts
 * with an error naming the field. unbind can succeed once: it nulls the same six fields and
 * forgets the target, and a second call throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    target.mLoadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadingLayout'"), R.id.loading_rl, "field 'mLoadingLayout'");
    target.mVrCoinRecyclerView = finder.castView(finder.findRequiredView(source, R.id.vr_coin_recycler, "field 'mVrCoinRecyclerView'"), R.id.vr_coin_recycler, "field 'mVrCoinRecyclerView'");
    target.mVrCoinAmountTv = finder.castView(finder.findRequiredView(source, R.id.vr_coin_amount_tv, "field 'mVrCoinAmountTv'"), R.id.vr_coin_amount_tv, "field 'mVrCoinAmountTv'");
    target.mVrCoinAmountLl = finder.castView(finder.findRequiredView(source, R.id.vr_coin_amount_ll, "field 'mVrCoinAmountLl'"), R.id.vr_coin_amount_ll, "field 'mVrCoinAmountLl'");
    // castView checks against the field's type, which is LinearLayout here whatever the id and
    // field name suggest.
    target.mNoLoginTv = finder.castView(finder.findRequiredView(source, R.id.no_login_tv, "field 'mNoLoginTv'"), R.id.no_login_tv, "field 'mNoLoginTv'");
    target.tv_vip = finder.castView(finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'"), R.id.tv_vip, "field 'tv_vip'");
    return unbinder;
  }

  /**
   * An overridable factory that bind calls before any lookup.
   */
  protected WalletUnbinder<T> createUnbinder(T target) {
    return new WalletUnbinder<>(target);
  }

  protected static class WalletUnbinder<T extends MyWalletActivity> implements Unbinder {
    private T target;

    protected WalletUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so calling unbind again is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mLoadingLayout = null;
      target.mVrCoinRecyclerView = null;
      target.mVrCoinAmountTv = null;
      target.mVrCoinAmountLl = null;
      target.mNoLoginTv = null;
      target.tv_vip = null;
    }
  }
}
