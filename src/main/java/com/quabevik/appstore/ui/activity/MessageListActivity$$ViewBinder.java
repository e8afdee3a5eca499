/*
 * Copies the four views MessageListActivity uses (grid, pull-to-refresh layout, empty layout and
 * no-network layout) into its fields by id, casting each to its field type. The returned unbinder
 * nulls those fields once, and a second unbind throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MessageListActivity$$ViewBinder.MessageListActivityUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required; the quoted field description is what appears in the error if the id
    // is missing from the layout.
    target.mGvGames = finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'"), R.id.gv_game, "field 'mGvGames'");
    target.mPtrLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  protected MessageListActivity$$ViewBinder.MessageListActivityUnbinder<T> createUnbinder(T target) {
    return new MessageListActivity$$ViewBinder.MessageListActivityUnbinder(target);
  }

  protected static class MessageListActivityUnbinder<T extends MessageListActivity> implements Unbinder {
    private T target;

    protected MessageListActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must stay in step with bind: the same four fields are cleared here.
     */
    protected void releaseViews(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag, so releaseViews runs only on the first call.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        releaseViews(target);
        this.target = null;
      }
    }
  }
}
