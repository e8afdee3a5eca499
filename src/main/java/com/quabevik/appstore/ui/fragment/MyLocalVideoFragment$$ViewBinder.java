/*
 * Connects MyLocalVideoFragment's view fields to its inflated layout and later disconnects them.
 * bind looks up each id in source through the Finder, casts the found view to the field's type and
 * stores it on the target. It then returns a FragmentUnbinder created before the lookups. Calling
 * unbind on that object nulls the same eight fields, and it may be called only once.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class MyLocalVideoFragment$$ViewBinder<T extends MyLocalVideoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every view below must exist in the layout.
    view = finder.findRequiredView(source, R.id.listViewFinal, "field 'listViewFinal'");
    target.listViewFinal = (ListViewFinal) finder.castView(view, R.id.listViewFinal, "field 'listViewFinal'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'listEmpty'");
    target.listEmpty = (LinearLayout) finder.castView(view, R.id.list_empty, "field 'listEmpty'");
    view = finder.findRequiredView(source, R.id.search_rl, "field 'searchRl'");
    target.searchRl = (RelativeLayout) finder.castView(view, R.id.search_rl, "field 'searchRl'");
    view = finder.findRequiredView(source, R.id.message_rl, "field 'messageRL'");
    target.messageRL = (RelativeLayout) finder.castView(view, R.id.message_rl, "field 'messageRL'");
    view = finder.findRequiredView(source, R.id.titlebar_title, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.titlebar_title, "field 'textView'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    // status_bar_fix is declared as a plain View, so it is stored without a castView step.
    target.status_bar_fix = view;
    // The field named list_empty takes id list_video_empty; id list_empty went to listEmpty above.
    view = finder.findRequiredView(source, R.id.list_video_empty, "field 'list_empty'");
    target.list_empty = (LinearLayout) finder.castView(view, R.id.list_video_empty, "field 'list_empty'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends MyLocalVideoFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must list exactly the fields bind sets; a new binding needs a matching null here or the
     * fragment keeps referring to the old view.
     */
    protected void releaseFields(T target) {
      target.listViewFinal = null;
      target.ptrLayout = null;
      target.listEmpty = null;
      target.searchRl = null;
      target.messageRL = null;
      target.textView = null;
      target.status_bar_fix = null;
      target.list_empty = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      this.target = null;
    }
  }
}
