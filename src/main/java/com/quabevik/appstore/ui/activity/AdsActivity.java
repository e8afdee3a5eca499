/*
 * Shows an ad image loaded from the intent's image URL with a skip countdown, then opens the main
 * screen. initWidget draws the first count, and onResume starts one-second ticks through the
 * handler. Each tick redraws the count and decrements mLeftTime until it goes negative, which
 * calls skipToMain. Tapping the ad or bottom image opens the intent's link instead, and the skip
 * views jump straight to the main screen.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.RecommendClickRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import base.BaseActivity3;

/**
 * 广告页
 */
public class AdsActivity extends BaseActivity3 {

    @BindView(R.id.ads_img)
    ImageView mAdsImg;
    @BindView(R.id.skip_tv)
    TextView mSkipTv;
    @BindView(R.id.skip_ll)
    LinearLayout mSkipLL;
    @BindView(R.id.bottom_imgview)
    ImageView mBottomImg;

    /**
     * Set to false once a link is opened, so that skipToMain no longer starts the main screen.
     */
    private boolean autoJump = true;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateLeftTime();
            scheduleTick();
        }
    };

    /**
     * Starting from 3, the text shows 3 at initWidget, then 2, 1 and 0 on the next three ticks.
     * The third tick leaves mLeftTime at -1, so its scheduleTick jumps to main about three seconds
     * after onResume.
     */
    private int mLeftTime = 3;
    private String imgUrl;
    private String linkUrl;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ads);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            imgUrl = intent.getStringExtra("imgurl");
            linkUrl = intent.getStringExtra("linkurl");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mAdsImg.setOnClickListener(this);
        mBottomImg.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);
        mSkipLL.setOnClickListener(this);
        mAdsImg.setScaleType(ImageView.ScaleType.FIT_XY);
        updateLeftTime();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ads_img:
            case R.id.bottom_imgview:
                // With no link URL, a tap on either image does nothing and the countdown
                // continues.
                if (!TextUtils.isEmpty(linkUrl)) {
                    autoJump = false;
                    RecommendClickRouter.openDeepLink(this, linkUrl, true);
                    finish();
                }
                break;
            default:
                // Every other clicked view, namely the skip text and its container among the views
                // given this listener here, ends the countdown at once.
                skipToMain();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing pending messages keeps a queued tick from firing after the screen is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleTick();
        ImageLoader.getInstance().displayImage(imgUrl, mAdsImg);
    }
    
    private void skipToMain() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Keeps a tick that arrives after a link was opened from also starting the main screen.
        if (autoJump) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void scheduleTick() {
        // Once the count is negative, skipToMain clears and nulls mHandler, so the null check
        // below posts no further tick.
        if (mLeftTime < 0) {
            skipToMain();
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void updateLeftTime() {
        if (mLeftTime >= 0) {
            mSkipTv.setText(String.format(getString(R.string.skip_ads_text),mLeftTime));
            Spannable sp = new SpannableString(mSkipTv.getText());
            // Enlarges only the character at index 4 of the formatted text to 14 dp (the end index
            // 5 is exclusive), and the true flag makes the size device-independent.
            sp.setSpan(new AbsoluteSizeSpan(14, true), 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mSkipTv.setText(sp);
            mLeftTime--;
        }
    }
}
