/*
 * Shows a two-column grid of recommended content for one category code and loads it page by page
 * from a remote list endpoint. initWidget reads the title, code and id from the launching intent,
 * builds the shared list and adapter, then calls bindListeners, which wires pull-to-refresh and
 * load-more and starts the first reload. Every request goes through requestPage. Its callback
 * replaces the list on page 1 or appends to it otherwise, advances currentPage on success, and
 * uses the size of the last page to decide whether more pages exist.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.BrandAdapter;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.GridSpacingItemDecoration;
import com.quabevik.appstore.ui.view.MyGridLayoutManager;

import listener.LoadMoreListener;
import listener.OnRefreshListener;
import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

public class BrandListActivity extends TemplateBaseActivity
{
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    private BrandAdapter recommendAdapter;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned after
     * initWidget.
     */
    private List<HomeRecommendBean> recommendBeans;
    /**
     * The next page to request, starting at 1. It only advances after a parsed response, so a
     * failed request retries the same page.
     */
    private int currentPage = 1;
    private String categoryCode ;
    private int brandId ;
    /**
     * The item count of the last parsed page. onFinish reads it and then resets it to 0, so a
     * response that fails or cannot be parsed leaves 0 and turns load-more off.
     */
    private int lastPageCount = 0;

    /**
     * When offline, the no-network view appears only while currentPage is still 1. The toast and
     * the layout calls run only when showError is set, and the first load passes false.
     */
    public void reload(final boolean showError)
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            // This requests currentPage rather than page 1, so a retry after some pages have
            // loaded continues from the next page.
            requestPage(currentPage);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
            if(currentPage == 1){
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showError)
            {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                mPtrLayout.t();
                mGvVideos.f();
            }
        }
    }

    public void requestPage(final int page)
    {
        RequestParams params = createRequestParams("getrecommendcontentlist");
        params.addFormDataPart("code", categoryCode);
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page );
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getrecommendcontentlist", params, new ResponseCallback<StringResponse>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The empty layout acts as a loading placeholder, but only when nothing is listed
                // yet.
                if (recommendBeans.size() == 0)
                    emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1)
                    mPtrLayout.t();
                else
                    mGvVideos.f();
                if (!NetworkUtils.isNetworkAvailable(BrandListActivity.this))
                    mGvVideos.i();
                else
                {
                    // a page with fewer than 12 items is the last one
                    if (lastPageCount < 12)
                    {
                        mGvVideos.setNoLoadMoreHideView(false);
                        mGvVideos.setHasLoadMore(false);
                    }
                    else
                        mGvVideos.setHasLoadMore(true);
                }
                // Example: with per_page 12, a page of 7 items sets lastPageCount to 7, which
                // disables load-more. A full page of 12 keeps it enabled.
                lastPageCount = 0;
            }

            @Override
            public void onSuccess(StringResponse response)
            {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any exception in this block, including a missing result_set or a JSON object
                // left null by the catch above, shows the connection-failure toast and leaves the
                // list and currentPage unchanged.
                try {

                    List<HomeRecommendBean> beans = JsonUtils.fromJsonArray(json.getString("result_set"), HomeRecommendBean[].class);
                    // Page 1 replaces the list, so a refresh does not duplicate items.
                    if (page == 1)
                        recommendBeans.clear();
                    lastPageCount = beans.size();
                    recommendBeans.addAll(beans);
                    recommendAdapter.notifyDataSetChanged();
                    // Example: a successful page 2 sets currentPage to 3 for the next load-more.
                    currentPage = page + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                super.onFailure(errorCode, msg);
            }
        });
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        // Precondition: the launching intent must carry extras with titlename, code and id.
        String title = getIntent().getExtras().getString("titlename");
        categoryCode = getIntent().getExtras().getString("code");
        brandId = getIntent().getExtras().getInt("id");
        titleView.setText(title);
        recommendBeans = new ArrayList<HomeRecommendBean>();
        mGvVideos.setLayoutManager(new MyGridLayoutManager(this, 2));
        // Two columns with spacing 6, matching the span count of the layout manager.
        mGvVideos.addItemDecoration(new GridSpacingItemDecoration(2, 6, false));
        recommendAdapter = new BrandAdapter(BrandListActivity.this, recommendBeans,"recommend","1",brandId);
        mGvVideos.setAdapter(recommendAdapter);
        mGvVideos.setHasLoadMore(true);
        bindListeners();
        nonetworkView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                reload(true);
            }
        });
    }

    public void bindListeners()
    {
        mPtrLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(PtrFrameLayout frame)
            {
                // The reset happens before the request, so a later load-more continues from page 2
                // after the refresh.
                currentPage = 1;
                if (NetworkUtils2.isConnected())
                    requestPage(1);
                else
                {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();
                }
                // This reverses the false value set in onFinish once the last page was reached.
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                if (NetworkUtils2.isConnected())
                    requestPage(currentPage);
                else
                {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // The first load starts only after both listeners are bound.
        reload(false);
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void setRootView() {
        // The layout must contain every id bound by the @BindView fields above.
        setContentView(R.layout.aty_brandlist);
    }
}
