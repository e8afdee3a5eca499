/*
 * Hosts the app's main screen: a bottom bar of radio buttons that swaps tab fragments into one
 * container, and shows or hides tabs based on a persisted game flag, bottom menus stored in the
 * database and manifest meta-data. On setup, initData builds the fragments and starts the network
 * loads: the server config that decides game visibility, the sub-menu lists for four menu codes,
 * the invite link, and activity and feedback status. initWidget then picks the first tab. Each tab
 * switch reloads the activity data, which can show a prize button while the home fragment is
 * showing. Back must be pressed twice within a short window to exit.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.BottonMenuBean;
import com.quabevik.appstore.domain.FeedbackListBean;
import com.quabevik.appstore.domain.MenuCodeBean;
import com.quabevik.appstore.domain.Records;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.ActHistoryListResponse;
import com.quabevik.appstore.response.FeedBackHistoryListResponse;
import com.quabevik.appstore.response.MenuListResponse;
import com.quabevik.appstore.response.PrizesHistoryResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.SystemConfigResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.service.UpdateWechatAppIdService;
import com.quabevik.appstore.ui.fragment.HomeMVTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeNewAppTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeNewsTopTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeTKTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeVipTrendsFragment;
import com.quabevik.appstore.ui.fragment.MyFragment;
import com.quabevik.appstore.ui.fragment.MyLocalVideoFragment;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.AnimationUtils;
import app.util.DatabaseHelper;
import app.util.HotActPrefs;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import config.AppConfig;
import executor.ThreadPool;
import callback.ResponseCallback;
import base.ActivityStackManager;
import base.BaseActivity3;
import base.BaseFragment;

import analytics.EventTracker;

public class MainActivity extends BaseActivity3 {

    /**
     * Menu codes in priority order; selectDefaultTab looks only at the first entry, which is
     * "menu_main" unless other code changes this public static list.
     */
    public static List<String> defaultMenuCodes = new ArrayList<>(
            Arrays.asList("menu_main", "menu_vip", "menu_game", "menu_info"
            ));
    /**
     * Runs 2000 ms after the first back press if no second press came, which closes the exit
     * window and animates the tip away.
     */
    private final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            mExitPending = false;
            hideExitTip();
        }
    };
    // 变化的值
    public List<MenuCodeBean> mHomeSubMenus;
    public List<MenuCodeBean> mInfoSubMenus;
    public List<MenuCodeBean> mVipSubMenus;
    public List<MenuCodeBean> mGameSubMenus;
    public String mInviteUrl;
    public boolean mHasInvite = false;
    //首页代码
    public String mHomeMenuCode = "YS01";
    //VIP代码
    public String mVipMenuCode = "VIPROOT";
    //热点资讯代码
    public String mInfoMenuCode = "ZX02";
    //游戏代码
    public String mGameMenuCode = "YY0101";
    /**
     * Drives updateVipMenuVisibility: the VIP tab shows only while this is true. Set by initData
     * from the persisted flag and later by setGameVisible.
     */
    boolean mGameVisible = false;
    @BindView(R.id.home_rbtn)
    RadioButton mHomeRbtn;
    @BindView(R.id.game_rbtn)
    RadioButton mGameRbtn;
    @BindView(R.id.tk_rbtn)
    RadioButton mTkRbtn;
    @BindView(R.id.local_rbtn)
    RadioButton mLocalRbtn;
    @BindView(R.id.person_rbtn)
    RadioButton mPersonRbtn;
    @BindView(R.id.vip_select)
    RadioButton mVipSelectRbtn;
    @BindView(R.id.iv_prizes)
    ImageView mPrizesBtn;
    @BindView(R.id.titlebar_text_exittip)
    TextView mTvDoubleClickTip;
    /**
     * Bound to the main looper so the delayed exit runnable touches views on the UI thread;
     * onDestroy clears it.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences gamePrefs;
    private Dialog mDialog;
    private Dialog mSecondDialog;
    private Dialog mThirdDialog;
    private BaseFragment mMyFragment;
    /**
     * Last prize activity whose URL was non-null; the prize button click reads its URL.
     */
    private Records mPrizes;
    private BaseFragment mHomeFragment;
    private BaseFragment mTkFragment;
    private BaseFragment mGameFragment;
    private BaseFragment mInfoFragment;
    private BaseFragment mVipFragment;
    private BaseFragment mLocalFragment;
    private Boolean mActivityRedDot;
    private Boolean mFeedbackRedDot;
    /**
     * Full display height in pixels, used as the travel distance of the exit-tip slide animation.
     */
    private float mScreenHeight;
    /**
     * True between the first back press and either the second press or the end of the 2000 ms
     * window.
     */
    private boolean mExitPending;
    /**
     * Counts how many of the two status requests (feedback and channel activity) in
     * loadActivityData have reported; reset to 0 at the start of each load.
     */
    private int mRequestCount;
    /**
     * True only when the shown fragment is the home trends fragment with the home menu code; it
     * gates the prize button.
     */
    private boolean mIsMvFragmentShown = false;
    /**
     * Status bar style for the current tab: true for home, game, tk and local, false for person
     * and VIP. It is applied in onResume.
     */
    private boolean mLightStatusBar = true;

    /**
     * Returns true outright when game hiding is off in AppConfig. Otherwise it reads the "flag"
     * string that setGameVisible writes to the "gameHideCode" preferences: a missing value
     * (default "") or "0" gives false, and any other value, such as "1", gives true.
     */
    public static boolean isGameEnabled() {
        if (!AppConfig.gameHideEnabled) {
            return true;
        }
        SharedPreferences sp = AppContext.getInstance().getSharedPreferences("gameHideCode", 0);
        return !(sp.getString("flag", "").equals("") || sp.getString("flag", "").equals("0"));
    }

    /**
     * Sends a "menuclick" event with the menu name in both the name and label slots; every call
     * here passes "menu01" as the id.
     */
    private static void trackMenuClick(String menuName, String menuId) {
        EventTracker.track("menuclick", menuName, menuId, menuName);
    }

    /**
     * Each dialog field is set to null after it is dismissed, so a second call finds nothing to
     * dismiss.
     */
    private void dismissDialogs() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mSecondDialog != null) {
            mSecondDialog.dismiss();
            mSecondDialog = null;
        }
        if (mThirdDialog != null) {
            mThirdDialog.dismiss();
            mThirdDialog = null;
        }
    }

    /**
     * Does nothing when offline. Sends the game menu code with the last stored location
     * ("app_location" preferences, empty string when absent) and the user id, or an empty id when
     * nobody is logged in.
     */
    private void loadGameMenus() {
        if (NetworkUtils2.isConnected() == false) {
            return;
        }
        //地理定位
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");
        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", mGameMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getsubmenulist",
                params, new ResponseCallback<MenuListResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(MenuListResponse data) {
                        // A null list leaves any earlier mGameSubMenus in place, and a failure
                        // also keeps it.
                        if (data.getData() != null) {
                            mGameSubMenus = data.getData();
                        }
                    }
                });
    }

    /**
     * Decides whether the game tab shows. Only a successful response with code 2000 and a true
     * check value shows it. Being offline, a failed request, any other code or a false check all
     * hide it, and setGameVisible persists the choice.
     */
    private void checkSystemConfig() {
        if (NetworkUtils2.isConnected() == false) {
            setGameVisible(false);
            return;
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/android/androidsystemconfig",
                createRequestParams("androidsystemconfig"),
                new ResponseCallback<SystemConfigResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        setGameVisible(false);
                    }

                    @Override
                    public void onSuccess(SystemConfigResponse data) {
                        if (data.getCode() == 2000) {
                            if (data.getData().getCheck()) {
                                setGameVisible(true);
                            } else {
                                setGameVisible(false);
                            }
                        } else {
                            setGameVisible(false);
                        }
                    }
                });
    }

    /**
     * Same request shape as loadGameMenus but with mHomeMenuCode; the result goes to
     * mHomeSubMenus.
     */
    private void loadHomeMenus() {
        if (NetworkUtils2.isConnected() == false) {
            return;
        }
        //地理定位
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");
        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", mHomeMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);

        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }


        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getsubmenulist",
                params, new ResponseCallback<MenuListResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(MenuListResponse data) {
                        // A null list keeps the previous home sub-menus, so a bad response never
                        // clears them.
                        if (data.getData() != null) {
                            mHomeSubMenus = data.getData();
                        }
                    }
                });
    }

    /**
     * Joins the stored bottom-menu codes with no separator, so ["menu_main", "menu_game"] gives
     * "menu_mainmenu_game". Callers can only test it with contains or isEmpty. It returns "" when
     * the table is null or empty.
     */
    private String getMenuCodes() {
        List<BottonMenuBean> bottomMenus = DatabaseHelper.getBottomMenus();
        String menucodes = "";
        if (bottomMenus != null && bottomMenus.size() > 0) {
            for (BottonMenuBean iterator : bottomMenus) {
                menucodes = menucodes + iterator.getCode();
            }
        }
        return menucodes.trim();
    }

    /**
     * Reads the boolean meta-data entry "TK_VALUE" from the app's own manifest entry. It gives
     * false when the package lookup throws NameNotFoundException.
     */
    private Boolean readTkMetaData() {
        Boolean TK_VALUEBOOLEAN = false;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            TK_VALUEBOOLEAN = appInfo.metaData.getBoolean("TK_VALUE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TK_VALUEBOOLEAN;
    }

    /**
     * Same request shape as loadGameMenus but with mInfoMenuCode; a non-null result replaces
     * mInfoSubMenus.
     */
    private void loadInfoMenus() {
        if (NetworkUtils2.isConnected() == false) {
            return;
        }
        //地理定位
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");
        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", mInfoMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getsubmenulist",
                params, new ResponseCallback<MenuListResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(MenuListResponse data) {
                        if (data.getData() != null) {
                            mInfoSubMenus = data.getData();
                        }
                    }
                });
    }

    /**
     * Same request shape as loadGameMenus but with mVipMenuCode; a non-null result replaces
     * mVipSubMenus.
     */
    private void loadVipMenus() {
        if (NetworkUtils2.isConnected() == false) {
            return;
        }
        //地理定位
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");
        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", mVipMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getsubmenulist",
                params, new ResponseCallback<MenuListResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(MenuListResponse data) {
                        if (data.getData() != null) {
                            mVipSubMenus = data.getData();
                        }
                    }
                });
    }

    private void startUserInfoService() {
        Intent intent = new Intent(this, UpdateUserInfoService.class);
        startService(intent);
    }

    /**
     * 选择默认选中的Tab
     */
    private void selectDefaultTab() {
        // No stored bottom menus means the home fragment is shown, whatever defaultMenuCodes
        // holds.
        if (TextUtils.isEmpty(getMenuCodes())) {
            switchFragment(mHomeFragment);
            return;
        }
        if (defaultMenuCodes.size() > 0) {
            // If the first preferred code is absent from the stored codes, the method switches to
            // no fragment at all. Because the test is a substring match on the joined string,
            // "menu_main" is found inside "menu_vipmenu_main".
            if (!getMenuCodes().contains(defaultMenuCodes.get(0))) {
                return;
            }
            // With the default list, the first code is "menu_main", so this picks mHomeFragment.
            // Codes not listed here switch nothing.
            switch (defaultMenuCodes.get(0)) {
                case "menu_game":
                    switchFragment(mGameFragment);
                    break;
                case "menu_main":
                    switchFragment(mHomeFragment);
                    break;
                case "menu_info":
                    switchFragment(mInfoFragment);
                    break;
                case "menu_vip":
                    switchFragment(mVipFragment);
                    break;
                case "menu_tk":
                    switchFragment(mTkFragment);
                    break;
            }
        }
    }

    /**
     * The tk tab follows only the manifest flag; callers decide whether the game setting allows it
     * at all.
     */
    private void updateTkTabVisibility() {
        if (readTkMetaData()) {
            mTkRbtn.setVisibility(View.VISIBLE);
        } else {
            mTkRbtn.setVisibility(View.GONE);
        }
    }

    /**
     * When games are disabled, game and tk are hidden and local is shown, and the stored menus are
     * ignored. Otherwise, if stored menus exist, home, VIP, game and tk are hidden first and then
     * shown again one by one for each matching code. Local is never hidden here, and "menu_info"
     * shows the local button. VIP still depends on mGameVisible, and tk still depends on the
     * manifest flag. Unknown codes are skipped.
     */
    private void updateTabVisibility() {
        if (!isGameEnabled()) {
            mGameRbtn.setVisibility(View.GONE);
            mTkRbtn.setVisibility(View.GONE);
            mLocalRbtn.setVisibility(View.VISIBLE);
            return;
        }
        List<BottonMenuBean> bottomMenus = DatabaseHelper.getBottomMenus();
        if (bottomMenus != null && bottomMenus.size() > 0) {
            mHomeRbtn.setVisibility(View.GONE);
            mVipSelectRbtn.setVisibility(View.GONE);
            mGameRbtn.setVisibility(View.GONE);
            mTkRbtn.setVisibility(View.GONE);
            for (BottonMenuBean next : bottomMenus) {
                String code = next.getCode();
                switch (code) {
                    case "menu_vip":
                        updateVipMenuVisibility();
                        break;
                    case "menu_game":
                        mGameRbtn.setVisibility(View.VISIBLE);
                        break;
                    case "menu_info":
                        mLocalRbtn.setVisibility(View.VISIBLE);
                        break;
                    case "menu_tk":
                        updateTkTabVisibility();
                        break;
                    case "menu_main":
                        mHomeRbtn.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            mGameRbtn.setVisibility(View.GONE);
            mTkRbtn.setVisibility(View.GONE);
            mLocalRbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the tip visible and then slides it, using the screen height as the vertical offset and
     * a 300L duration argument.
     */
    private void showExitTip() {
        mTvDoubleClickTip.setVisibility(View.VISIBLE);
        Animation tranAni = AnimationUtils.createTranslate(
                0, 0,
                mScreenHeight, 0,
                300L);
        mTvDoubleClickTip.startAnimation(tranAni);
    }

    /**
     * Passes the same two vertical values as showExitTip in reverse order, so the slide runs the
     * other way. It only animates and leaves visibility unchanged.
     */
    void hideExitTip() {
        Animation tranAni = AnimationUtils.createTranslate(
                0, 0,
                0, mScreenHeight,
                300L);
        mTvDoubleClickTip.startAnimation(tranAni);
    }

    /**
     * Puts the fragment into the main content container, then recomputes mIsMvFragmentShown from
     * the fragment's tag and menu code. The order matters: loadActivityData reads the flag when
     * its prize response arrives. Every switch also restarts the app-id update service.
     */
    public void switchFragment(BaseFragment fragment) {
        super.changeFragment(R.id.main_content, fragment);
        // Example: mHomeFragment is a HomeMVTrendsFragment with menu code "YS01", so if its tag is
        // the class name, switching to it sets the flag true. Any other fragment sets it false.
        if (fragment.getTag().equals("com.quabevik.appstore.ui.fragment.HomeMVTrendsFragment") && fragment.getMenuCode().equals(mHomeMenuCode)) {
            mIsMvFragmentShown = true;
        } else {
            mIsMvFragmentShown = false;
        }
        loadActivityData();
        Intent intent = new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class);
        startService(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Same preference file that isGameEnabled reads; setGameVisible needs this set before its
        // first call.
        gamePrefs = getSharedPreferences("gameHideCode", 0);
        mMyFragment = new MyFragment();
        mLocalFragment = new MyLocalVideoFragment();
        mInfoFragment = new HomeNewsTopTrendsFragment();
        mHomeFragment = new HomeMVTrendsFragment();
        mGameFragment = new HomeNewAppTrendsFragment();
        mTkFragment = new HomeTKTrendsFragment();
        // Only the home and VIP fragments get a menu code here; the others are created without
        // one.
        mHomeFragment.setMenuCode(mHomeMenuCode);
        mVipFragment = new HomeVipTrendsFragment();
        mVipFragment.setMenuCode(mVipMenuCode);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Height of the default display in pixels, used by the exit-tip animations.
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        initPlaceholder();
        // The pool task only hands work back to the UI thread, so the network loads start after
        // the current UI message finishes rather than inside initData.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadInviteUrl();
                        // checkSystemConfig may later call setGameVisible and override the
                        // visibility chosen below from the stored flag.
                        checkSystemConfig();
                        loadHomeMenus();
                        loadGameMenus();
                        loadVipMenus();
                        loadInfoMenus();
                        logVersion();
                        loadActivityData();
                    }
                });
            }
        });
        // First pass from the persisted flag. mGameVisible is set here so that the final
        // updateVipMenuVisibility call matches it.
        if (isGameEnabled()) {
            mGameRbtn.setVisibility(View.VISIBLE);
            updateTkTabVisibility();
            mGameVisible = true;
        } else {
            mGameRbtn.setVisibility(View.GONE);
            mLocalRbtn.setVisibility(View.VISIBLE);
            mTkRbtn.setVisibility(View.GONE);
            mHomeRbtn.setVisibility(View.VISIBLE);
            mVipSelectRbtn.setVisibility(View.GONE);
            mGameVisible = false;
        }
        // Runs after the block above and can override it with the stored bottom menus, for example
        // by hiding home when "menu_main" is not stored.
        updateTabVisibility();
        startUserInfoService();
        // Must come after mGameVisible is set above, because it shows VIP only when that is true.
        updateVipMenuVisibility();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Field inherited from the base activity; it is set to true on every start of this screen.
        isAgreeRule = true;
        // The activity is the listener for all seven buttons; widgetClick switches on these same
        // view ids.
        mHomeRbtn.setOnClickListener(this);
        mGameRbtn.setOnClickListener(this);
        mTkRbtn.setOnClickListener(this);
        mLocalRbtn.setOnClickListener(this);
        mPersonRbtn.setOnClickListener(this);
        mPrizesBtn.setOnClickListener(this);
        mVipSelectRbtn.setOnClickListener(this);

        // When offline, the game tab is hidden and "0" is persisted right away instead of waiting
        // for checkSystemConfig.
        if (NetworkUtils2.isConnected() == false) {
            setGameVisible(false);
        }
        // Logs the starting tab as "精选", the same name the home button reports.
        trackMenuClick("精选", "menu01");
        // Both branches choose the default tab; only the game-enabled branch also checks the home
        // button, whichever fragment was chosen.
        if (!isGameEnabled()) {
            selectDefaultTab();
        } else {
            selectDefaultTab();
            mHomeRbtn.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with extras is inspected before the base class handles the result.
        if (resultCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                bundle.getBoolean("videofragment", false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending exitRunnable so it cannot animate the tip after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        dismissDialogs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: the first press arms a 2000 ms window and shows the tip, and a
        // second press inside that window cancels the timer and exits through the activity stack
        // manager. Returning true keeps the default back handling from closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExitPending) {
                mHandler.removeCallbacks(exitRunnable);
                mExitPending = false;
                ActivityStackManager.getInstance().exit(this);
            } else {
                mExitPending = true;
                showExitTip();
                mHandler.postDelayed(exitRunnable, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the style chosen by the last tab click; mLightStatusBar has no other reader
        // here.
        StatusBarHelper.setStatusBar(this, mLightStatusBar);
        loadActivityData();
        loadInviteUrl();
        // Re-hides VIP on every resume while games are disabled, in case another path showed it.
        if (!isGameEnabled()) {
            mVipSelectRbtn.setVisibility(View.GONE);
        }

        Intent intent = new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class);
        startService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_main_new);
    }

    /**
     * Any click first hides the prize button. Tab clicks can show it again through switchFragment,
     * because loadActivityData runs there and the home MV fragment sets the gate flag.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        mPrizesBtn.setVisibility(View.GONE);
        switch (v.getId()) {

            case R.id.home_rbtn:
                switchFragment(mHomeFragment);
                trackMenuClick("精选", "menu01");
                mLightStatusBar = true;
                mHomeRbtn.setChecked(true);
                break;
            case R.id.game_rbtn:
                switchFragment(mGameFragment);
                trackMenuClick("游戏", "menu01");
                mLightStatusBar = true;
                mGameRbtn.setChecked(true);
                break;
            case R.id.tk_rbtn:
                switchFragment(mTkFragment);
                trackMenuClick("即刻", "menu01");
                mLightStatusBar = true;
                mTkRbtn.setChecked(true);
                break;
            case R.id.local_rbtn:
                switchFragment(mLocalFragment);
                trackMenuClick("本地", "menu01");
                mLightStatusBar = true;
                mLocalRbtn.setChecked(true);
                break;
            case R.id.person_rbtn:
                switchFragment(mMyFragment);
                trackMenuClick("我的", "menu01");
                mLightStatusBar = false;
                mPersonRbtn.setChecked(true);
                break;
            case R.id.iv_prizes:
                trackMenuClick("摇奖", "menu01");
                Intent intent = new Intent(this, H5actWebActivity.class);
                // Passes the prize URL in the BRANCH_URL extra, or the literal "404" when the
                // stored record has no URL.
                if (mPrizes.getUrl() != null) {
                    intent.putExtra("com.quabevik.appstore.BRANCH_URL", mPrizes.getUrl());
                } else {
                    intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                }
                startActivity(intent);
                break;
            // The VIP tab uses a dark status bar setting, like the person tab.
            case R.id.vip_select:
                trackMenuClick("VIP专区", "menu01");
                switchFragment(mVipFragment);
                mLightStatusBar = false;
                mVipSelectRbtn.setChecked(true);
                break;
        }

    }

    private void initPlaceholder() {
        return;
    }

    /**
     * Reads the version code and name from the package info. A missing package is caught and
     * printed.
     */
    public void logVersion() {
        int versionName = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 1);
            String ver = "";
            versionName = info.versionCode;
            ver = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires three independent requests: the prize activity, the first 10 feedback entries and the
     * first 10 channel activities. The last two each set a red-dot flag and add to mRequestCount.
     * Offline, it shows a no-network toast, posted through runOnUiThread so the method can be
     * called off the UI thread, and returns with the count left at 0.
     */
    public void loadActivityData() {
        mRequestCount = 0;
        if (NetworkUtils2.isConnected() == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToastOnActivity(AppContext.getInstance().getString(R.string.common_no_network));
                }
            });
            return;
        }
        RequestParams params = createRequestParams("getappactivity");
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/activity/getappactivity", params, new ResponseCallback<PrizesHistoryResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(PrizesHistoryResponse data) {
                // A non-null URL stores the record but shows the button only while the home MV
                // fragment is current. A null URL hides the button.
                if (data.getData().getUrl() != null) {
                    mPrizes = data.getData();
                    if (mIsMvFragmentShown) {
                        mPrizesBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPrizesBtn.setVisibility(View.GONE);
                }
            }
        });
        RequestParams params2 = createRequestParams("getfeedbacklistnew");
        User currentUser2 = UserManager.getCurrentUser();
        if (currentUser2 != null) {
            params2.addFormDataPart("tel", currentUser2.getTel());
            params2.addFormDataPart("user_id", currentUser2.getUser_id());
        } else {
            params2.addFormDataPart("user_id", "");
            params2.addFormDataPart("tel", "");
        }
        // Requests page 1 with 10 per page; only the newest entry, index 0, is examined.
        params2.addFormDataPart("per_page", 10);
        params2.addFormDataPart("page", 1);
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/member/getfeedbacklistnew", params2, new ResponseCallback<FeedBackHistoryListResponse>() {
            @Override
            public void onSuccess(FeedBackHistoryListResponse data) {
                mRequestCount++;
                if (data.getData().getResult_set() != null && data.getData().getResult_set().size() > 0) {
                    FeedbackListBean feedbackResultBean = data.getData().getResult_set().get(0);
                    // Red dot rule: the newest entry must be replied, and the saved feedback time
                    // must be absent or differ from its date. If the saved time equals the date,
                    // no dot.
                    boolean isShowTip = feedbackResultBean.isReply();
                    if (isShowTip) {
                        if (HotActPrefs.getFeedbackTime() != null) {
                            if (!HotActPrefs.getFeedbackTime().equals(data.getData().getResult_set().get(0).getDates())) {
                                mFeedbackRedDot = true;
                                onRequestCountChanged();
                            } else {
                                mFeedbackRedDot = false;
                                onRequestCountChanged();
                            }
                        } else {
                            mFeedbackRedDot = true;
                            onRequestCountChanged();
                        }
                    } else {
                        mFeedbackRedDot = false;
                        onRequestCountChanged();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failure still counts as reported, so onRequestCountChanged can reach 2.
                mRequestCount++;
                mFeedbackRedDot = false;
                onRequestCountChanged();
            }
        });
        RequestParams params3 = createRequestParams("channelactivitylist");
        // The user id is sent only when logged in with a current user; otherwise the field is left
        // out entirely, unlike the other requests, which send "".
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params3.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        }
        params3.addFormDataPart("per_page", 10);
        params3.addFormDataPart("page", 1);
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/activity/channelactivitylist", params3, new ResponseCallback<ActHistoryListResponse>() {
            @Override
            public void onSuccess(ActHistoryListResponse data) {
                mRequestCount++;
                if (data.getData().size() > 0) {
                    // Red dot only when the newest activity's is_get is false and the saved hot
                    // activity id is absent or differs. The id is compared as a string, so id 42
                    // is checked against "42".
                    boolean isShowTip = data.getData().get(0).getIs_get();
                    if (!isShowTip) {
                        if (HotActPrefs.getHotActId() != null) {
                            if (!HotActPrefs.getHotActId().equals(data.getData().get(0).getId() + "")) {
                                mActivityRedDot = true;
                                onRequestCountChanged();
                            } else {
                                mActivityRedDot = false;
                                onRequestCountChanged();
                            }
                        } else {
                            mActivityRedDot = true;
                            onRequestCountChanged();
                        }
                    } else {
                        mActivityRedDot = false;
                        onRequestCountChanged();
                    }
                } else {
                    mActivityRedDot = false;
                    onRequestCountChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mRequestCount++;
                mActivityRedDot = false;
                onRequestCountChanged();
            }
        });
    }

    /**
     * Uses NetworkUtils.isNetworkAvailable for its connectivity check, unlike the other loaders,
     * and does nothing at all when it reports no network.
     */
    public void loadInviteUrl() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/activity/getinvite", createRequestParams("getinvite"),
                    new ResponseCallback<StringResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                        }

                        @Override
                        public void onSuccess(StringResponse data) {
                            try {
                                if (data.getData() != null) {
                                    mHasInvite = true;
                                    if (data.getData().contains("http")) {
                                        mInviteUrl = data.getData();
                                    } else {
                                        mInviteUrl = "http://" + data.getData();
                                    }
                                } else {
                                    mHasInvite = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Persists "1" or "0" under "flag" in the game preferences, the value isGameEnabled reads.
     * Showing saves with apply, which is asynchronous; hiding saves with commit, which writes
     * synchronously. Hiding never shows the tk tab but also never hides it.
     */
    public void setGameVisible(boolean isShow) {
        //保存可见状态
        SharedPreferences.Editor gameEditor = gamePrefs.edit();
        if (isShow) {
            mGameRbtn.setVisibility(View.VISIBLE);
            updateTkTabVisibility();
            gameEditor.putString("flag", "1");
            gameEditor.apply();
            // mGameVisible must be assigned before updateVipMenuVisibility, which reads it to show
            // or hide VIP.
            mGameVisible = true;
            updateVipMenuVisibility();
        } else {
            mGameRbtn.setVisibility(View.GONE);
            mLocalRbtn.setVisibility(View.VISIBLE);
            gameEditor.putString("flag", "0");
            gameEditor.commit();
            mGameVisible = false;
            updateVipMenuVisibility();
        }
    }

    /**
     * Reaches 2 once both the feedback and the channel activity requests of the current load have
     * reported through a call here, whether by success or failure.
     */
    public void onRequestCountChanged() {
        if (mRequestCount == 2) {
            MyMissionActivity.isMissionSeenToday();
        }
    }

    /**
     * 按mGameVisible显示或隐藏底部导航的VIP专区，并保存该状态
     */
    public void updateVipMenuVisibility() {
        // Called after each change to mGameVisible; the preference under "showVipMenu" and
        // "isShowVipMenu" mirrors the tab's visibility.
        if (mGameVisible) {
            PrefsHelper.putBoolean(this, "showVipMenu", "isShowVipMenu", true);
            mVipSelectRbtn.setVisibility(View.VISIBLE);
        } else {
            PrefsHelper.putBoolean(this, "showVipMenu", "isShowVipMenu", false);
            mVipSelectRbtn.setVisibility(View.GONE);
        }
    }


}
