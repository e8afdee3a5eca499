/*
 * Binds three views of a Splash360ImgActivity by id. bind looks each one up as required, casts it
 * and stores it in the matching target field; the returned InnerUnbinder later sets those fields
 * back to null.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class Splash360ImgActivity$$ViewBinder<T extends Splash360ImgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field so the Finder can report which binding failed.
    view = finder.findRequiredView(source, R.id.vr_pan_view, "field 'vr_pan_view'");
    target.vr_pan_view = (VrPanoramaView) finder.castView(view, R.id.vr_pan_view, "field 'vr_pan_view'");
    view = finder.findRequiredView(source, R.id.btn_govr, "field 'btn_govr'");
    target.btn_govr = (Button) finder.castView(view, R.id.btn_govr, "field 'btn_govr'");
    view = finder.findRequiredView(source, R.id.splash_tv, "field 'splash_tv'");
    target.splash_tv = (TextView) finder.castView(view, R.id.splash_tv, "field 'splash_tv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Splash360ImgActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its views
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.vr_pan_view = null;
      target.btn_govr = null;
      target.splash_tv = null;
    }
  }
}
