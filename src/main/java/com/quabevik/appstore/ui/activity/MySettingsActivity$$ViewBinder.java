/*
 * Attaches the nineteen settings-screen views to MySettingsActivity and can detach them again.
 * bind builds the unbinder up front. For each field it looks up the required view by id in source,
 * casts it to the field's declared type and stores it, then returns the unbinder. unbind checks
 * that it has not already run, nulls all nineteen fields in releaseViews and clears its target, so
 * later calls throw. The assignment order here differs from the order in which the activity
 * declares its fields, which does not matter because each field is set on its own.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MySettingsActivity$$ViewBinder<T extends MySettingsActivity> implements ViewBinder<T> {
  /**
   * Protected factory so a subclass binder can hand back a subclass of MySettingsUnbinder.
   */
  protected MySettingsUnbinder<T> createUnbinder(T target) {
    return new MySettingsUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MySettingsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field the view goes to. It appears in the finder's error
    // when the id is absent from source or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'cacheSizeTv'");
    target.cacheSizeTv = finder.castView(view, R.id.tv_cache_size, "field 'cacheSizeTv'");
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'clearCacheTv'");
    target.clearCacheTv = finder.castView(view, R.id.tv_clear_cache, "field 'clearCacheTv'");
    view = finder.findRequiredView(source, R.id.cb_update_notice, "field 'updateNoticeCb'");
    target.updateNoticeCb = finder.castView(view, R.id.cb_update_notice, "field 'updateNoticeCb'");
    view = finder.findRequiredView(source, R.id.ll_cache_path, "field 'cachePathLl'");
    target.cachePathLl = finder.castView(view, R.id.ll_cache_path, "field 'cachePathLl'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'versionNameTv'");
    target.versionNameTv = finder.castView(view, R.id.tv_version_name, "field 'versionNameTv'");
    view = finder.findRequiredView(source, R.id.ll_version, "field 'versionLl'");
    target.versionLl = finder.castView(view, R.id.ll_version, "field 'versionLl'");
    view = finder.findRequiredView(source, R.id.ll_update_app, "field 'mUpdateLl'");
    target.mUpdateLl = finder.castView(view, R.id.ll_update_app, "field 'mUpdateLl'");
    // seneSwitchLl is bound here as well, under ll_sene_switch, although the activity declares it
    // after its non-view fields.
    view = finder.findRequiredView(source, R.id.ll_sene_switch, "field 'seneSwitchLl'");
    target.seneSwitchLl = finder.castView(view, R.id.ll_sene_switch, "field 'seneSwitchLl'");
    view = finder.findRequiredView(source, R.id.cb_wifi_download, "field 'wifiDownloadCb'");
    target.wifiDownloadCb = finder.castView(view, R.id.cb_wifi_download, "field 'wifiDownloadCb'");
    view = finder.findRequiredView(source, R.id.tv_install_setting, "field 'installSettingTv'");
    target.installSettingTv = finder.castView(view, R.id.tv_install_setting, "field 'installSettingTv'");
    view = finder.findRequiredView(source, R.id.tv_is_double_screen, "field 'isDoubleScreenTv'");
    target.isDoubleScreenTv = finder.castView(view, R.id.tv_is_double_screen, "field 'isDoubleScreenTv'");
    view = finder.findRequiredView(source, R.id.ll_install_setting, "field 'installSettingLl'");
    target.installSettingLl = finder.castView(view, R.id.ll_install_setting, "field 'installSettingLl'");
    // logoutBtn is cast to the activity's declared type for that field, which is a LinearLayout
    // rather than a Button; the cast follows the field's type, not its name.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'logoutBtn'");
    target.logoutBtn = finder.castView(view, R.id.btn_logout, "field 'logoutBtn'");
    view = finder.findRequiredView(source, R.id.cb_wifi_play, "field 'wifiPlayCb'");
    target.wifiPlayCb = finder.castView(view, R.id.cb_wifi_play, "field 'wifiPlayCb'");
    view = finder.findRequiredView(source, R.id.cb_is_double_screen, "field 'isDoubleScreenCb'");
    target.isDoubleScreenCb = finder.castView(view, R.id.cb_is_double_screen, "field 'isDoubleScreenCb'");
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'clearCacheLl'");
    target.clearCacheLl = finder.castView(view, R.id.ll_clear_cache, "field 'clearCacheLl'");
    view = finder.findRequiredView(source, R.id.tv_wifi_download, "field 'wifiDownloadTv'");
    target.wifiDownloadTv = finder.castView(view, R.id.tv_wifi_download, "field 'wifiDownloadTv'");
    view = finder.findRequiredView(source, R.id.tv_wifi_play, "field 'wifiPlayTv'");
    target.wifiPlayTv = finder.castView(view, R.id.tv_wifi_play, "field 'wifiPlayTv'");
    view = finder.findRequiredView(source, R.id.btn_logoff, "field 'logoffBtn'");
    target.logoffBtn = finder.castView(view, R.id.btn_logoff, "field 'logoffBtn'");
    return unbinder;
  }

  protected static class MySettingsUnbinder<T extends MySettingsActivity> implements Unbinder {
    private T target;

    protected MySettingsUnbinder(T target) {
      this.target = target;
    }

    /**
     * Copies target into a local and throws IllegalStateException when it is already null. It
     * releases the views and only then nulls target, so a throw inside releaseViews leaves target
     * set and unbind can be called again.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    /**
     * Mirrors bind field for field; a field that bind assigns but this method omits would keep its
     * view after unbind.
     */
    protected void releaseViews(T target){
      target.cacheSizeTv = null;
      target.clearCacheTv = null;
      target.updateNoticeCb = null;
      target.cachePathLl = null;
      target.versionNameTv = null;
      target.versionLl = null;
      target.mUpdateLl = null;
      target.seneSwitchLl = null;
      target.wifiDownloadCb = null;
      target.installSettingTv = null;
      target.isDoubleScreenTv = null;
      target.installSettingLl = null;
      target.logoutBtn = null;
      target.wifiPlayCb = null;
      target.isDoubleScreenCb = null;
      target.clearCacheLl = null;
      target.wifiDownloadTv = null;
      target.wifiPlayTv = null;
      target.logoffBtn = null;
    }
  }
}
