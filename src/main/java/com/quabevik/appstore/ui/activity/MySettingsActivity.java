/*
 * Runs the settings screen, with toggles for wifi download, wifi play, update notice and
 * double-screen, plus entries for cache path, clearing the cache, version, accessibility settings,
 * logout and account removal. initData loads stored flags and the current user into the views.
 * initWidget makes this activity the click listener for the interactive views, and widgetClick
 * dispatches on the clicked view's id, usually writing a preference and then redrawing that toggle
 * from storage. Three toggles keep a string under key "flag" in their own preference files: a
 * missing or "1" value means on, and any other value means off. Double-screen is instead a boolean
 * stored through PrefsHelper.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.view.CachePathDialog;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;
import config.AppConfig;
import analytics.EventTracker;

public class MySettingsActivity extends BaseActivity {
    @BindView(R.id.tv_cache_size)
    TextView cacheSizeTv;
    @BindView(R.id.tv_clear_cache)
    TextView clearCacheTv;
    @BindView(R.id.cb_update_notice)
    CheckBox updateNoticeCb;
    @BindView(R.id.ll_cache_path)
    LinearLayout cachePathLl;
    @BindView(R.id.tv_version_name)
    TextView versionNameTv;
    @BindView(R.id.ll_version)
    LinearLayout versionLl;
    @BindView(R.id.ll_update_app)
    LinearLayout mUpdateLl;
    @BindView(R.id.cb_wifi_download)
    CheckBox wifiDownloadCb;
    @BindView(R.id.tv_install_setting)
    TextView installSettingTv;
    @BindView(R.id.tv_is_double_screen)
    TextView isDoubleScreenTv;
    @BindView(R.id.ll_install_setting)
    LinearLayout installSettingLl;
    @BindView(R.id.btn_logout)
    LinearLayout logoutBtn;
    @BindView(R.id.cb_wifi_play)
    CheckBox wifiPlayCb;
    @BindView(R.id.cb_is_double_screen)
    CheckBox isDoubleScreenCb;
    @BindView(R.id.ll_clear_cache)
    LinearLayout clearCacheLl;
    @BindView(R.id.tv_wifi_download)
    TextView wifiDownloadTv;
    @BindView(R.id.tv_wifi_play)
    TextView wifiPlayTv;
    @BindView(R.id.btn_logoff)
    LinearLayout logoffBtn;
    /**
     * Created on the first cache-path click and reused for later clicks, so the cancelable setting
     * is applied only once.
     */
    private CachePathDialog cachePathDialog;
    /**
     * Assigned in initData and reassigned by refreshWifiDownloadState; the enable and disable
     * setters need it set first.
     */
    private SharedPreferences wifiDownloadPrefs;
    private SharedPreferences wifiPlayPrefs;

    /**
     * Snapshot of the current user taken in initData; logout edits and saves this same object.
     */
    private User user;
    /**
     * Set only in initData, so setUpdateNoticeEnabled and setUpdateNoticeDisabled rely on initData
     * having run first.
     */
    private SharedPreferences updateApkPrefs;

    @BindView(R.id.ll_sene_switch)
    LinearLayout seneSwitchLl;


    /**
     * 登出
     */
    private void logout() {
        // Only a user with a stored password is cleared: password and user id become empty and the
        // user is saved. The toast and finish happen either way, which closes the settings screen.
        if (user != null && !TextUtils.isEmpty(user.getPassword())) {
            user.setPassword("");
            user.setUser_id("");
            UserManager.saveUser(user);
        }
        ToastUtils.showShortToastOnActivity(getString(R.string.mysetting_aty_logout_success));
        finish();
    }

    /**
     * Writing "0" turns the toggle off because the readers treat only an empty or "1" flag as on.
     * apply updates the in-memory preferences at once, so a refresh right after a click already
     * sees the new value.
     */
    private void setUpdateNoticeDisabled() {
        SharedPreferences.Editor editor = updateApkPrefs.edit();//获取编辑器
        editor.putString("flag", "0");
        editor.apply();
    }

    private void setWifiDownloadDisabled() {
        SharedPreferences.Editor editor = wifiDownloadPrefs.edit();//获取编辑器
        editor.putString("flag", "0");
        editor.apply();
    }

    private void setWifiPlayDisabled() {
        SharedPreferences.Editor editor = wifiPlayPrefs.edit();//获取编辑器
        editor.putString("flag", "0");
        editor.apply();
    }

    /**
     * With a default of false, a double-screen flag that was never written shows as unchecked. The
     * label colour follows the box: color_333333 when on, color_999999 when off.
     */
    private void refreshDoubleScreenState() {
        if (PrefsHelper.getBooleanWithDefault(this, "videoguide", "is_double_screen", false)) {
            isDoubleScreenCb.setChecked(true);
            isDoubleScreenTv.setTextColor(getResources().getColor(R.color.color_333333));
        }else{
            isDoubleScreenCb.setChecked(false);
            isDoubleScreenTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Reopens the "wifidownload" preferences and reads flag with a default of "". Example: no
     * stored flag gives "" and a checked box, "1" also checks it, and "0" unchecks it and switches
     * the label to color_999999.
     */
    private void refreshWifiDownloadState() {
        wifiDownloadPrefs = getSharedPreferences("wifidownload", MODE_PRIVATE);
        if (wifiDownloadPrefs.getString("flag", "").equals("") ||
                wifiDownloadPrefs.getString("flag", "").equals("1")) {
            wifiDownloadCb.setChecked(true);
            wifiDownloadTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            wifiDownloadCb.setChecked(false);
            wifiDownloadTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Same rule as refreshWifiDownloadState, applied to the "wifiPlay" file and the play checkbox
     * and label.
     */
    private void refreshWifiPlayState() {
        wifiPlayPrefs = getSharedPreferences("wifiPlay", MODE_PRIVATE);
        if (wifiPlayPrefs.getString("flag", "").equals("") ||
                wifiPlayPrefs.getString("flag", "").equals("1")) {
            wifiPlayCb.setChecked(true);
            wifiPlayTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            wifiPlayCb.setChecked(false);
            wifiPlayTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void setUpdateNoticeEnabled() {
        SharedPreferences.Editor editor = updateApkPrefs.edit();//获取编辑器
        editor.putString("flag", "1");
        editor.apply();
    }

    private void setWifiDownloadEnabled() {
        SharedPreferences.Editor editor = wifiDownloadPrefs.edit();//获取编辑器
        editor.putString("flag", "1");
        editor.apply();
    }

    private void setWifiPlayEnabled() {
        SharedPreferences.Editor editor = wifiPlayPrefs.edit();//获取编辑器
        editor.putString("flag", "1");
        editor.apply();
    }

    private void checkUpdate() {
        logVersionInfo();
    }

    /**
     * Looks up this package's info twice, once for versionCode and once for versionName. If the
     * package is not found, the stack trace is printed and the values stay 0 and empty.
     */
    public void logVersionInfo() {
        PackageManager packageManager = this.getPackageManager();
        int mVersion = 0;
        String algoVersion = "";
        try {
            mVersion = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            algoVersion = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must already be bound, since every step here dereferences them. The wifi preference
     * files are opened before the refresh calls read them.
     */
    @Override
    public void initData() {
        super.initData();

        //显示版本号
        versionNameTv.setText(AppUtils.getVersionName());

        wifiDownloadPrefs = getSharedPreferences("wifidownload", MODE_PRIVATE);
        wifiPlayPrefs = getSharedPreferences("wifiPlay", MODE_PRIVATE);
        user = UserManager.getCurrentUser();
        refreshWifiDownloadState();
        refreshWifiPlayState();
        refreshDoubleScreenState();
        updateApkPrefs = getSharedPreferences("updateAPK", MODE_PRIVATE);
        // Same empty-or-"1" rule as the other flags, so a device with no stored value starts with
        // update notices checked.
        if (updateApkPrefs.getString("flag", "").equals("") ||
                updateApkPrefs.getString("flag", "").equals("1")) {
            updateNoticeCb.setChecked(true);
        } else {
            updateNoticeCb.setChecked(false);
        }
        // The logout and account-removal entries appear only when a user was loaded and has a
        // non-empty password, the same test that logout uses.
        if (user != null && !TextUtils.isEmpty(user.getPassword())) {
            logoutBtn.setVisibility(View.VISIBLE);
            logoffBtn.setVisibility(View.VISIBLE);
        } else {
            logoutBtn.setVisibility(View.GONE);
            logoffBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Each listed view sends its clicks to this activity, and widgetClick then chooses the action
     * by view id.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText(R.string.mysetting_aty_title);
        wifiDownloadCb.setOnClickListener(this);
        updateNoticeCb.setOnClickListener(this);
        isDoubleScreenCb.setOnClickListener(this);
        wifiPlayCb.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        logoffBtn.setOnClickListener(this);
        versionLl.setOnClickListener(this);
        cachePathLl.setOnClickListener(this);
        clearCacheTv.setOnClickListener(this);
        seneSwitchLl.setOnClickListener(this);
        clearCacheLl.setOnClickListener(this);
        mUpdateLl.setOnClickListener(this);
        installSettingLl.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_settings);
    }

    /**
     * For the checkboxes, isChecked already holds the state after the tap, so each branch stores
     * the state the user just picked. Most branches then redraw from storage, so the box and its
     * label agree with what was saved.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cb_wifi_download:
                if (wifiDownloadCb.isChecked()) {
                    EventTracker.track("4gdownload", "on", "", "on");
                    setWifiDownloadEnabled();
                } else {
                    EventTracker.track("4gdownload", "off", "", "off");
                    setWifiDownloadDisabled();
                }
                refreshWifiDownloadState();
                break;
            // Stores the flag but calls no refresh, so only the checkbox itself shows the new
            // state.
            case R.id.cb_update_notice:
                if (updateNoticeCb.isChecked()) {
                    setUpdateNoticeEnabled();
                } else {
                    setUpdateNoticeDisabled();
                }

                break;
            case R.id.cb_is_double_screen:
                if (isDoubleScreenCb.isChecked()) {
                    EventTracker.track("vrmoduleplay", "on", "", "on");
                    PrefsHelper.putBoolean(this, "videoguide", "is_double_screen", true);
                } else {
                    EventTracker.track("vrmoduleplay", "off", "", "off");
                    PrefsHelper.putBoolean(this, "videoguide", "is_double_screen", false);
                }
                refreshDoubleScreenState();
                break;
            case R.id.cb_wifi_play:
                if (wifiPlayCb.isChecked()) {
                    EventTracker.track("4gplay", "on", "", "on");
                    setWifiPlayEnabled();
                } else {
                    EventTracker.track("4gplay", "off", "", "off");
                    setWifiPlayDisabled();
                }
                refreshWifiPlayState();
                break;
            // checkUpdate only reads the version info; this activity shows no prompt or download
            // afterwards.
            case R.id.ll_update_app:
                EventTracker.track("checkupdate", "", "", "");
                checkUpdate();
                break;
            case R.id.ll_cache_path:
                if (cachePathDialog == null) {
                    cachePathDialog = new CachePathDialog(MySettingsActivity.this);
                    cachePathDialog.setCancelable(true);
                }
                cachePathDialog.show();
                break;
            // Clears the image loader's disk cache, blanks the size label, shows the cleared text
            // and disables the clear label. It then deletes the path at AppConfig.cachePath
            // through FileUtils.
            case R.id.ll_clear_cache:
                EventTracker.track("clearcache", "", "", "");
                ImageLoader.getInstance().clearDiskCache();
                cacheSizeTv.setText(null);
                clearCacheTv.setText(R.string.mysetting_aty_cleared);
                clearCacheTv.setEnabled(false);
                clearCacheTv.setClickable(false);
                String glideCachePath = new File(AppConfig.cachePath).getAbsolutePath();
                FileUtils.deleteFile(glideCachePath);
                break;
            // Opens the system accessibility settings by action string. If starting it throws, for
            // example when no activity handles that action, a toast explains the failure instead
            // of a crash.
            case R.id.ll_install_setting:
                try {
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.aty_mysetting_open_accessibility_fail_hint));
                    e.printStackTrace();
                }
                break;
            // When no one is logged in, this button opens LoginActivity instead; otherwise logout
            // clears the user and closes this screen.
            case R.id.btn_logout:
                EventTracker.track("logout", "", "", "");
                if (!UserManager.isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    logout();
                }

                break;
            case R.id.ll_version:
                Intent intent = new Intent(this, SystemInfoActivity.class);
                startActivity(intent);
                break;
            // Account removal asks for confirmation first, and only the dialog action wired to the
            // listener opens LogoffActivity. Without a login, a toast is shown instead.
            case R.id.btn_logoff:
                EventTracker.track("logoff", "", "", "");
                if (UserManager.isLogin()) {
                    DialogUtils.showDoubleButtonDialog(this, getString(R.string.logoff_string), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MySettingsActivity.this, LogoffActivity.class);
                            startActivity(intent);
                        }
                    }, true).show();
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.vip_no_login));
                }
                break;
        }
    }
}
