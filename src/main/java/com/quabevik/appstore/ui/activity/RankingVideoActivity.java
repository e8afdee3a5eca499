/*
 * Shows video rankings as daily and weekly list fragments, either in a tabbed ViewPager or swapped
 * into a container by two radio buttons, with a back control. initData creates both fragments with
 * their menu codes. setupViewPager adds those same instances to the pager, so they must exist
 * before it runs. initWidget builds the pager only when the network is available; otherwise it
 * shows a no-network layout whose tap checks again. The first page shown and each page later
 * selected report a menu click event.
 */
package com.quabevik.appstore.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.ui.fragment.VideoRankingListFragment;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity3;
import base.BaseFragment;

import app.util.NetworkUtils;

import analytics.EventTracker;

public class RankingVideoActivity extends BaseActivity3 {

    @BindView(R.id.tvBack)
    public TextView tvBack;
    private BaseFragment dailyFragment;
    private BaseFragment weekFragment;
    @BindView(R.id.rbGameRecord)
    RadioButton mGameRbtn;
    @BindView(R.id.rbVideoRecord)
    RadioButton mVideoRbtn;

    private List<Fragment> fragments;
    private List<String> titles;

    //ViewPager标签栏
    private PagerSlidingTabStrip tabStrip;
    private TitledFragmentPagerAdapter adapter;
    private ViewPager viewPager;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    //无网络提示
    private RelativeLayout noNetworkLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_ranking_list);
    }

    /**
     * The radio buttons put the same fragment instances the pager holds into this container.
     */
    public void switchFragment(BaseFragment fragment) {
        super.changeFragment(R.id.fragccontent, fragment);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.label_tabs);
        viewPager = (ViewPager) findViewById(R.id.label_pager);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_nonetwork);
        mGameRbtn.setOnClickListener(this);
        mVideoRbtn.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        // The video button starts checked, matching the daily fragment it maps to in widgetClick.
        mVideoRbtn.setChecked(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            setupViewPager();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        // The pager is built on the first tap that finds the network; the layout is then hidden,
        // so it cannot be tapped again to rebuild it.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(RankingVideoActivity.this)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    setupViewPager();
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds to the lists rather than replacing them, so fragments and titles stay in step by
     * position: 0 is daily and 1 is weekly.
     */
    public void setupViewPager() {
        fragments.add(dailyFragment);
        fragments.add(weekFragment);
        titles.add("日排行");
        titles.add("周排行");
        adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, 2, so both ranking pages stay loaded off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A title index equals a page index because titles and fragments were added in the
                // same order.
                if (titles != null && titles.size() > 0) {
                    EventTracker.track("menuclick", titles.get(position), "menu02", titles.get(position));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int status) {

            }

        });
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        // Selecting page 0 while already on page 0 fires no onPageSelected, so the first page's
        // event is sent here.
        if (titles != null && titles.size() > 0) {
            EventTracker.track("menuclick", titles.get(0),  "menu02", titles.get(0));
        }
    }

    @Override
    public void initData() {
        super.initData();
        dailyFragment = new VideoRankingListFragment();
        dailyFragment.setMenuCode(getResources().getString(R.string.menucode_daily_ranking));
        weekFragment = new VideoRankingListFragment();
        weekFragment.setMenuCode(getResources().getString(R.string.menucode_week_ranking));
        // The category event is sent once each time data is initialised, whether or not the pager
        // gets built.
        EventTracker.track("categoryclick", "热点排行", "热点排行", "热点排行");
    }

    /**
     * Video maps to the daily fragment and game maps to the weekly one; ids not listed here are
     * ignored.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rbVideoRecord:
                switchFragment(dailyFragment);
                break;
            case R.id.rbGameRecord:
                switchFragment(weekFragment);
                break;
            case R.id.tvBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key finishes the activity and consumes the event; all other keys go to the base
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
