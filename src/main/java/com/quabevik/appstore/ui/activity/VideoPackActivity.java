/*
 * Shows one video package: its poster, title, original and package prices, video count, purchase
 * state and a grid of the videos it contains. All of this comes from one package-detail request
 * keyed by the "categoryid" extra. initData reads that id, then initWidget wires the listeners and
 * checks the network. onResume checks again, so the data and purchase state are refetched when the
 * screen returns. Grid clicks open the tapped video. The buy button opens purchase or login for a
 * result, and a result code of 2 marks the package as bought.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PackageDataBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoPackActivity extends TemplateBaseActivity {

    /**
     * Package id from the "categoryid" extra; sent as res_package_id and reused as item_id when
     * buying.
     */
    private int categoryId;

    @BindView(R.id.iv_poster)
    ImageView mPosterIv;
    @BindView(R.id.tv_pack_buy)
    TextView mPackBuyTv;
    @BindView(R.id.tv_pack_price)
    TextView mPackPriceTv;
    @BindView(R.id.tv_original_price)
    TextView mOriginalPriceTv;
    @BindView(R.id.tv_video_num)
    TextView mVideoNumTv;
    @BindView(R.id.lv_video_list)
    MyGridView mVideoListLv;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * Empty until a response arrives, then replaced by the package's program set; grid clicks
     * index into this list by position.
     */
    private List<PackageDataBean.VideoPackageListBean> videoList;
    private BaseListAdapter videoAdapter;

    /**
     * Null until a response parses; widgetClick ignores buy taps while it is still null.
     */
    private PackageDataBean packageData = null;

    /**
     * 检测网络，如果没有网络就显示没有网络界面，有网络就加载数据
     */
    private void checkNetworkAndLoad(boolean hasNetwork) {
        // Online: hides the no-network layout and requests data. Offline: a retry tap (hasNetwork
        // true) only shows a toast and leaves the layout up, while the initial and resume checks
        // (false) show the layout.
        if (NetworkUtils.isNetworkAvailable(this)) {
            nonetworkView.setVisibility(View.GONE);
            loadPackageDetail();
        } else {
            if (hasNetwork) {
                ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            } else {
                nonetworkView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVideoItemClickListener() {
        mVideoListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), VideoDetailWithPlayerActivity.class);
                // The position is valid for videoList because the grid's adapter is built over
                // this same list in the success callback.
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", videoList.get(position).getRel_id());
                startActivity(intent);
            }
        });
    }

    private void loadPackageDetail() {
        // Form fields are res_package_id plus user_id, which is left blank when no one is logged
        // in.
        RequestParams rp = createRequestParams("getrespackagedetial");
        rp.addFormDataPart("res_package_id", categoryId);
        User currentUser = UserManager.getCurrentUser();
        // Both the stored user and the login flag must hold before the real user id is sent.
        if (currentUser != null && UserManager.isLogin()) {
            rp.addFormDataPart("user_id", currentUser.getUser_id());
        } else {
            rp.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getrespackagedetial", rp, new ResponseCallback<StringResponse>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed request only shows the message; the no-network layout is not touched
                // here.
                ToastUtils.showShortToastOnActivity(msg);
            }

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
                    // Any exception from parsing or filling the views, including a null parse
                    // result, lands in the catch below and is shown as a connection-failure toast.
                    packageData = JsonUtils.fromJson2(response.getData(), PackageDataBean.class);
                    ImageDisplayHelper.displayGrayFade(packageData.getIcon(), mPosterIv);
                    titleView.setText(packageData.getTitle());
                    // Prices are concatenated as returned, e.g. an original price of 30 displays
                    // as "原价：30VR币".
                    mOriginalPriceTv.setText("原价：" + packageData.getOriginal_price() + "VR币");
                    mPackPriceTv.setText("打包价：" + packageData.getDiscount_price() + "VR币");
                    mVideoNumTv.setText("打包内容共" + packageData.getContent_num() + "个视频");
                    // An already bought package disables the buy button; otherwise it is made
                    // clickable again.
                    if (packageData.isAlready_buy()) {
                        mPackBuyTv.setText("已购买");
                        mPackBuyTv.setClickable(false);
                    } else {
                        mPackBuyTv.setClickable(true);
                    }
                    // The list and the adapter are both replaced on every successful load,
                    // including the reload on each resume.
                    videoList = packageData.getProgram_set();
                    videoAdapter = new BaseListAdapter<PackageDataBean.VideoPackageListBean>(VideoPackActivity.this,
                            R.layout.item_pack_video, videoList) {
                        @Override
                        public void onViewCreated(ViewHolder holder, View itemView) {
                            super.onViewCreated(holder, itemView);
                        }

                        @Override
                        public void convert(ViewHolder holder, PackageDataBean.VideoPackageListBean item, int position) {
                            // Each grid cell shows the video's title, its price followed by VR币,
                            // and its icon_h image in the rounded poster view.
                            holder.setText(R.id.tv_title, item.getTitle());
                            holder.setText(R.id.tv_price, item.getVrcoin() + "VR币");
                            ImageLoader.getInstance().displayImage(item.getIcon_h(),
                                    (RoundedImageView) holder.getView(R.id.iv_poster));
                        }
                    };
                    mVideoListLv.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Throws if the intent has no extras; a missing "categoryid" key reads as 0.
        categoryId = this.getIntent().getExtras().getInt("categoryid");
        videoList = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mPosterIv.setFocusable(true);
        mPosterIv.setFocusableInTouchMode(true);
        mPosterIv.requestFocus();
        // Buy taps go through the activity as the click listener and are handled in widgetClick.
        mPackBuyTv.setOnClickListener(this);
        mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中横线
        // The retry tap passes true, so staying offline shows only a toast instead of re-showing
        // the layout.
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重试
                checkNetworkAndLoad(true);
            }
        });
        setVideoItemClickListener();
        // First check passes false so being offline shows the no-network layout.
        checkNetworkAndLoad(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a result code of 2 from either the purchase screen
        // or the login screen, both started with request code 0, marks the package as bought
        // without reloading.
        if (resultCode == 2) {
            mPackBuyTv.setText("已购买");
            mPackBuyTv.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, which refreshes already_buy after returning from purchase or
        // login.
        checkNetworkAndLoad(false);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_video_pack);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.tv_pack_buy:
            if (UserManager.isLogin()) {
                // A tap before the detail has loaded does nothing.
                if (packageData == null) {
                    break;
                }
                Intent intent = new Intent();
                // The purchase screen gets the package price, its id, item_type 3 and its title.
                intent.putExtra("item_vrcoin", packageData.getDiscount_price());
                intent.putExtra("item_id", categoryId);
                intent.putExtra("item_type", 3);
                intent.putExtra("item_title", packageData.getTitle());
                intent.setClass(this, BuyOneActivity.class);
                startActivityForResult(intent, 0);
            } else {
                // A user who is not logged in is sent to login for a result instead.
                AppNavigator.navigateForResult(this, LoginActivity.class, 0);
            }
            break;
        }
    }
}
