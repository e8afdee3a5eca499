/*
 * Wires the subscription list screen's title bar, list, empty view and loading view to the
 * activity and releases them on unbind. bind finds each id in source, casts the view to the
 * field's type and stores it on the target. It returns an unbinder that keeps the target until
 * unbind nulls those six fields. A second unbind throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;

public class BranchListActivity$$ViewBinder<T extends BranchListActivity> implements ViewBinder<T> {

  protected BranchListUnbinder<T> createUnbinder(T target) {
    return new BranchListUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BranchListUnbinder<T> unbinder = createUnbinder(target);
    target.mTitlebarBackImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'"), R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackFl = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.titlebar_back_fl, "field 'mTitlebarBackFl'"), R.id.titlebar_back_fl, "field 'mTitlebarBackFl'");
    target.mTitlebarTitleText = (TextView) finder.castView(finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'"), R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    // The field name differs from the id: mBranchRecycleView is bound to R.id.recycleView, so
    // renaming either side means changing this lookup.
    target.mBranchRecycleView = (LoadMoreSwipeMenuRecyclerView) finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'mBranchRecycleView'"), R.id.recycleView, "field 'mBranchRecycleView'");
    // findRequiredView throws, with the quoted field name, when the id is absent, and castView
    // throws when the view is of another type.
    target.mEmptyLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.empty_ll, "field 'mEmptyLl'"), R.id.empty_ll, "field 'mEmptyLl'");
    // mLoadingRl is bound to loading_rl and cast to LinearLayout, so that layout entry must stay a
    // LinearLayout.
    target.mLoadingRl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadingRl'"), R.id.loading_rl, "field 'mLoadingRl'");
    return unbinder;
  }

  protected static class BranchListUnbinder<T extends BranchListActivity> implements Unbinder {
    private T target;

    protected BranchListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because target is nulled after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same six fields that bind assigns.
     */
    protected void clearFields(T target) {
      target.mTitlebarBackImg = null;
      target.mTitlebarBackFl = null;
      target.mTitlebarTitleText = null;
      target.mBranchRecycleView = null;
      target.mEmptyLl = null;
      target.mLoadingRl = null;
    }
  }
}
