/*
 * Builds a tabbed content screen: one child list fragment per sub-menu entry, paged in a ViewPager
 * under a tab strip, with header buttons for search, messages and missions, and a reward button.
 * initData reads the current user and the menu code and starts the recommendation request.
 * initViews uses that code to take sub-menus cached on MainActivity or fetch them in the
 * background, and setupPages turns menuCodes into pages and titles. Hiding and showing are
 * broadcast locally, and onResume and re-showing refresh the message and mission red dots. The
 * fields fragments, titles and menuCodes are shared by these steps, and setupPages needs the lists
 * created in initViews.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.quabevik.appstore.domain.RecommendDatabean;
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
import com.quabevik.appstore.ui.view.RecommendClickRouter;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import executor.ThreadPool;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.BaseFragment2;

import app.util.AppNavigator;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

import analytics.EventTracker;

/**
 * @description 首页内容界面
 */
public class HomeMVTrendsFragment extends BaseFragment2 {

    /**
     * Kept parallel to titles: fragment i is shown under title i. setupPages appends to both lists
     * and does not clear them.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private User user;
    /**
     * Menu code from getMenuCode. It is compared with MainActivity's home code to choose between
     * the home and VIP sub-menu lists, and loadSubMenus sends it as the "code" parameter.
     */
    private String code;
    private LinearLayout emptyView;
    private MainActivity activity;
    private RelativeLayout noNetworkLayout;
    private PagerSlidingHomeTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * A single Intent is reused for every visibility broadcast; its "ishidd" extra is overwritten
     * before each send.
     */
    private Intent mvChangedIntent;

    @BindView(R.id.message_rl)
    RelativeLayout messageRl;
    @BindView(R.id.mission_rl)
    RelativeLayout mMissionRl;
    @BindView(R.id.search_rl)
    RelativeLayout mVideoSearch;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;
    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;
    @BindView(R.id.vrmodel_rl)
    RelativeLayout mVrModelRl;
    @BindView(R.id.ib_reward)
    ImageButton ibReward;

    /**
     * Filled either from a sub-menu list cached on MainActivity or from the getsubmenulist
     * response; setupPages builds one page per entry.
     */
    public List<MenuCodeBean> menuCodes;
    /**
     * Holds the last page fragment created; initViews first sets it to an unused placeholder
     * instance.
     */
    private BaseFragment currentFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to MainActivity, whose cached menu codes and sub-menu lists
        // are read later; any other host activity causes a ClassCastException here.
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.fragment_mv, null);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mvChangedIntent = new Intent("android.intent.action.MVF_CHANGED");
        user = UserManager.getCurrentUser();
        code = getMenuCode();
        loadRecommend();
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        noNetworkLayout = (RelativeLayout) contentView.findViewById(R.id.layout_nonetwork);
        viewPager = (ViewPager) contentView.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingHomeTabStrip) contentView.findViewById(R.id.label_tabs);
        emptyView = (LinearLayout) contentView.findViewById(R.id.list_empty);

        noNetworkLayout.setOnClickListener(this);
        mVideoSearch.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        mMissionRl.setOnClickListener(this);
        mVrModelRl.setOnClickListener(this);

        fragments = new ArrayList<Fragment>();
        currentFragment = new HomeMainTrendsNewNomalFragment();
        titles = new ArrayList<String>();
        // When online, the no-network overlay is hidden and a sub-menu list is chosen. If the
        // matching cached list on MainActivity is null, it is fetched off the calling thread. When
        // offline, the overlay stays visible, and tapping it reruns this selection through
        // onViewClick.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            // Any code that differs from the home code, including null, takes the VIP branch.
            if (activity.mHomeMenuCode.equals(code)) {
                if (activity.mHomeSubMenus != null) {
                    menuCodes = activity.mHomeSubMenus;
                    setupPages();
                } else {
                    loadSubMenusLater();
                }
            } else {
                if (activity.mVipSubMenus != null) {
                    menuCodes = activity.mVipSubMenus;
                    setupPages();
                } else {
                    loadSubMenusLater();
                }
            }
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Other components listening locally for this action learn whether the screen is now
        // hidden (true) or shown again (false).
        if (hidden) {
            mvChangedIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mvChangedIntent);
        } else {

            mvChangedIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mvChangedIntent);

            // The user is re-read on each show, so a login or logout made elsewhere is picked up.
            // The last seen message time defaults to an empty string when none is stored.
            user = UserManager.getCurrentUser();
            String lasttime = activity.getSharedPreferences("informationtime", Context.MODE_PRIVATE).getString("time", "");
            if (user != null) {
                updateMessageRedDot(lasttime);
            }
            // The status bar setup is applied again whenever the screen is shown.
            StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);

        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            // Retry path for the no-network overlay. It repeats the initViews selection, but first
            // returns with the overlay left as it is when no menu code is known.
            case R.id.layout_nonetwork:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (code == null) {
                        return;
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    if (code.equals(activity.mHomeMenuCode)) {
                        if (activity.mHomeSubMenus != null) {
                            menuCodes = activity.mHomeSubMenus;
                            setupPages();
                        } else {
                            loadSubMenusLater();
                        }
                    } else {
                        if (activity.mVipSubMenus != null) {
                            menuCodes = activity.mVipSubMenus;
                            setupPages();
                        } else {
                            loadSubMenusLater();
                        }
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 2);
                break;

            // The message dot is cleared before the login check, so it also disappears when the
            // login screen opens instead of the message list.
            case R.id.message_rl:
                mMessageRedDot.setVisibility(View.GONE);
                if (UserManager.isLogin()) {
                    intent = new Intent(getActivity(), MessageListActivity.class);
                } else {
                    openLogin();
                }
                break;

            case R.id.mission_rl:
                if (UserManager.isLogin()) {
                    intent = new Intent(getActivity(), MyMissionActivity.class);
                } else {
                    // Opens login for a result with request code 100, the same code openLogin
                    // uses.
                    AppNavigator.navigateForResult(getActivity(), LoginActivity.class, 100);
                }

                break;
        }
        // Only search and the logged-in message and mission cases set an intent; the retry and
        // login cases have already done their work.
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void loadRecommend() {
        // A one-element array lets the network callback and the click listener share the parsed
        // result, since captured locals must be effectively final.
        final RecommendDatabean[] params = new RecommendDatabean[1];
        // No request is sent when offline, but the click listener below is still attached and the
        // button keeps its current visibility.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams requestParams = createRequestParams("getrecommendcontentlist");
            requestParams.addFormDataPart("code", "activerecommend ");
            requestParams.addFormDataPart("per_page", "");
            requestParams.addFormDataPart("page", "");
            HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getrecommendcontentlist",
                    requestParams, new ResponseCallback<StringResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(StringResponse response) {
                    try {
                        params[0] = JsonUtils.fromJson2(response.getData(), RecommendDatabean.class);

                        // The reward button is shown only for a non-null bean with at least one
                        // result. A parse exception is printed and leaves the visibility
                        // unchanged.
                        if (null != params[0] && params[0].getResult_set().size() > 0) {
                            ibReward.setVisibility(View.VISIBLE);
                        } else {
                            ibReward.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

            });
        }
        // The listener reads params[0] when clicked, so it uses whatever the last successful
        // response stored.
        ibReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendClickRouter.openRecommendItem(activity, params[0].getResult_set(), params[0].getTemplate_code(),
                        0, Boolean.TRUE, params[0].getRecommend_title(), 10000000);
            }
        });
    }

    /**
     * Fetches one notification (per_page 1, page 1) for the current user and compares its runtime
     * with lasttime. For example, a stored "A" and a newest runtime "B" show the dot, while equal
     * values or an empty list hide it. The field user must be non-null; both callers check this
     * first.
     */
    public void updateMessageRedDot(final String lasttime) {
        RequestParams httpParams = createRequestParams("listnotifies");
        httpParams.addFormDataPart("user_id", user.getUser_id());
        httpParams.addFormDataPart("last_time", "");
        httpParams.addFormDataPart("per_page", 1);
        httpParams.addFormDataPart("page", 1);
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/member/notify/listnotifies", httpParams,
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
            public void onSuccess(StringResponse response) {
                try {
                    List<MessageListBean> notiBeanList = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);
                    if (notiBeanList != null && notiBeanList.size() > 0) {
                        if (!notiBeanList.get(0).getRuntime().equals(lasttime)) {
                            mMessageRedDot.setVisibility(View.VISIBLE);
                        } else {
                            mMessageRedDot.setVisibility(View.GONE);
                        }
                    } else {
                        mMessageRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    public void updateMissionRedDot() {
        // The mission dot shows until MyMissionActivity reports that missions were seen today.
        if (MyMissionActivity.isMissionSeenToday()) {
            mMissionRedDot.setVisibility(View.GONE);
        } else {
            mMissionRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh as on re-show. The mission dot is updated even when no user is logged in,
        // but the message dot only when one is.
        user = UserManager.getCurrentUser();
        String lasttime = activity.getSharedPreferences("informationtime", Context.MODE_PRIVATE).getString("time", "");
        if (user != null) {
            updateMessageRedDot(lasttime);
        }
        updateMissionRedDot();
    }

    /**
     * 请求子目录
     */
    private void loadSubMenus() {
        // Returns silently when there is no connection, without touching the overlay. Stored
        // location values default to empty strings, and guests send an empty user_id. A non-null
        // response replaces menuCodes and builds pages; a failure shows the overlay so the user
        // can tap to retry.
        if (!NetworkUtils2.isConnected()) return;
        String latitude = PrefsHelper.getString2(AppContext.getContext(),"app_location","latitude","");
        String longitude = PrefsHelper.getString2(AppContext.getContext(),"app_location","longitude","");
        String address = PrefsHelper.getString2(AppContext.getContext(),"app_location","address","");
        RequestParams httpParams = createRequestParams("getsubmenulist");
        httpParams.addFormDataPart("code", code);
        httpParams.addFormDataPart("latitude", latitude);
        httpParams.addFormDataPart("longitude", longitude);
        httpParams.addFormDataPart("address",address);
        // This local variable shadows the field and is read fresh for this request.
        User user = UserManager.getCurrentUser();
        if (user != null) {
            httpParams.addFormDataPart("user_id", user.getUser_id());
        } else {
            httpParams.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getsubmenulist", httpParams,
                new ResponseCallback<MenuListResponse>() {
            @Override
            public void onSuccess(MenuListResponse response) {
                if (response.getData() != null) {
                    menuCodes = response.getData();
                    setupPages();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hands loadSubMenus to ThreadPool so the caller returns at once.
     */
    private void loadSubMenusLater() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                loadSubMenus();
            }
        });
    }


    public void setupPages() {
        // Each entry becomes a new list fragment that is given its trimmed menu code, for example
        // " hot " becomes "hot". Its title is stored at the same index.
        for (int i = 0; i < menuCodes.size(); i++) {

            currentFragment = new HomeMainTrendsNewNomalFragment();
            ((HomeMainTrendsNewNomalFragment) currentFragment).setMenuCode(menuCodes.get(i).getMenu_code().trim());

            fragments.add(currentFragment);
            // tab titles are cut to at most 5 characters
            if (menuCodes.get(i).getMenu_name().length() > 5) {
                titles.add(menuCodes.get(i).getMenu_name().substring(0, 5));
            } else {
                titles.add(menuCodes.get(i).getMenu_name());
            }

        }

        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);


        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays alive once created; for
        // example, four menus give a limit of four.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each tab the user switches to is logged with its title, under the "menu02"
                // category.
                if (titles != null && titles.size() > 0) {
                    EventTracker.track("menuclick", titles.get(i), "menu02", titles.get(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The first tab is selected and attached to the strip, and its menuclick event is logged
        // explicitly here.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        if (titles != null && titles.size() > 0) {
            EventTracker.track("menuclick", titles.get(0), "menu02", titles.get(0));
        }
        // With zero or one page, the tab strip is hidden. Otherwise it keeps its current
        // visibility.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }
        // The empty view is hidden once setup finishes, even when menuCodes was empty and no page
        // was added.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Uses request code 100, matching the login launch in the mission case.
     */
    private void openLogin() {
        AppNavigator.navigateForResult(getActivity(), LoginActivity.class, 100);
    }

}
