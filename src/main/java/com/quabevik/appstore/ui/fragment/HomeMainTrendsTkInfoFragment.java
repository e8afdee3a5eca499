/*
 * Shows a category's recommended content as a vertically paged video list, fetched twelve items
 * per request. initViews builds the adapter over mList, sets up the pager, registers the
 * pull-to-refresh and load-more listeners and then starts the first fetch through loadData. Every
 * fetch goes through loadRecommendList. Its success handler fills mList and advances nextPage, and
 * its finish handler uses lastPageSize to decide whether load-more stays on. Selecting a page in
 * the pager only refreshes the adapter.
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

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.VideoListAdapter2;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.viewpagerlayoutmanager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import com.quabevik.appstore.ui.view.viewpagerlayoutmanager.OnViewPagerListener;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

public class HomeMainTrendsTkInfoFragment extends BaseFragment2 {

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    /**
     * Page number the next fetch asks for. It starts at 1 and pull-to-refresh resets it to 1.
     * After a successful parse it becomes page + 1, so a parsed page 3 makes it 4.
     */
    private int nextPage = 1;
    /**
     * Read from the "code" argument and sent as the "code" form field. It stays null when the
     * fragment has no arguments.
     */
    private String categoryCode;
    /**
     * Item count of the last parsed response, checked against the page size of 12 in onFinish and
     * then reset to 0. When no response was parsed it is still 0, which turns load-more off.
     */
    private int lastPageSize = 0;
    private List<HomeRecommendBean> mList;
    private VideoListAdapter2 adapter;
    /**
     * 保存第一个可见的item position
     */
    public static int scrollPosition;
    private ViewPagerLayoutManager layoutManager;

    /**
     * Stores the code under "code", the key initViews reads back.
     */
    public static HomeMainTrendsTkInfoFragment newInstance(String code) {
        HomeMainTrendsTkInfoFragment tkInfoFragment = new HomeMainTrendsTkInfoFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        tkInfoFragment.setArguments(args);
        return tkInfoFragment;
    }

    /**
     * 设置翻页布局管理器,选中新页面时刷新列表
     */
    private void setupPager() {
        layoutManager = new ViewPagerLayoutManager(getActivity());
        mGvVideos.setLayoutManager(layoutManager);
        // scrollPosition is static, so every instance shares it. This class only reads it.
        mGvVideos.scrollToPosition(scrollPosition);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A page change triggers no fetch. New items arrive only through the load-more and
                // refresh listeners.
                refreshAdapter();
            }

            @Override
            public void onInitComplete() {
            }
        });
    }

    /**
     * 目前的刷新
     */
    private void refreshAdapter() {
        if (null != adapter) {
            adapter.refresh();
        }
    }

    @Override
    protected View createView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getContext(), R.layout.aty_brandlist, null);
    }

    @Override
    protected void initViews(View layout) {
        super.initViews(layout);
        if (getArguments() != null) {
            categoryCode = getArguments().getString("code");
        }
        mList = new ArrayList<>();
        // mList is created before the adapter. Later it is changed in place with clear and addAll,
        // each followed by notifyDataSetChanged.
        adapter = new VideoListAdapter2(getActivity(), mList);
        mGvVideos.setAdapter(adapter);
        setupPager();
        mGvVideos.setHasLoadMore(true);// 加载更多
        // initListeners ends with loadData(false), so both listeners are registered before the
        // first request starts.
        initListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the no-network view passes true, so a second failure shows a
                // toast.
                loadData(true);
            }
        });
    }

    public void loadData(boolean showError) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadRecommendList(nextPage);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The no-network view appears only while nothing has loaded yet. A failure on a later
            // page keeps the loaded list visible.
            if (nextPage == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            // The first load from initListeners passes false, so an offline start stays silent
            // apart from the no-network view.
            if (showError) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                mPtrLayout.t();
                mGvVideos.f();
            }
        }
    }

    public void loadRecommendList(final int page) {
        RequestParams params = createRequestParams("getrecommendcontentlist");
        params.addFormDataPart("code", categoryCode);
        // Page size of 12, the same number onFinish compares lastPageSize with.
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page);

        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getrecommendcontentlist", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(StringResponse stringResponse) {

                JSONObject jsonObject = null;
                try {
                    // A parse failure leaves jsonObject null. The getString call below then
                    // throws, and the catch shows the connection-failure toast.
                    jsonObject = new JSONObject(stringResponse.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {

                    List<HomeRecommendBean> list = JsonUtils.fromJsonArray(jsonObject.getString("result_set"), HomeRecommendBean[].class);
                    // Page 1 replaces the list instead of appending, so a refresh does not
                    // duplicate items.
                    if (page == 1) {
                        mList.clear();
                    }

                    lastPageSize = list.size();
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // nextPage moves forward only after a successful parse, so a failed request
                    // asks for the same page again.
                    nextPage = page + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // emptyLayout is shown only while the list is still empty. onFinish hides it
                // again.
                if (mList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1) {
                    mPtrLayout.t();
                } else {
                    mGvVideos.f();
                }

                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    mGvVideos.i();
                } else {
                    // A full page of 12 items keeps load-more on. A short page, for example 7
                    // items, or a failed request with lastPageSize at 0, turns it off.
                    if (lastPageSize < 12) {
                        mGvVideos.setNoLoadMoreHideView(false);
                        mGvVideos.setHasLoadMore(false);
                    } else {
                        mGvVideos.setHasLoadMore(true);
                    }
                }
                // Reset so the next request's result is judged only by its own response.
                lastPageSize = 0;
            }
        });
    }

    public void initListeners() {
        // 下拉刷新
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Restarting at page 1 makes the success handler clear mList before adding the new
                // items.
                nextPage = 1;
                // 检查下网络状态
                if (NetworkUtils2.isConnected()) {
                    loadRecommendList(nextPage);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();
                }
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        // 加载更多
        mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 检查下网络状态
                if (NetworkUtils2.isConnected()) {
                    // Asks for nextPage, which only advances on success, so repeated load-more
                    // calls after a failure ask for the same page again.
                    loadRecommendList(nextPage);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        loadData(false);
    }
}
