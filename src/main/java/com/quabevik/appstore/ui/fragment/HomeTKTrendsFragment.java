/*
 * Shows a single-page pager holding one TK info fragment, with the title bar's search entry
 * opening the search screen. initViews sets up the status bar and title, builds the one page, and
 * hides the tab strip because there is only that one page. Hiding or showing the fragment sends a
 * local broadcast with the hidden flag, and showing it also sets up the status bar again.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.BaseFragment2;

public class HomeTKTrendsFragment extends BaseFragment2 {
    private MainActivity activity;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private RelativeLayout searchLayout;
    private Intent broadcastIntent;

    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    private BaseFragment currentFragment;
    private TextView titleText;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_app, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The same intent is reused for every hidden-state broadcast, and onHiddenChanged only
        // changes its extra.
        broadcastIntent = new Intent("android.intent.action.APPF_CHANGED");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        // The strip stays hidden for the single page but is still attached to the pager at the end
        // of initViews.
        tabStrip.setVisibility(View.GONE);
        messageIv.setVisibility(View.GONE);
        titleText.setText(R.string.bottombar_tk);
        searchLayout.setOnClickListener(this);
        // The child fragment receives one code through newInstance and a separate menu code
        // through setMenuCode.
        currentFragment = HomeMainTrendsTkInfoFragment.newInstance("TK2020");
        currentFragment.setMenuCode("YY2020");
        fragments = new ArrayList<>();
        fragments.add(currentFragment);
        titles = new ArrayList<>();
        // The only title repeats the title bar text, so fragments and titles each hold one entry
        // at index 0.
        titles.add(getResources().getString(R.string.bottombar_tk));
        viewPager.setAdapter(new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        // With one page, the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                // Search type 1 here, while the news fragment passes 2.
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 1);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            broadcastIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(broadcastIntent);
        } else {
            broadcastIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(broadcastIntent);
            // Only showing the fragment restores the status bar setup; hiding it just sends the
            // broadcast.
            StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        }
    }
}
