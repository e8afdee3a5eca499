/*
 * Shows one downloadable episode of a video (title, formatted file size and a download marker)
 * inside VideoDetailWithPlayerActivity and lets the user start its download. The constructor takes
 * the video data, the episode index, and the activity's download-count badge and root layout.
 * initData fills the views once, and refreshDownloadState later re-reads the download count and
 * the activity's prepareLocalSource result to reset the marker and click handling.
 * refreshDownloadState is reached through the handler, which onResume and setUserVisibleHint post
 * to, so it runs after the current callback returns.
 */
package com.quabevik.appstore.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Quabevik_data;
import com.quabevik.appstore.domain.VideoPlayInfoData;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.quabevik.appstore.ui.view.FlyAnimationHelper;

import app.db.DownloadManager;

import base.BaseFragment2;

/**
 * Silences the lint rule on fragment constructors, because every input reaches this fragment only
 * through the five-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class VideoDownloadInfoFragment extends BaseFragment2{


    @BindView(R.id.iv_downloadflag)
    ImageView mDownloadFlag;

    @BindView(R.id.ll_videodata)
    LinearLayout mLvideodata;

    @BindView(R.id.tv_size)
    TextView mVideoSize;

    @BindView(R.id.tv_name)
    TextView mVideoTitle;

    private VideoDetailWithPlayerActivity activity;
    /**
     * Holds the result of activity.prepareLocalSource(). When it is true, the marker is shown and
     * no download listener is installed.
     */
    private boolean isBought;

    private DownloadManager taskManager;

    private Quabevik_data quabevikData;

    private VideoPlayInfoData videoPlayInfo;

    /**
     * Position of this episode in the first video's Quabevik_data list. It must be in range, or
     * get(index) throws when the data is read.
     */
    private int index;

    /**
     * Download-count badge owned by the activity. refreshDownloadState hides it at zero and
     * otherwise shows the number.
     */
    private TextView countView;

    private RelativeLayout layout;

    /**
     * Starts as the constructor argument and is overwritten by DownloadManager's count on each
     * refresh. The click handler passes this value to the fly animation.
     */
    private int count;

    /**
     * Any message, whatever its what value, leads to a full refresh. Both senders post 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            refreshDownloadState();
        }
    };

    public VideoDownloadInfoFragment(VideoPlayInfoData viedodata, int index, TextView tv_downloadcount, RelativeLayout root, int count){
        this.videoPlayInfo  = viedodata;
        this.index = index;
        this.countView = tv_downloadcount;
        this.layout = root;
        this.count = count;
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (VideoDetailWithPlayerActivity)getActivity();
        // Inflated with a null parent, so the layout's root layout params are not applied from a
        // container.
        View view = View.inflate(activity, R.layout.fragment_downloadinfo, null);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if(videoPlayInfo != null) {
            isBought  = activity.prepareLocalSource();
            // Always reads the first video in the list; index selects only the episode inside it.
            quabevikData =videoPlayInfo.getData().getVideos().get(0).getQuabevik_data().get(index);
            mVideoTitle.setText(videoPlayInfo.getData().getVideos().get(0).getTitle());
            String sizetext = Formatter.formatFileSize(activity, quabevikData.getVideoSize());
            mVideoSize.setText("大小:"+sizetext);
            // The marker starts hidden and becomes visible only when prepareLocalSource reports
            // true or after a click starts a download.
            mDownloadFlag.setVisibility(View.INVISIBLE);

            if (!isBought) {
                mLvideodata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.downloadEpisode(quabevikData);
                        mDownloadFlag.setVisibility(View.VISIBLE);
                        FlyAnimationHelper.animateBadgeFly(layout,mDownloadFlag,countView,count);
                        // Turning clickability off stops repeat taps from starting the same
                        // download twice. refreshDownloadState turns it back on while
                        // prepareLocalSource still reports false.
                        mLvideodata.setClickable(false);
                    }
                });
            } else {
                mDownloadFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts instead of calling directly, so the refresh waits until resume handling has
        // finished.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on every visibility change, both when the fragment becomes shown and when it
        // is hidden.
        handler.sendEmptyMessage(0);
    }

    public void refreshDownloadState(){
        if(videoPlayInfo != null) {
            taskManager = DownloadManager.getInstance();
            // For example, a count of 0 hides the badge, and a count of 3 shows it with the text
            // "3".
            count = taskManager.getDownloadCount();
            if (count == 0) {
                countView.setVisibility(View.INVISIBLE);
            }else{
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(count));
            }
            quabevikData =videoPlayInfo.getData().getVideos().get(0).getQuabevik_data().get(index);
            isBought = activity.prepareLocalSource();
            // Clickability is set explicitly in both states, so a view that was disabled after a
            // click becomes tappable again if the episode is still not local.
            if(!isBought){
                mDownloadFlag.setVisibility(View.INVISIBLE);
                mLvideodata.setClickable(true);
            }else{
                mDownloadFlag.setVisibility(View.VISIBLE);
                mLvideodata.setClickable(false);
            }

            // A fresh listener replaces the earlier one on each refresh. The bought case leaves
            // the last installed listener in place but non-clickable.
            if (!isBought) {
                mLvideodata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.downloadEpisode(quabevikData);
                        mDownloadFlag.setVisibility(View.VISIBLE);
                        FlyAnimationHelper.animateBadgeFly(layout,mDownloadFlag, countView, count);
                        mLvideodata.setClickable(false);
                    }
                });
            } else {
                mDownloadFlag.setVisibility(View.VISIBLE);
            }
        }
    }

}
