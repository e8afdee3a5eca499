/*
 * Hosts a game tab with a title bar, a search entry and a ViewPager holding a single
 * HomeMainTrendsNewNomalFragment page. initData creates the broadcast Intent that onHiddenChanged
 * reuses to announce hide and show through LocalBroadcastManager. onHiddenChanged therefore
 * depends on initData having run first. initViews builds the pager, hides the tab strip and
 * message icon, and routes search clicks to onClick, which opens NewSerachActivity with search
 * type 1.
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

public class HomeAppTrendsFragment extends BaseFragment2 {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private RelativeLayout searchLayout;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    private TextView titleView;
    private MainActivity activity;
    /**
     * Created once in initData and reused for every broadcast; the ishidd extra is overwritten
     * before each send.
     */
    private Intent broadcastIntent;

    private BaseFragment trendsFragment;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @Override
    protected View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        this.activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_app, null);
    }

    @Override
    public void initData() {
        super.initData();
        broadcastIntent = new Intent("android.intent.action.APPF_CHANGED");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        titleView = (TextView) view.findViewById(R.id.titlebar_title);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        // With a single page the strip is hidden, but it is still attached to the pager below.
        tabStrip.setVisibility(View.GONE);
        messageIv.setVisibility(View.GONE);
        titleView.setText(R.string.bottombar_game);
        searchLayout.setOnClickListener(this);

        trendsFragment =  HomeMainTrendsNewNomalFragment.newInstance(true);
        trendsFragment.setMenuCode("YY0101");

        fragments = new ArrayList<>();
        fragments.add(trendsFragment);
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.bottombar_game));
        viewPager.setAdapter(new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        // The offscreen limit equals the page count, which is 1 here.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only search_rl builds an intent; any other id leaves intent null, so nothing starts.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 1);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            // Receivers get the hidden state through the ishidd extra: true here, false in the
            // other branch.
            broadcastIntent.putExtra("ishidd",true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
        }else{
            broadcastIntent.putExtra("ishidd",false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
            // Only the visible case reapplies the status bar setup done in initViews.
            StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        }
    }
}
