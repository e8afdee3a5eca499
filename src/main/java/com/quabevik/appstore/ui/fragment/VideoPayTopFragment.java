/*
 * Hosts two VideoPayRecordFragment lists, typed "canplay" and "timeout", and swaps one into the
 * fragvpccontent container when its radio button is clicked. The "canplay" list is shown first.
 * Both child instances are created once in initViews and reused on every switch.
 */
package com.quabevik.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;

import com.quabevik.appstore.R;

import base.BaseFragment;
import base.BaseFragment2;

public class VideoPayTopFragment extends BaseFragment2 {

    @BindView(R.id.canplaybtn)
    RadioButton mCanPlayRbtn;
    @BindView(R.id.noplaybtn)
    RadioButton mNoplayRbtn;

    private BaseFragment canPlayFragment;
    private BaseFragment noPlayFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_videotoprecord, null);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        canPlayFragment = new VideoPayRecordFragment();
        // The type must be set here, before the child is shown, because the child reads it when
        // its views are built.
        canPlayFragment.setType("canplay");
        noPlayFragment = new VideoPayRecordFragment();
        noPlayFragment.setType("timeout");
        // Both buttons share this fragment as their listener, and clicks arrive in onViewClick
        // below.
        mCanPlayRbtn.setOnClickListener(this);
        mNoplayRbtn.setOnClickListener(this);
        showFragment(canPlayFragment);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the two button ids switch lists; any other id falls through with no change.
        switch (view.getId()){
            case R.id.canplaybtn:
                showFragment(canPlayFragment);
                break;
            case R.id.noplaybtn:
                showFragment(noPlayFragment);
                break;
        }
    }

    public void showFragment(BaseFragment fragment) {
        replaceFragment(R.id.fragvpccontent,fragment);
    }
}
