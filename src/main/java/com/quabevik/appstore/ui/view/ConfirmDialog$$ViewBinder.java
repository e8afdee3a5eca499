/*
 * Looks up the dialog's title view and its two button views by resource id, casts each to TextView
 * and stores it in the matching ConfirmDialog field. It returns an unbinder that sets those same
 * three fields back to null.
 */
package com.quabevik.appstore.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ViewBinder<T> {
  protected ConfirmDialog$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ConfirmDialog$$ViewBinder.InnerUnbinder(target);
  }

  public Unbinder bind(Finder finder, T target, Object source) {
    ConfirmDialog$$ViewBinder.InnerUnbinder unbinder = this.createUnbinder(target);
    // The field description string is passed so the finder can name the missing field if a
    // required id is not in the layout.
    target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.btLeft = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.btLeft, "field 'btLeft'"), R.id.btLeft, "field 'btLeft'");
    target.btRight = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.btRight, "field 'btRight'"), R.id.btRight, "field 'btRight'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends ConfirmDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.btLeft = null;
      target.btRight = null;
    }

    public final void unbind() {
      // Unbinding works once. The target is cleared afterwards, so a second call throws instead of
      // silently doing nothing.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbindViews(this.target);
        this.target = null;
      }
    }
  }
}
