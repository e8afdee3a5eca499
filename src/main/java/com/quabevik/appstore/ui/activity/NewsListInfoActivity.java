/*
 * Shows a paged list of items for one category whose id comes from the launching intent.
 * initWidget builds the list and adapter, and then initListeners makes the first loadData call.
 * requestNewsList fetches pages of ten and adds the results to newsList. It then rebuilds
 * recommendBeans, which is the list the adapter displays. The page and lastLoadCount fields
 * connect each response to the next request and to the load-more decision in onFinish.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.NewsRecommendAdapter;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.NewsListBean;
import com.quabevik.appstore.response.StringResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.ToastUtils;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;

import image.ImageLoaderManager;

/**
 * News list of one category.
 */

public class NewsListInfoActivity extends BaseActivity {
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    /**
     * The adapter is built once in initWidget over recommendBeans and is told to redraw after
     * every response and on each resume.
     */
    private NewsRecommendAdapter adapter;
    /**
     * This is the list the adapter displays. Every successful response rebuilds it in full, with
     * each item in newsList wrapped in a HomeRecommendBean.
     */
    private List<HomeRecommendBean> recommendBeans;
    /**
     * Holds the raw items gathered across all pages. It is cleared only when a page-1 response has
     * parsed successfully.
     */
    private List<NewsListBean> newsList;
    /**
     * The next page to request. It starts at 1, moves to pageNumber + 1 after a non-null response,
     * and goes back to 1 on pull-to-refresh.
     */
    private int page = 1;
    /**
     * Holds the size of the last response, which onFinish compares with the page size of 10.
     * onFinish then resets it to 0, so a request that added nothing counts as a short page.
     */
    private int lastLoadCount = 0;
    /**
     * Read from the "code" intent extra, and it defaults to 0 when that extra is missing.
     */
    private int categoryId;

    /**
     * emptyLayout is shown while a request runs and onFinish hides it again. The showtoast flag is
     * false on the first load and true when the user taps the no-network view.
     */
    public void loadData(boolean showtoast) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            requestNewsList(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The no-network view only replaces the list on the first page, so items that are
            // already loaded stay visible when a later load fails.
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showtoast) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            }

        }
    }

    /**
     * pageNumber is final because the callback captures it. The callbacks compare against the page
     * that was actually requested, not the page field, which may have changed since.
     */
    public void requestNewsList(final int pageNumber) {
        RequestParams params = createRequestParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", pageNumber);
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/content/getcategoryresourcelist", params, new callback.ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                try {
                    // The response body is parsed as JSON, and info_set is read as a string
                    // holding the item array. A missing key or bad JSON reaches the catch block,
                    // which shows a toast and leaves the lists unchanged.
                    JSONObject json = new JSONObject(response.getData());
                    String array = json.getString("info_set");
                    List<NewsListBean> newinfo = JsonUtils.fromJsonArray(array, NewsListBean[].class);
                    // Clearing happens only after parsing has succeeded, so a refresh that fails
                    // still keeps the old items.
                    if (pageNumber == 1) {
                        newsList.clear();
                    }
                    // When newinfo is null, page does not advance and lastLoadCount stays 0.
                    if (newinfo != null) {
                        lastLoadCount = newinfo.size();
                        newsList.addAll(newinfo);
                        // The wrappers are rebuilt from the whole of newsList. For example, after
                        // pages 1 and 2 of 10 items each, recommendBeans holds 20 new wrappers.
                        recommendBeans.clear();
                        for (NewsListBean bean : newsList) {
                            HomeRecommendBean beans = new HomeRecommendBean();
                            beans.setInfo(bean);
                            recommendBeans.add(beans);
                        }
                        // For example, a successful request for page 2 sets page to 3 for the next
                        // load-more.
                        page = pageNumber + 1;
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view that loadData or onStart showed.
                emptyLayout.setVisibility(View.GONE);

                mGvVideos.f();
                if (pageNumber == 1) {
                    mPtrLayout.t();
                } else {
                    mGvVideos.f();
                }

                // Decides whether loading more is possible. With no network, mGvVideos.i() is
                // called. A response of 7 items turns load-more off. A response of exactly 10
                // keeps it on, so one more request may come back empty before it stops.
                if (!NetworkUtils.isNetworkAvailable(NewsListInfoActivity.this)) {
                    mGvVideos.i();
                } else if (lastLoadCount < 10) {
                    mGvVideos.setHasLoadMore(false);
                } else {
                    mGvVideos.setHasLoadMore(true);
                }
                lastLoadCount = 0;

            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading view only when nothing has loaded yet, so a load-more on a
                // filled list does not cover its items.
                if (newsList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Refresh restarts from page 1, while load-more asks for the current value of page. Both
     * listeners check connectivity with NetworkUtils2.isConnected, whereas loadData uses
     * NetworkUtils.isNetworkAvailable.
     */
    public void initListeners() {
        mPtrLayout.setOnRefreshListener(new listener.OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                page = 1;
                if (NetworkUtils2.isConnected()) {
                    requestNewsList(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();
                }
                // This runs on every refresh, whether or not a request was sent.
                mGvVideos.setNoLoadMoreHideView(true);

            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new listener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    requestNewsList(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();
                }

            }
        });
        // The first load runs only after both listeners are attached, and it shows no toast when
        // offline.
        loadData(false);

    }

    /**
     * Reads the "titlename" and "code" extras from the intent. Both lists are created before the
     * adapter, because the adapter is given recommendBeans and the callbacks later change that
     * same list. initListeners is called only after the adapter is set, because it starts a
     * request.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        String title = getIntent().getStringExtra("titlename");
        categoryId = getIntent().getIntExtra("code", 0);
        titleView.setText(title);
        recommendBeans = new ArrayList<>();
        newsList = new ArrayList<>();
        // A span count of 1 gives a single-column list.
        mGvVideos.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new NewsRecommendAdapter(this, recommendBeans, false);
        mGvVideos.setAdapter(adapter);
        // Load-more starts out enabled, and onFinish turns it on or off after each response.
        mGvVideos.setHasLoadMore(true);
        initListeners();
        mGvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem = 0;
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On each change of scroll state, the adapter is given the first and last visible
                // positions.
                if (adapter != null) {
                    firstVisibleItem = adapter.firstVisiblePosition(recyclerView);
                    lastVisibleItem = adapter.lastVisiblePosition(recyclerView);
                }
                adapter.setRange(firstVisibleItem, lastVisibleItem);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// resume image loading when idle, pause while scrolling
                    try {
                        ImageLoaderManager.with(NewsListInfoActivity.this).resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ImageLoaderManager.with(NewsListInfoActivity.this).pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ((SimpleItemAnimator) mGvVideos.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tapping the no-network view retries the load, and shows a toast if still offline.
        nonetworkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    /**
     * Redraws the list from the current recommendBeans before the base class resumes.
     */
    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }



    /**
     * Sets the layout whose views the ViewBinder then looks up by id.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.aty_news_list);

    }
}
