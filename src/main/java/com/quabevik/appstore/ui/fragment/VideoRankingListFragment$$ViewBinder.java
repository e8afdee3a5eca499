/*
 * Binds four views of a VideoRankingListFragment from a source through Finder and stores them in
 * the fragment's package-visible fields. The description strings name each field in the error
 * raised when a required view is missing. The returned unbinder keeps the target and nulls the
 * same four fields on unbind. It then drops the target, so a second unbind throws
 * IllegalStateException. createUnbinder is a protected hook through which a subclass can supply
 * its own unbinder.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class VideoRankingListFragment$$ViewBinder<T extends VideoRankingListFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    RankingFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'");
    target.mGvVideos = finder.<GridViewFinal>castView(view, R.id.gv_game, "field 'mGvVideos'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.<PtrClassicFrameLayout>castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.<LinearLayout>castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.<RelativeLayout>castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  protected RankingFragmentUnbinder<T> createUnbinder(T target) {
    return new RankingFragmentUnbinder<T>(target);
  }

  protected static class RankingFragmentUnbinder<T extends VideoRankingListFragment>
      implements Unbinder {
    private T target;

    protected RankingFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A cleared target marks bindings already released, so unbinding twice fails loudly instead
      // of silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
