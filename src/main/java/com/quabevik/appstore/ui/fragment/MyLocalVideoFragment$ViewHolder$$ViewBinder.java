/*
 * Fills the four row views of a MyLocalVideoFragment.ViewHolder from a list row, using the same
 * bind and single-use unbind pattern as the fragment binder: each id is required, cast to the
 * field's type and stored, and unbind later nulls those fields.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.DownloadButton;

public class MyLocalVideoFragment$ViewHolder$$ViewBinder<T extends MyLocalVideoFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'");
    target.tvSize = (TextView) finder.castView(view, R.id.tvSize, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tvPlay, "field 'tvPlay'");
    // tvPlay is cast to DownloadButton, so the row layout's tvPlay element must be that type or
    // the cast fails.
    target.tvPlay = (DownloadButton) finder.castView(view, R.id.tvPlay, "field 'tvPlay'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends MyLocalVideoFragment.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears exactly the four fields assigned in bind.
     */
    protected void releaseFields(T target) {
      target.ivPic = null;
      target.tvName = null;
      target.tvSize = null;
      target.tvPlay = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, since target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      this.target = null;
    }
  }
}
