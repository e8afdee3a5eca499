/*
 * Shows a tabbed pager of sub-menu pages for either the home or the VIP menu, under a header with
 * search, avatar and a VIP prompt. menuCode, read in initData, selects which sub-menu list cached
 * on MainActivity initViews uses; when that cache is null the list is fetched over HTTP.
 * setupViewPager then builds one child page and one tab title per entry. onResume and
 * onHiddenChanged refresh the VIP header from the current user, and onHiddenChanged also
 * broadcasts the fragment's visibility locally. The no-network panel doubles as a retry button
 * that repeats the same cache-or-fetch path.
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
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MyVipActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import app.util.ImageDisplayHelper;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.BaseFragment2;

import analytics.EventTracker;

public class HomeVipTrendsFragment extends BaseFragment2 {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout emptyLayout;
    private RelativeLayout noNetworkLayout;
    /**
     * Built once in initData; its "ishidd" extra is overwritten on every hide or show before the
     * intent is broadcast.
     */
    private Intent refreshIntent;
    /**
     * Set in createView from the host activity; the cast assumes the host is MainActivity, which
     * supplies the home menu code and both cached sub-menu lists.
     */
    private MainActivity mainActivity;
    /**
     * Either a list cached on MainActivity or the data of the last successful response; it drives
     * the tabs built in setupViewPager.
     */
    public List<MenuCodeBean> menuList;
    /**
     * Kept parallel to tabTitles by index, so the adapter pairs page i with title i.
     */
    private List<Fragment> fragments;
    private BaseFragment currentFragment;
    private List<String> tabTitles;
    private String menuCode;
    @BindView(R.id.search_rl)
    RelativeLayout mVideoSearch;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;
    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;
    @BindView(R.id.vip_rl)
    RelativeLayout vip_rl;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.logo_rl)
    ImageView logo_rl;
    private User user;

    /**
     * 加载子菜单列表
     */
    private void loadSubMenus() {
        // Without a connection nothing is requested, and the panels stay as they are.
        if (!NetworkUtils2.isConnected()) {
            return;
        }

        // Missing location values default to empty strings, so the request still carries all three
        // fields.
        String latitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String longitude = PrefsHelper.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = PrefsHelper.getString2(AppContext.getContext(), "app_location", "address", "");

        RequestParams params = createRequestParams("getsubmenulist");
        params.addFormDataPart("code", menuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        // This local variable shadows the user field; a logged-out request sends an empty user_id
        // rather than leaving it out.
        User user = UserManager.getCurrentUser();
        if(user!=null){
            params.addFormDataPart("user_id",user.getUser_id());
        }else{
            params.addFormDataPart("user_id","");
        }
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getsubmenulist", params, new ResponseCallback<MenuListResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the no-network panel is shown so the user can tap it to retry.
                super.onFailure(errorCode, msg);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(MenuListResponse response) {
                // Null data leaves the pager untouched and shows no error panel.
                if (response.getData() != null) {
                    menuList = response.getData();
                    setupViewPager();
                }
            }
        });
    }

    /**
     * 设置fragment
     */
    public void setupViewPager() {
        // Pages and titles are appended, and entry i of menuList yields page i and title i.
        for (int i = 0; i < menuList.size(); i++) {
            currentFragment = new HomeMainTrendsNewNomalFragment();
            // The code is trimmed so surrounding whitespace in the server value does not reach the
            // child page.
            currentFragment.setMenuCode(menuList.get(i).getMenu_code().trim());
            fragments.add(currentFragment);

            // Names longer than five characters keep only their first five: a seven-character name
            // keeps characters 0 to 4, while a name of five or fewer passes unchanged.
            if(menuList.get(i).getMenu_name().length() > 5){
                tabTitles.add(menuList.get(i).getMenu_name().substring(0,5));
            }else{
                tabTitles.add(menuList.get(i).getMenu_name());
            }
        }

        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays alive once created
        // instead of being rebuilt when swiped away; with 4 pages the limit is 4.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page is tracked with its tab title as both label and value.
                if (tabTitles != null && tabTitles.size() > 0){
                    EventTracker.track("menuclick",tabTitles.get(position),"menu02",tabTitles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // The tab strip is attached after the adapter is set and page 0 is chosen.
        tabStrip.setViewPager(viewPager);
        // The first page is tracked here directly, in the same form as later selections.
        if (tabTitles != null && tabTitles.size() > 0){
            EventTracker.track("menuclick",tabTitles.get(0),"menu02",tabTitles.get(0));
        }
        // With zero or one page there is nothing to switch between, so the tab strip is hidden.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }

        // The empty layout is hidden whenever setup runs, even when the menu list is empty.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 刷新开通vip状态
     */
    private void refreshVipState() {
        //运行更新用户信息的后台服务
        mainActivity.startService(new Intent(mainActivity, UpdateUserInfoService.class));

        // Read again on every refresh so that a login or logout made elsewhere is picked up.
        user= UserManager.getCurrentUser();

        //设置vip状态和标签
        if (UserManager.isLogin()&&user!=null) {
            //已登录
            ImageDisplayHelper.displayLogo(user.getFace(), logo_rl);
            // VIP members see the greeting text and no VIP entry; logged-in non-members see the
            // join prompt with vip_rl visible.
            if (UserManager.isVip() ) {
                tv_vip.setText("尊敬的VIP用户，您好");
                vip_rl.setVisibility(View.GONE);
            } else {
                tv_vip.setText("开通VIP会员看大片");
                vip_rl.setVisibility(View.VISIBLE);
            }
        } else {
            //未登录
            ImageDisplayHelper.displayLogo("",logo_rl);
            tv_vip.setText("开通VIP会员看大片");
            vip_rl.setVisibility(View.VISIBLE);
        }
        // Assigning listeners on each refresh replaces the earlier ones instead of stacking them.
        vip_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(mainActivity, MyVipActivity.class);
                startActivity(intent3);
            }
        });
        logo_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked live at tap time, but user is the value read at the last
                // refresh; a logged-out tap opens the login screen.
                if (UserManager.isLogin()&&user!=null) {
                    Intent intent3 = new Intent(mainActivity, MyVipActivity.class);
                    startActivity(intent3);

                } else {
                    Intent intent = new Intent(mainActivity, LoginActivity.class);
                    startActivity(intent);
                }
            }

        });
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        StatusBarHelper.setStatusBar(mainActivity, false);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);


        noNetworkLayout.setOnClickListener(this);
        mVideoSearch.setOnClickListener(this);

        // Fresh lists are created here, before any setupViewPager call appends to them.
        fragments = new ArrayList<>();
        currentFragment = new HomeMainTrendsNewNomalFragment();
        tabTitles = new ArrayList<>();
        if (NetworkUtils.isNetworkAvailable(mainActivity)) {
            noNetworkLayout.setVisibility(View.GONE);
            // equals is called on the activity's home code, so a null menuCode falls to the VIP
            // branch. A non-null cache is used directly; a null one triggers a fetch.
            if (mainActivity.mHomeMenuCode.equals(menuCode)) {
                if (mainActivity.mHomeSubMenus != null) {
                    menuList = mainActivity.mHomeSubMenus;
                    setupViewPager();
                } else {
                    loadSubMenus();
                }
            } else {
                if (mainActivity.mVipSubMenus != null) {
                    menuList = mainActivity.mVipSubMenus;
                    setupViewPager();
                } else {
                    loadSubMenus();
                }
            }
        } else {
            // While offline the pager stays empty until a tap on this panel succeeds.
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so that VIP changes made in other screens show up.
        refreshVipState();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        return View.inflate(mainActivity, R.layout.fragment_mv_vip, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The intent is created here, ahead of the onHiddenChanged broadcasts that reuse it.
        refreshIntent = new Intent("android.intent.action.MVF_CHANGED");
        user = UserManager.getCurrentUser();
        // This value decides which cached sub-menu list initViews and the retry path use.
        menuCode = getMenuCode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show only broadcast the new state. Showing also refreshes the header and status
        // bar, since a hidden fragment that is shown again does not go through onResume.
        if (hidden) {
            refreshIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshIntent);
        } else {
            refreshIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshIntent);
            refreshVipState();
            StatusBarHelper.setStatusBar(mainActivity, false);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent = null;

        switch (v.getId()) {

            case R.id.layout_nonetwork:
                if (NetworkUtils.isNetworkAvailable(mainActivity)) {
                    // A null menuCode ends the retry before the comparison, leaving the panel
                    // visible.
                    if (menuCode == null) {
                        return;
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    // This is the same cache-or-fetch choice as in initViews, with equals called
                    // on menuCode here instead.
                    if (menuCode.equals(mainActivity.mHomeMenuCode)) {
                        if (mainActivity.mHomeSubMenus != null) {
                            menuList = mainActivity.mHomeSubMenus;
                            setupViewPager();
                        } else {
                            loadSubMenus();
                        }
                    } else {
                        if (mainActivity.mVipSubMenus != null) {
                            menuList = mainActivity.mVipSubMenus;
                            setupViewPager();
                        } else {
                            loadSubMenus();
                        }
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.search_rl:
                intent = new Intent(mainActivity, NewSerachActivity.class);
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 2);
                break;

            default:
                break;
        }

        // Only the search case builds an intent, so retry taps and unknown ids start no activity.
        if (intent != null) {
            startActivity(intent);
        }
    }

}
