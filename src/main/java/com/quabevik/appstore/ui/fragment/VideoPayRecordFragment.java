/*
 * Lists the current user's purchase records page by page in a pull-to-refresh grid inside
 * PayRecordActivity. The type string picks the is_expired flag sent with every request: "canplay"
 * asks for unexpired records, and any other value asks for expired ones. initViews builds the
 * adapter over the records list and installs the listeners, and initListeners ends by calling
 * refreshData, which loads the current page or shows the no-network view. Each successful
 * loadRecords response appends to records, clearing the list first for page 1, and advances page.
 * onFinish then resets the grid and refresh header and picks the footer state from the batch size.
 */
package com.quabevik.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import listener.OnRefreshListener;
import listener.LoadMoreListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.VideoPayRecordAdapter;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.domain.VideoPayRecordBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.PayRecordActivity;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import base.BaseFragment2;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * 描述：视频购买记录列表使用的fragment
 *
 */
public class VideoPayRecordFragment extends BaseFragment2 {

    @BindView(R.id.gv_game)
    GridViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * Comes from getType() in initViews, so it must be set before the view is built; loadRecords
     * calls equals on it.
     */
    private String type;
    /**
     * Next page to request. It starts at 1 and is set to the loaded page plus one only after a
     * response parses.
     */
    private int page = 1;
    /**
     * Size of the most recent batch. onFinish resets it to 0, so a failed or unparsable request
     * counts as a short batch the next time.
     */
    private int lastLoadCount = 0;
    private List<VideoPayRecordBean> records;
    private VideoPayRecordAdapter adapter;
    private PayRecordActivity activity;
    private User user;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (PayRecordActivity) getActivity();
        View view = View.inflate(activity, R.layout.aty_payrecord, null);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        type = getType();
        user = UserManager.getCurrentUser();
        records = new ArrayList<>();
        adapter = new VideoPayRecordAdapter(this, records,"recommend");
        mGvVideos.setAdapter(adapter);
        // Load-more is enabled from the start; onFinish decides after each request whether more
        // pages remain.
        mGvVideos.setHasLoadMore(true);

        initListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData(true);
            }
        });
    }


    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * 有网络时加载购买记录，否则显示无网络界面
     *
     * @param isShowToast 无网络时是否提示
     */
    void refreshData(boolean isShowToast) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The empty layout is shown while the request runs. onFinish hides it again.
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadRecords(page);

        } else {
            emptyLayout.setVisibility(View.GONE);
            // The no-network view replaces the list only when nothing has been loaded yet; once a
            // page is loaded, the existing records stay on screen.
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }

            if (isShowToast) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            }
        }

    }

    /**
     * The parameter shadows the field, so the callbacks below see the page that was requested, not
     * the advanced field.
     */
    void loadRecords(final int page) {
        RequestParams params = createRequestParams("getbuyprogramrecordlist");
        params.addFormDataPart("user_id",user.getUser_id());
        if(type.equals("canplay")){
            params.addFormDataPart("is_expired", false);
        } else{
            params.addFormDataPart("is_expired", true);
        }

        // 15 per page is also the threshold in onFinish that decides whether another page exists.
        params.addFormDataPart("per_page", 15);
        params.addFormDataPart("page", page);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/store/buy/getbuyprogramrecordlist",params,new ResponseCallback<StringResponse>(){

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtils.showShortToastOnActivity(errorMsg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    List list = JsonUtils.fromJsonArray(response.getData(), VideoPayRecordBean[].class);
                    // A page-1 response replaces the list, so pull-to-refresh rebuilds it instead
                    // of appending duplicates.
                    if (page == 1) {
                        records.clear();
                    }
                    // For example, a successful load of page 2 sets the field to 3, which the next
                    // load-more then requests.
                    VideoPayRecordFragment.this.page = page + 1;
                    lastLoadCount = list.size();
                    records.addAll(list);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips all view updates once the hosting activity is finishing.
                if (!activity.isFinishing()) {
                    emptyLayout.setVisibility(View.GONE);

                    mGvVideos.r();
                    // Tests the page just requested. Page 1 resets the refresh frame, and later
                    // pages reset the grid's footer.
                    if (page == 1) {
                        mPtrLayout.t();
                    } else {
                        mGvVideos.o();
                    }

                    // The footer state is chosen in order: no network, then a batch under 15
                    // (including 0 after a failure), otherwise a full batch. For example, 7 items
                    // takes the middle branch and 15 takes the last.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        mGvVideos.q();
                    } else if (lastLoadCount < 15) {
                        mGvVideos.t();
                    } else {
                        mGvVideos.u();
                    }

                    lastLoadCount = 0;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // When nothing is loaded yet, the empty layout is shown while the first request
                // runs.
                if (records.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvVideos.m();
                } else {
                    mGvVideos.s();
                }
            }
        });
    }

    void initListeners() {
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (NetworkUtils2.isConnected()) {
                    // Pull-to-refresh always asks for page 1, which clears and refills records on
                    // success.
                    loadRecords(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    // Without a connection the refresh frame is reset at once, since no request
                    // will reach onFinish.
                    mPtrLayout.t();
                }
                mGvVideos.m();
            }
        });

        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    // Load-more uses the field, the first page not yet loaded.
                    loadRecords(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.o();
                }
            }
        });

        // The first load runs silently: no toast if the network is down.
        refreshData(false);
    }

}
