/*
 * Binds the seven view fields of a Splash360ImgLoginActivity from its layout and returns an
 * unbinder that clears them again. bind looks up each view id through the Finder, casts the view
 * to the field's declared type and assigns it to the target. The returned ActivityUnbinder keeps
 * the target until unbind is called, which may happen only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class Splash360ImgLoginActivity$$ViewBinder<T extends Splash360ImgLoginActivity> implements ViewBinder<T> {
  /**
   * Protected factory so a subclass of this binder can supply its own unbinder; bind calls it
   * before any view lookup.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails when an id is missing from the inflated layout and puts the quoted
    // field description into the error. Fields assigned before the missing one stay set on the
    // target.
    view = finder.findRequiredView(source, R.id.vr_pan_view, "field 'vr_pan_view'");
    target.vr_pan_view = finder.castView(view, R.id.vr_pan_view, "field 'vr_pan_view'");
    view = finder.findRequiredView(source, R.id.splash_tv, "field 'splash_tv'");
    target.splash_tv = finder.castView(view, R.id.splash_tv, "field 'splash_tv'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'mBtnRegist'");
    target.mBtnRegist = finder.castView(view, R.id.btn_regist, "field 'mBtnRegist'");
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'mIvWechat'");
    target.mIvWechat = finder.castView(view, R.id.iv_wechat, "field 'mIvWechat'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQq'");
    target.mIvQq = finder.castView(view, R.id.iv_qq, "field 'mIvQq'");
    view = finder.findRequiredView(source, R.id.btn_govr_go, "field 'btn_govr_go'");
    target.btn_govr_go = finder.castView(view, R.id.btn_govr_go, "field 'btn_govr_go'");
    return unbinder;
  }

  protected static class ActivityUnbinder<T extends Splash360ImgLoginActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second call lands here and throws; each
      // unbinder is single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears exactly the seven fields bind assigned, so the activity no longer references the
     * views; a subclass that binds more fields can override this.
     */
    protected void unbindViews(T target) {
      target.vr_pan_view = null;
      target.splash_tv = null;
      target.mBtnLogin = null;
      target.mBtnRegist = null;
      target.mIvWechat = null;
      target.mIvQq = null;
      target.btn_govr_go = null;
    }
  }
}
