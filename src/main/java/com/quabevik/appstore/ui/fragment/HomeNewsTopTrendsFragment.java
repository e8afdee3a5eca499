/*
 * Shows a swipeable set of news pages, one child fragment per sub-menu code, under a tab strip.
 * When the network is up, initViews builds the tabs from the sub-menus the host activity already
 * holds, or fetches them from the server. With no network it shows a panel, and clicking that
 * panel repeats the same check. setupTabs turns menuCodes into child fragments and titles and logs
 * an analytics event for the first page and for each page selected later. Hiding or showing the
 * fragment sends a local broadcast carrying the hidden flag.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.domain.MenuCodeBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.MenuListResponse;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

import base.BaseFragment;
import base.BaseFragment2;

import analytics.EventTracker;

import callback.ResponseCallback;

public class HomeNewsTopTrendsFragment extends BaseFragment2 {
    private MainActivity activity;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private PagerSlidingTabStrip tabStrip;
    private TitledFragmentPagerAdapter pagerAdapter;
    private RelativeLayout searchLayout;
    /**
     * A single intent is reused for every hidden-state broadcast, and each send overwrites its
     * "ishidd" extra.
     */
    private Intent broadcastIntent;
    private LinearLayout emptyLayout;
    /**
     * Filled either from the activity's cached sub-menus or from the server response, and read by
     * setupTabs, which needs it to be non-null.
     */
    public List<MenuCodeBean> menuCodes;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    private RelativeLayout noNetworkLayout;
    private BaseFragment currentFragment;
    private TextView titleText;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Other methods read this field for contexts, intents and the cached menus, and the cast
        // throws if the host is not a MainActivity.
        activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_news, null);
    }

    @Override
    public void initData() {
        super.initData();
        // onHiddenChanged adds its extra to this instance, so it must exist before the fragment is
        // hidden or shown.
        broadcastIntent = new Intent("android.intent.action.MVF_CHANGED");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Uses status_bar_fix, which the generated view binder sets, so binding must already have
        // happened.
        StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        messageIv.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        final LinearLayout navigationLayout = (LinearLayout) view.findViewById(R.id.titlebar);
        titleText.setText("圈子");
        messageIv.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        noNetworkLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // setupTabs appends to these lists rather than replacing them.
        fragments = new ArrayList<>();
        // A placeholder that the loop in setupTabs replaces with a new fragment for each menu
        // code.
        currentFragment = new HomeMainTrendsNewsFragment();
        titles = new ArrayList<>();
        // 判断网络是否可连接
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // 网络可用
            noNetworkLayout.setVisibility(View.GONE);
            // Cached sub-menus on the activity avoid a request; otherwise loadMenus fetches them
            // and builds the tabs in its callback.
            if (activity.mInfoSubMenus != null) {
                this.menuCodes = activity.mInfoSubMenus;
                setupTabs();
            } else {
                loadMenus();
            }
        } else {
            // 网络不可用
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            // Clicking the no-network panel re-runs the same network check and tab setup that
            // initViews does.
            case R.id.layout_nonetwork:
                // 判断网络是否可连接
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // 网络可用
                    noNetworkLayout.setVisibility(View.GONE);
                    if (activity.mInfoSubMenus != null) {
                        this.menuCodes = activity.mInfoSubMenus;
                        setupTabs();
                    } else {
                        loadMenus();
                    }
                } else {
                    // 网络不可用
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                // This search screen is opened with type 2, while the TK fragment uses 1.
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 2);
                break;
        }
        // Only the search click sets an intent, so a retry click starts no activity.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Both branches send the same action, and only the extra differs; the status bar is
            // set up again only when the fragment is shown.
            broadcastIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(broadcastIntent);
        } else {
            broadcastIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(broadcastIntent);
            StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        }
    }

    /**
     * 设置Tabs
     */
    public void setupTabs() {
        // 创建tabs
        for (int i = 0; i < menuCodes.size(); i++) {
            currentFragment = new HomeMainTrendsNewsFragment();
            // Each child fragment gets the trimmed code of its menu entry, so page i matches
            // menuCodes[i].
            currentFragment.setMenuCode(menuCodes.get(i).getMenu_code().trim());
            fragments.add(currentFragment);
            // Titles longer than five chars are cut to their first five, so a seven-char name
            // "ABCDEFG" becomes "ABCDE", while a name of five chars or fewer is kept whole.
            if (menuCodes.get(i).getMenu_name().length() > 5) {
                titles.add(menuCodes.get(i).getMenu_name().substring(0, 5));
            } else {
                titles.add(menuCodes.get(i).getMenu_name());
            }
        }

        // Fragments and titles are passed as parallel lists, and index i of each describes the
        // same page.
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so after creation every page stays alive when
        // the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Titles share indexes with pages, so titles.get(i) names the page just selected.
                if (titles != null && titles.size() > 0) {
                    EventTracker.track("menuclick",
                            titles.get(i),
                            "menu02",
                            titles.get(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        // bind the tabs to the ViewPager
        tabStrip.setViewPager(viewPager);
        if (titles != null && titles.size() > 0) {
            // Logs page 0 with the same event that onPageSelected sends for later selections.
            EventTracker.track("menuclick",
                    titles.get(0),
                    "menu02",
                    titles.get(0));
        }
        // With one page or none, the tab strip is hidden, so an empty menu list gives an empty
        // pager with no tabs.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }
        // The empty-list view is hidden even when menuCodes was empty.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 获取子菜单列表
     */
    private void loadMenus() {
        // Returns without showing the no-network panel, which the caller has already hidden, so
        // the screen stays blank until something triggers another load.
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        // Each location value defaults to "" when it is not stored.
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");
        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", activity.mInfoMenuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        User user = UserManager.getCurrentUser();
        if (user != null) {
            // Requests with no logged-in user still send the user_id key, with an empty value.
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getsubmenulist", params, new ResponseCallback<MenuListResponse>() {
            @Override
            public void onSuccess(MenuListResponse response) {
                // Null data leaves the tabs unbuilt and the retry panel hidden.
                if (null != response.getData()) {
                    // Raw cast; setupTabs reads each element as a MenuCodeBean.
                    menuCodes = (List) response.getData();
                    setupTabs();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Showing the panel after a failed request lets a click on it retry the load.
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
