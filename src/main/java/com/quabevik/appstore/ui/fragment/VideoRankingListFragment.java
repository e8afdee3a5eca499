/*
 * Shows one category's video ranking as a paged grid with pull-to-refresh and load-more.
 * createView inflates the layout and keeps the host activity, initData takes the category id, and
 * initViews creates the adapter over a shared list, wires the listeners and starts the first load.
 * loadPage requests one page, and its callbacks update the list, the next-page counter and the
 * size of the last page. onFinish then uses that size to choose the grid's end state.
 */
package com.quabevik.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.HotRankingAdapter;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.RankingVideoActivity;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;

import org.json.JSONObject;

public class VideoRankingListFragment extends BaseFragment2 {
    /**
     * Sent as per_page and compared with lastPageSize to tell a full page from a short one.
     */
    static final int PAGE_SIZE = 15;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    private HotRankingAdapter adapter;
    private RankingVideoActivity activity;
    private List<ColumnVideoBean> videos;
    private String categoryId;
    private int categoryIndex;
    @BindView(R.id.gv_game)
    GridViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    /**
     * Next page to request; starts at 1 and advances only after a page parses successfully.
     */
    private int page = 1;
    /**
     * Written by onSuccess, read and reset to 0 by onFinish, so a failed or unparsed request
     * counts as a short page.
     */
    private int lastPageSize = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The assignment keeps the host cast for later use; hosting this fragment in any other
        // activity type throws ClassCastException here.
        View view = View.inflate(activity = (RankingVideoActivity) getActivity(), R.layout.aty_videoranking, null);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        categoryId = getMenuCode();
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        // The adapter holds this same list, which is changed in place, so notifyDataSetChanged
        // shows new items.
        videos = new ArrayList<>();
        adapter = new HotRankingAdapter(this, videos, "recommend", "", categoryIndex);
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);

        setupListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network view retries with a toast if still offline.
                checkNetworkAndLoad(true);
            }
        });
    }

    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    void checkNetworkAndLoad(boolean showToast) {
        // Online, the empty layout shows during the request and onFinish hides it again; offline,
        // the no-network view appears only while nothing has loaded yet (page 1), so items already
        // shown stay visible.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadPage(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showToast) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            }
        }
    }

    void loadPage(final int queryPage) {
        RequestParams params = createRequestParams("getprogramtoplist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", PAGE_SIZE);
        params.addFormDataPart("page", queryPage);
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/content/getprogramtoplist", params, new ResponseCallback<StringResponse>() {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // The failure message from the callback is shown as given.
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips view updates once the host is closing.
                if (!activity.isFinishing()) {
                    emptyLayout.setVisibility(View.GONE);
                    mGvVideos.r();
                    if (queryPage == 1) {
                        mPtrLayout.t();
                    } else {
                        mGvVideos.o();
                    }
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        mGvVideos.q();
                    } else {
                        // Example: a page of 15 items leaves lastPageSize at 15, not below
                        // PAGE_SIZE, so the else branch runs; 7 items or a failure (0) take the
                        // first branch.
                        if (lastPageSize < PAGE_SIZE) {
                            mGvVideos.t();
                        } else {
                            mGvVideos.u();
                        }
                    }
                    lastPageSize = 0; // 用完了就置零
                }
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    JSONObject jobj = new JSONObject(response.getData());
                    List<ColumnVideoBean> list = JsonUtils.fromJsonArray(jobj.getString("program_set"), ColumnVideoBean[].class);
                    // Clearing only after a successful parse replaces the list on refresh, while a
                    // failed refresh keeps the old items.
                    if (queryPage == 1) {
                        videos.clear();
                    }
                    // Example: a successful load of page 3 sets page to 4 for the next load-more.
                    page = queryPage + 1;
                    lastPageSize = list.size();
                    videos.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error, page and lastPageSize stay unchanged, so a later retry
                    // asks for the same page.
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // An empty list at request start shows the empty layout until onFinish hides it.
                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvVideos.m();
                } else {
                    mGvVideos.s();
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    void setupListeners() {
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Refresh always asks for page 1, whatever page currently holds.
                if (NetworkUtils2.isConnected()) {
                    loadPage(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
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
                    // Load-more asks for the page counter, which onSuccess already moved past the
                    // last loaded page.
                    loadPage(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.o();
                }
            }
        });
        // The first load happens here, quietly, so no toast appears when starting offline.
        checkNetworkAndLoad(false);
    }

}
