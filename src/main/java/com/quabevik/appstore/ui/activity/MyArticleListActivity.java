/*
 * Shows the signed-in user's own articles in a one-column list with pull-to-refresh and paged
 * load-more, and opens the posting screen or the login screen from the title bar's right button.
 * initWidget builds the list and adapter over the shared articles list, then calls initListeners,
 * which starts the first load through checkNetworkAndLoad. Later loads come from every resume
 * except the first, from pull-to-refresh (page 1), from load-more (the current page) and from taps
 * on the offline view. loadArticles requests a page of 15 with a prev_time value that is read from
 * and written to preferences. Its callback replaces or appends the items, advances page and
 * decides whether more pages may be loaded.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ArticleListAdapter;
import com.quabevik.appstore.domain.ArticleBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import callback.ResponseCallback;

import app.util.ApiParams;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * 我的帖子列表
 */
public class MyArticleListActivity extends BaseActivity {

    /**
     * The generated binder assigns these four fields by the same ids and nulls them again on
     * unbind.
     */
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * The adapter is built over the same articles list instance, so clearing or appending to
     * articles and then calling notifyDataSetChanged is enough to update the screen.
     */
    private ArticleListAdapter adapter; //帖子列表适配器

    private List<ArticleBean> articles;
    /**
     * Next page to request: it starts at 1, becomes pageIndex + 1 after a page parses, and is
     * reset to 1 on every resume.
     */
    private int page = 1;
    /**
     * Size of the last parsed page, read in onFinish and then reset to 0, so a request that never
     * reaches onSuccess counts as 0 items.
     */
    private int lastLoadCount = 0;
    /**
     * Read once in initWidget and never reassigned, so every refresh sends the value stored before
     * this screen opened.
     */
    private String prevTime;// 上次的更新时间,刷新时传这个
    private boolean firstResume = true; //第一次进入，不在onResume中加载
    /**
     * Set true by pull-to-refresh and false by load-more; loads started from onResume or the
     * offline view reuse whatever the last gesture left here.
     */
    private boolean refreshing = false; //是否是刷新操作

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("我的帖子");
        rightTextView.setText("发帖");

        articles = new ArrayList<>();
        // A span count of 1 makes the grid a single-column list.
        mGvVideos.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        adapter = new ArticleListAdapter(this, articles);
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);
        prevTime = PrefsHelper.getString2(AppContext.getContext(),
                "app_article", "prev_time", "");

        initListeners();
        // The retry passes true, so tapping the offline view while still offline also shows a
        // toast.
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNetworkAndLoad(true);
            }
        });

        //点击右侧发帖按钮
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs both the login flag and a current user; article_id 0 is passed to
                // the posting screen.
                if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                    Intent intent = new Intent(MyArticleListActivity.this, AddArticleActivity.class);
                    intent.putExtra("article_id", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortResToast(MyArticleListActivity.this, R.string.please_login);
                    Intent intent = new Intent(MyArticleListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Resetting page to 1 makes the reload replace the list, because a page-1 success clears
        // articles. The first resume is skipped because initListeners has already started the
        // first load.
        page = 1;
        if (articles != null && !firstResume) {
            checkNetworkAndLoad(false);//联网加载
        }
        firstResume = false;
        super.onResume();
    }

    /* 联网获取数据 */
    void checkNetworkAndLoad(boolean showToastIfOffline) {
        // Online: emptyLayout is shown until onFinish hides it, and the current page is loaded.
        // Offline: the offline view appears only when page is 1.
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadArticles(page);

        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showToastIfOffline) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_anonymous_detail);
    }

    /**
     * 调用网络接口，获取我的帖子列表
     */
    void loadArticles(final int pageIndex) {

        final RequestParams params = createRequestParams("getArticleList");
        params.addFormDataPart("per_page", 15);//每页15条
        params.addFormDataPart("page", pageIndex);

        // Without a logged-in user the method opens the login screen and returns before any
        // request is sent, so none of the callback methods run.
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());//返回我的帖子
        } else {
            ToastUtils.showShortResToast(this, R.string.please_login);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // Worked trace: the stored prev_time is "A" when the screen opens, so prevTime is "A". The
        // first load sends "A" and stores T1, and a load-more then sends T1 and stores T2. A
        // refresh sends "A" and stores nothing. If nothing is stored yet, the current time is sent
        // instead.
        final String currentTime = ApiParams.getTimestamp() + "";//现在的时间
        if (PrefsHelper.getString2(AppContext.getContext(), "app_article",
                "prev_time", "").equals("")) {//不存在更新标识（第一次加载），定位到现在
            params.addFormDataPart("prev_time", currentTime);//请求参数中添加更新时间
        } else {//非第一次加载
            if (refreshing) {
                params.addFormDataPart("prev_time", prevTime);//使用过去时间
            } else { //已加载一次，使用当前最新标识时间
                params.addFormDataPart("prev_time", PrefsHelper.getString2(AppContext.getContext(), "app_article",
                        "prev_time", ""));//请求参数中添加更新时间
            }
        }
        // Only non-refresh loads move the stored time forward.
        if (!refreshing) {
            PrefsHelper.putString(AppContext.getContext(), "app_article",
                    "prev_time", currentTime);
        }

        HttpRequest.get("http://api.store.example/vrworldapi/api/v1/article/getArticleList", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    // The response data must be a JSON object with a "result_set" array. Any parse
                    // failure shows a toast and leaves articles and page unchanged.
                    JSONObject obj = new JSONObject(response.getData());

                    List<ArticleBean> tmpArticles = JsonUtils.fromJsonArray(obj.getString("result_set"), ArticleBean[].class);
                    // The list is cleared only after parsing succeeded, so a bad page-1 response
                    // keeps the old items on screen.
                    if (pageIndex == 1) {
                        articles.clear();
                    }

                    lastLoadCount = tmpArticles.size();
                    articles.addAll(tmpArticles);
                    adapter.notifyDataSetChanged();
                    // page is derived from pageIndex rather than incremented, so loading page 1
                    // always sets it to 2.
                    page = pageIndex + 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the emptyLayout that onStart or checkNetworkAndLoad made visible.
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (pageIndex == 1) {
                    mPtrLayout.t();
                } else {
                    mGvVideos.f();
                }

                // Offline, the load-more decision is skipped and the previous setting stays.
                if (!NetworkUtils.isNetworkAvailable(MyArticleListActivity.this)) {
                    mGvVideos.i();
                } else {
                    // A full page keeps load-more on. For example, 15 items keeps it enabled,
                    // while 9 items, or 0 after a failure, turns it off.
                    if (lastLoadCount < 15) {//不足15条，取消下一页加载
                        mGvVideos.setHasLoadMore(false);
                    } else {
                        mGvVideos.setHasLoadMore(true);
                    }
                }
                lastLoadCount = 0;
            }

            @Override
            public void onStart() {
                super.onStart();
                // emptyLayout is shown only while the list has no items.
                if (articles.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void initListeners() {//初始化事件监听
        // Starts in the non-refresh state, so the first load stores the current time as prev_time.
        refreshing = false;
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                refreshing = true;
                // The connectivity check here uses NetworkUtils2, while checkNetworkAndLoad and
                // onFinish use NetworkUtils.
                if (NetworkUtils2.isConnected()) {
                    loadArticles(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();
                }
                //隐藏底部刷新的View
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                if (NetworkUtils2.isConnected()) {
                    loadArticles(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // Starts the first load, so this method needs the views bound and the adapter set first,
        // as initWidget does.
        checkNetworkAndLoad(false);
    }
}
