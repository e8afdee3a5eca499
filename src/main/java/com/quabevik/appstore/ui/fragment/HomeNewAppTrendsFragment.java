/*
 * Home screen with a top bar (search, messages, missions and a VR-model entry) above a tab pager
 * with one HomeMainTrendsNewNomalFragment per sub-menu. createView must run first, because it
 * stores the hosting MainActivity that later methods read. Sub-menus are taken from MainActivity's
 * cached list when its menu code equals defaultMenuCode; if that cache is null, they are fetched
 * from the sub-menu endpoint, and setupTabs builds the pager from them. onResume and
 * onHiddenChanged refresh the message red dot by comparing the newest notification's runtime with
 * a time saved in SharedPreferences. onResume also refreshes the mission red dot. A local
 * broadcast tells the host whether this fragment is hidden.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.domain.MenuCodeBean;
import com.quabevik.appstore.domain.MessageListBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.MenuListResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MessageListActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.view.PagerSlidingHomeTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.BaseFragment2;

import callback.ResponseCallback;

import analytics.EventTracker;

import executor.ThreadPool;

import app.util.AppNavigator;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

/**
 * 首页的视频界面
 */
public class HomeNewAppTrendsFragment extends BaseFragment2 {

    @BindView(R.id.mission_rl)
    RelativeLayout mMissionRl;
    @BindView(R.id.message_rl)
    RelativeLayout messageRl;
    @BindView(R.id.search_rl)
    RelativeLayout mVideoSearch;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;

    @BindView(R.id.vrmodel_rl)
    RelativeLayout mVrModelRl;

    private LinearLayout emptyLayout;
    private RelativeLayout nonetworkView;
    private PagerSlidingHomeTabStrip tabStrip;
    private ViewPager viewPager;

    private List<String> titles;
    private List<Fragment> fragments;
    private BaseFragment tabFragment;

    public List<MenuCodeBean> menuList;

    /**
     * Sent as the "code" parameter of the sub-menu request and compared with MainActivity's
     * mGameMenuCode.
     */
    private String defaultMenuCode = "YY0101";  // Tab 编号


    /**
     * Set in createView by a cast, which throws ClassCastException if the host activity is not a
     * MainActivity.
     */
    private MainActivity mainActivity;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        mainActivity = (MainActivity) getActivity();
        return View.inflate(mainActivity, R.layout.fragment_new_app, null);
    }

    @Override
    public void initData() {
        super.initData();
        // 1. 隐藏状态下传输数据 状态栏颜色
        visibilityChangedIntent = new Intent("android.intent.action.MVF_CHANGED");
        currentUser = UserManager.getCurrentUser();
    }

    // 获取当前用户(判断动态红点状态)
    private User currentUser;  // 当前用户信息
    private Intent visibilityChangedIntent;  // 状态栏信息传输

    @Override
    protected void initViews(View layout) {
        super.initViews(layout);

        // Called again in onHiddenChanged when the fragment becomes visible.
        StatusBarHelper.setupStatusBar(mainActivity, status_bar_fix, true);

        emptyLayout = (LinearLayout) layout.findViewById(R.id.list_empty);
        nonetworkView = (RelativeLayout) layout.findViewById(R.id.layout_nonetwork);
        viewPager = (ViewPager) layout.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingHomeTabStrip) layout.findViewById(R.id.label_tabs);

        // The fragment itself is passed as the click listener for these views.
        nonetworkView.setOnClickListener(this);
        mVideoSearch.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        mMissionRl.setOnClickListener(this);
        mVrModelRl.setOnClickListener(this);

        fragments = new ArrayList<>();
        // Only a placeholder; setupTabs replaces this reference with a new fragment for each menu
        // entry.
        tabFragment = new HomeMainTrendsNewNomalFragment();
        titles = new ArrayList<>();

        // Offline, only nonetworkView is shown; tapping it runs the same menu resolution again.
        // Online, tabs are built here only when MainActivity's menu code equals defaultMenuCode.
        if (NetworkUtils.isNetworkAvailable(mainActivity)) {
            nonetworkView.setVisibility(View.GONE);
            if (mainActivity.mGameMenuCode.equals(defaultMenuCode)) {
                List<MenuCodeBean> menuCodeBeans = mainActivity.mGameSubMenus;
                if (menuCodeBeans != null) {
                    menuList = menuCodeBeans;
                    setupTabs();
                } else {
                    loadSubMenusDelayed();
                }
            }
        } else {
            nonetworkView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns silently when offline. Location values come from the "app_location" preferences and
     * fall back to empty strings. A logged-out user is sent as an empty user_id.
     */
    private void loadSubMenus() {
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        String latitude = PrefsHelper.getString2(AppContext.getInstance(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getInstance(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getInstance(), "app_location", "address", "");

        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", defaultMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);

        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getsubmenulist", params, new ResponseCallback<MenuListResponse>() {
            @Override
            public void onSuccess(MenuListResponse response) {
                if (response.getData() != null) {
                    // Unchecked cast of the response data. setupTabs runs only when the data is
                    // non-null.
                    menuList = (List<MenuCodeBean>) response.getData();
                    setupTabs();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On error, the retry view is shown again, so a tap can repeat the menu lookup.
                nonetworkView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadSubMenusDelayed() {
        // Hands loadSubMenus to ThreadPool.execute instead of running it in the caller.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                loadSubMenus();
            }
        });
    }

    private void openLogin() {
        // Request code 100, the same value the mission branch of onViewClick uses.
        AppNavigator.navigateForResult(getActivity(), LoginActivity.class, 100);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Stays null when a branch opens login instead, so the check at the end starts no
        // activity.
        Intent intent = null;
        switch (v.getId()) {
            // 1. 视频搜索
            case R.id.search_rl:
                intent = new Intent(mainActivity, NewSerachActivity.class);
                // Search type 1 is passed under this extra key to NewSerachActivity.
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 1);
                break;
            // 2. 消息的模块
            case R.id.message_rl:
                trackMenuClick("消息模块");
                // Hidden before the login check, so the dot goes away even when the user is sent
                // to login.
                mMessageRedDot.setVisibility(View.GONE);  // 点击消息则可以消除小红点
                if (UserManager.isLogin()) {  //  判断是否登录,跳转至消息列表界面
                    intent = new Intent(getActivity(), MessageListActivity.class);          // 消息列表
                } else {  // 跳转至登录界面
                    openLogin();
                }
                break;
            case R.id.mission_rl:
                trackMenuClick("我的任务");
                // 我的任务(Mission Page)
                if (UserManager.isLogin()) {  // 判断是否登录,跳转至任务界面
                    intent = new Intent(getActivity(), MyMissionActivity.class);
                } else {  // 跳转至登录界面
                    AppNavigator.navigateForResult(getActivity(), LoginActivity.class, 100);
                }
                break;
            case R.id.layout_nonetwork:
                // 无网络状态
                // 监测网络状态
                if (NetworkUtils.isNetworkAvailable(mainActivity)) {
                    // 有网络,则隐藏nonetworkView
                    if (defaultMenuCode == null) {
                        return;
                    }

                    nonetworkView.setVisibility(View.GONE);
                    if (defaultMenuCode.equals(mainActivity.mGameMenuCode)) {
                        List<MenuCodeBean> menuCodeBeans = mainActivity.mGameSubMenus;
                        if (menuCodeBeans != null) {
                            menuList = menuCodeBeans;
                            setupTabs();
                        } else {
                            loadSubMenusDelayed();
                        }
                    } else {
                        List<MenuCodeBean> menuCodeBeans = mainActivity.mGameSubMenus;
                        if (menuCodeBeans != null) {
                            menuList = menuCodeBeans;
                            setupTabs();
                        } else {
                            loadSubMenusDelayed();
                        }
                    }

                } else {
                    // 无网络,则显示nonetworkView
                    nonetworkView.setVisibility(View.VISIBLE);
                }
                break;

        }

        // Only the search, message and mission branches set an intent. A retry tap or a login
        // redirect starts nothing here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 隐藏显示时触发的事件(不重新创建)
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Sends the hidden state as the boolean "ishidd" extra of a local broadcast. On becoming
        // visible, it also refreshes the user, the message dot and the status bar.
        if (hidden) {
            // 设置状态栏颜色
            visibilityChangedIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(visibilityChangedIntent);
        } else {
            // 恢复状态栏颜色
            visibilityChangedIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(visibilityChangedIntent);
            // 显示的时候进行判断更新用户信息
            currentUser = UserManager.getCurrentUser();
            // 显示的时候进行判断更新红点信息
            SharedPreferences pref = mainActivity.getSharedPreferences("informationtime", 0);
            // A missing "time" value reads as "", so any non-empty runtime on the newest
            // notification shows the red dot.
            String time = pref.getString("time", "");
            if (null != currentUser) {
                checkMessageRedDot(time);
            }
            // 显示的时候更新状态栏
            StatusBarHelper.setupStatusBar(mainActivity, status_bar_fix, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the user on each resume so that a login or logout since the last check decides
        // whether the message dot is refreshed.
        currentUser = UserManager.getCurrentUser();
        SharedPreferences pref = mainActivity.getSharedPreferences("informationtime", 0);
        String time = pref.getString("time", "");
        if (null != currentUser) {
            checkMessageRedDot(time);
        }

        // 执行显示红点的判断
        updateMissionRedDot();
    }

    /**
     * 决定是否显示消息列表小红点
     */
    public void checkMessageRedDot(final String times) {

        // Only valid while currentUser is non-null, which both callers check first. With per_page
        // 1 and page 1, the request returns only the newest notification.
        RequestParams params = createRequestParams("listnotifies");
        params.addFormDataPart("user_id", currentUser.getUser_id());
        params.addFormDataPart("last_time", "");
        params.addFormDataPart("per_page", 1);
        params.addFormDataPart("page", 1);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/member/notify/listnotifies", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, final String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(StringResponse stringResponse) {
                try {
                    List<MessageListBean> messageList = JsonUtils.fromJsonArray(stringResponse.getData(), MessageListBean[].class);
                    if (null != messageList && messageList.size() > 0) {
                        // Example: saved time "A" against a newest runtime of "B" shows the dot;
                        // equal values hide it.
                        if (!messageList.get(0).getRuntime().equals(times)) {
                            mMessageRedDot.setVisibility(View.VISIBLE);
                        } else {
                            mMessageRedDot.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty or null list also hides the dot. Parse errors are only printed,
                        // and the dot keeps its previous state.
                        mMessageRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 决定是否显示任务小红点
     */
    public void updateMissionRedDot() {
        // The mission dot depends only on MyMissionActivity's daily flag, with no network request.
        if (MyMissionActivity.isMissionSeenToday()) {
            mMissionRedDot.setVisibility(View.GONE);
        } else {
            mMissionRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one fragment and one title per menu entry to the lists created in initViews, so
     * fragments and titles stay index-aligned. Menu names longer than 5 chars are cut: "ABCDEFG"
     * becomes "ABCDE".
     */
    public void setupTabs() {
        for (int i = 0; i < menuList.size(); i++) {
            tabFragment = new HomeMainTrendsNewNomalFragment();
            // Menu codes are trimmed before being handed to each tab fragment.
            tabFragment.setMenuCode(
                    menuList.get(i).getMenu_code().trim());
            fragments.add(tabFragment);
            // 标签名称过长时,截取5个
            if (menuList.get(i).getMenu_name().length() > 5) {
                titles.add(
                        menuList.get(i).getMenu_name().substring(0, 5));
            } else {
                titles.add(
                        menuList.get(i).getMenu_name());
            }
        }

        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Sets the offscreen limit to the fragment count, so every tab page is kept instead of
        // being recreated when swiped away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (titles != null && titles.size() > 0) {
                    // Tracked with the same title as both name and label, under category "menu02".
                    EventTracker.track("menuclick", titles.get(position), "menu02", titles.get(position));
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first tab is also tracked directly below, in addition to the page-change listener.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);

        if (titles != null && titles.size() > 0) {
            EventTracker.track("menuclick", titles.get(0), "menu02", titles.get(0));
        }

        // With one tab or none, the tab strip is hidden.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }

        // Hides the empty layout once the tabs are in place.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Uses category "1", unlike the "menu02" category used for tab selection. A null name is not
     * tracked.
     */
    public void trackMenuClick(String menuName) {
        if (menuName != null) {
            EventTracker.track("menuclick", menuName, "1", menuName);
        }
    }
}
