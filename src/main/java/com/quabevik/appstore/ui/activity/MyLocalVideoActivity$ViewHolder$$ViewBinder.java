/*
 * Binds the four views of a local video list row onto a MyLocalVideoActivity.ViewHolder and gives
 * back a way to clear them again. bind creates the unbinder first. It then finds each required
 * view by resource id inside source, casts it to the holder field's type, stores it, and returns
 * the unbinder. unbind later nulls the same four fields and drops its reference to the holder, so
 * it works only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.DownloadButton;

public class MyLocalVideoActivity$ViewHolder$$ViewBinder<T extends MyLocalVideoActivity.ViewHolder> implements ViewBinder<T> {
  /**
   * Protected so a subclass can return its own unbinder that overrides releaseViews.
   */
  protected LocalVideoUnbinder<T> createUnbinder(T target) {
    return new LocalVideoUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    LocalVideoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tvSize, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tvPlay, "field 'tvPlay'");
    target.tvPlay = finder.castView(view, R.id.tvPlay, "field 'tvPlay'");
    return unbinder;
  }

  protected static class LocalVideoUnbinder<T extends MyLocalVideoActivity.ViewHolder> implements Unbinder {
    private T target;

    protected LocalVideoUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails loudly instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target){
      target.ivPic = null;
      target.tvName = null;
      target.tvSize = null;
      target.tvPlay = null;
    }
  }
}
