/*
 * Shows a pull-to-refresh news list topped by a header list of featured menus, both filled from
 * one menu code. loadContent runs requestMenus on a thread pool, and requestMenus fetches the menu
 * array. The last menu's code feeds requestContent, which loads the main list six items per page.
 * The other menus go to menuList, and handler message 0 fetches each of them through
 * requestMenuContent. When every one has answered, message 1 builds the header adapter.
 * setUserVisibleHint delays the first load by one second and cancels it if the fragment is hidden
 * before then.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.HomeFeaturedAdapter;
import com.quabevik.appstore.adapter.NewsRecommendAdapter;
import com.quabevik.appstore.domain.HomeMenuRecommendBean;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.RecommendDatabean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.view.CustomLinearLayoutManager;
import com.google.vr.cardboard.ThreadUtils;

import executor.ThreadPool;

import callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;

import image.ImageLoaderManager;

public class HomeMainTrendsNewsFragment extends BaseFragment2 {

    /**
     * Host activity, cast and stored in createView; every later call that takes activity needs
     * createView to have run first.
     */
    private MainActivity activity;

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvGames;
    /**
     * Next page that requestContent asks for; it is reset to 1 on refresh and set to requestPage +
     * 1 after each successful page.
     */
    private int page = 1;

    private NewsRecommendAdapter contentAdapter;
    /**
     * Header results keyed by each menu's index in menuList; a failed request stores null so the
     * count still reaches menuList.size().
     */
    private SparseArray<RecommendDatabean> pageResults;
    private SparseArray<List<HomeRecommendBean>> menuContents;
    private RecyclerViewFinal topRecycler;
    private View headView;
    private HomeFeaturedAdapter topAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout noNetworkLayout;
    private LinearLayout emptyLayout;
    private String menuCode;
    private String lastMenuCode;
    private String initialCode;
    /**
     * Set by the pull-to-refresh listener; no shown method reads it.
     */
    private boolean refreshing;
    private boolean networkChecked = false;
    private List<HomeRecommendBean> contentList = new ArrayList<>();
    /**
     * Set after a content page or the header adapter is built; while false, becoming visible
     * schedules delayedLoad.
     */
    private boolean loaded = false;

    private List<HomeMenuRecommendBean> menuList = new ArrayList<>();
    private List<HomeMenuRecommendBean> menuBeans = new ArrayList<>();
    /**
     * Item count of the last non-empty page; onFinish compares it with the page size of 6 and then
     * resets it to 0.
     */
    private int resultCount = 0;

    /**
     * With say true a missing network only shows a toast; with false it shows the no-network
     * layout instead, which the retry tap on that layout relies on.
     */
    private void loadContent(boolean say) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            // requestMenus runs on a pool thread, and the list is filled later from the
            // HttpRequest callbacks.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestMenus("https://api.store.example/vrworldapi/api/v1/content/getrecommendsbymenucode", menuCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (say) {
                ToastUtils.showShortToastOnActivity(getResources().getString(R.string.common_no_network));
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupListeners() {
        // Pull down and refresh start.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // page = 1 makes the next successful requestContent clear contentList before
                // adding, so a refresh replaces the list rather than appending to it.
                refreshing = true;
                if (NetworkUtils2.isConnected()) {
                    page = 1;
                    loadContent(false);
                } else {
                    ToastUtils.showShortToastOnActivity(getResources().getString(R.string.common_no_network));
                }
                mGvGames.setNoLoadMoreHideView(false);
                refreshLayout.t();
                mGvGames.setHasLoadMore(true);
                refreshing = true;
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.g(true);

        mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty list shows the empty layout and stops further load-more calls before
                // the network check runs.
                if (contentList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.setHasLoadMore(false);
                }

                if (NetworkUtils2.isConnected()) {
                    // Four or fewer items count as a short first page: message 3 ends load-more
                    // without a request; for example, 3 items stop here, while 7 go on to
                    // loadContent.
                    if (contentList.size() <= 4) {
                        handler.sendEmptyMessage(3);
                    } else {
                        // Reloads the menus, which then call requestContent with the current page,
                        // so the next page is appended.
                        loadContent(false);
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                }
            }
        });

        // Runs the first load once views, adapter and listeners exist, because the callbacks touch
        // all of them.
        loadContent(false);
    }

    /**
     * Menu request; on success the last entry's code drives the main list and all earlier entries
     * become the header menus.
     */
    public void requestMenus(String url, String code) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendsbymenucode");
            params.addFormDataPart("menu_code", code + "");
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");

            HttpRequest.get(url, params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse data) {
                    try {
                        menuBeans = JsonUtils.fromJsonArray(data.getData(), HomeMenuRecommendBean[].class);
                        if (menuBeans != null) {
                            // An empty array makes get(-1) throw, and the catch below swallows it,
                            // so nothing loads; with one entry only the main list loads.
                            HomeMenuRecommendBean liBean = menuBeans.get(menuBeans.size() - 1);
                            lastMenuCode = liBean.getCode();
                            requestContent(lastMenuCode);
                            // Example: with 4 menus, entries 0 to 2 go to menuList for the header
                            // and entry 3 drives the main list; message 0 is sent only when there
                            // are at least two entries.
                            if (menuBeans.size() > 1) {
                                menuList.clear();
                                for (int i = 0; i < menuBeans.size() - 1; i++) {
                                    menuList.add(menuBeans.get(i));
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
    }

    /**
     * Loads one page of six items for the given code and appends it to contentList, or replaces
     * contentList when the page is 1.
     */
    public void requestContent(String code) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendcontentlist");
            params.addFormDataPart("code", code);
            params.addFormDataPart("per_page", 6);
            params.addFormDataPart("page", page);
            // Keeps the page number of this request so that the clear-or-append choice and the
            // next page stay correct even if page changes before the reply.
            final int requestPage = page;

            HttpRequest.get("https://api.store.example/vrworldapi/api/v1/content/getrecommendcontentlist", params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse data) {
                    mGvGames.f();
                    try {
                        RecommendDatabean beans = JsonUtils.fromJson2(data.getData(), RecommendDatabean.class);
                        if (requestPage == 1) {
                            contentList.clear();
                        }
                        loaded = true;
                        // resultCount changes only for a non-empty result, so an empty page leaves
                        // it at 0.
                        if ((beans.getResult_set() != null) && (beans.getResult_set().size() > 0)) {
                            resultCount = beans.getResult_set().size();
                        }
                        contentList.addAll(beans.getResult_set());
                        // For example, a successful page 1 sets page to 2, so the next load-more
                        // requests page 2 and appends to the list.
                        page = requestPage + 1;
                        contentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // On failure, message 3 stops load-more.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    emptyLayout.setVisibility(View.GONE);
                    mGvGames.f();

                    // page is still 1 only if the first page did not succeed, since success always
                    // raises it to at least 2.
                    if (page == 1) {
                        refreshLayout.t();
                    } else {
                        mGvGames.f();
                    }

                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        mGvGames.i();
                    } else {
                        // A full page of 6 means more may exist; a shorter page, for example 4
                        // items, turns load-more off.
                        if (resultCount < 6) {
                            mGvGames.setHasLoadMore(false);
                        } else {
                            mGvGames.setHasLoadMore(true);
                        }
                    }
                    resultCount = 0;
                }

                @Override
                public void onStart() {
                    super.onStart();
                    noNetworkLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fetches the items for one header menu and stores them at its index; whichever reply
     * completes the set sends message 1.
     */
    public void requestMenuContent(String url, String code, final int index) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendcontentlist");
            params.addFormDataPart("code", code + "");
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");

            HttpRequest.get(url, params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse data) {
                    try {
                        RecommendDatabean beans = JsonUtils.fromJson2(data.getData(), RecommendDatabean.class);
                        pageResults.put(index, beans);
                        // Header building waits until pageResults holds as many entries as
                        // menuList; replies can arrive in any order because each is keyed by
                        // index.
                        if (pageResults != null && menuList.size() == pageResults.size()) {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    pageResults.put(index, null);
                    if (menuList.size() == pageResults.size()) {
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initializes Fresco with the host activity and caches that activity for the rest of the
        // fragment.
        Fresco.initialize(activity = (MainActivity) getActivity());
        return View.inflate(activity, R.layout.activity_trends_new_layout, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Takes the menu code from the base class; without one, menuCode stays null and is sent
        // that way.
        initialCode = getMenuCode();
        if (initialCode != null) {
            menuCode = initialCode;
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        menuContents = new SparseArray<>();
        pageResults = new SparseArray<>();

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);

        // The header view holds the featured-menu list and is attached to the main list before the
        // adapter is set.
        headView = View.inflate(activity, R.layout.news_head_layout, null);
        topRecycler = (RecyclerViewFinal) headView.findViewById(R.id.news_top);
        CustomLinearLayoutManager gridLayoutManager = new CustomLinearLayoutManager(activity);
        gridLayoutManager.setScrollEnabled(false);
        topRecycler.setLayoutManager(gridLayoutManager);

        mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition = 0;
            int firstVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Gives the adapter the range of visible positions after each change in scroll
                // state.
                if (contentAdapter != null) {
                    firstVisiblePosition = contentAdapter.firstVisiblePosition(recyclerView);
                    lastVisiblePosition = contentAdapter.lastVisiblePosition(recyclerView);
                }
                contentAdapter.setRange(firstVisiblePosition, lastVisiblePosition);
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        ImageLoaderManager.with(activity).resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //显示停止加载
                    try {
                        ImageLoaderManager.with(activity).pause();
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

        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap passes true, so if the network is still down only a toast appears
                // and the layout stays visible.
                loadContent(true);
            }
        });

        // A grid with a span of 1 gives a single column.
        mGvGames.setLayoutManager(new GridLayoutManager(activity, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        contentAdapter = new NewsRecommendAdapter(activity, contentList, true);
        ((SimpleItemAnimator) mGvGames.getItemAnimator()).setSupportsChangeAnimations(false);
        mGvGames.c(headView);

        mGvGames.setAdapter(contentAdapter);
        mGvGames.setHasLoadMore(true);
        // setupListeners comes last because it starts the first load, which needs the adapter and
        // the header in place.
        setupListeners();
    }

    /**
     * Message codes: 0 fetches each header menu, 1 builds the header adapter, 2 and 3 both call
     * f() on the list, and 3 also turns load-more off.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            try {
                                requestMenuContent("https://api.store.example/vrworldapi/api/v1/content/getrecommendcontentlist", menuList.get(i).getCode(), i);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 1:
                    // Message 1 goes through a pool thread, which posts buildAdapter back to the
                    // UI thread, because setting an adapter must happen there.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buildAdapter();
                                }
                            });
                        }
                    });
                    break;
                case 2:
                    mGvGames.f();
                    break;
                case 3:
                    mGvGames.f();
                    mGvGames.setHasLoadMore(false);
                    break;
            }
        }
    };

    /**
     * Builds a new header adapter from menuList and pageResults each time all menu replies are in.
     */
    private void buildAdapter() {
        if (menuList != null && pageResults != null) {
            loaded = true;
            topAdapter = new HomeFeaturedAdapter(activity, menuList, pageResults, false);
            // With more than six results the header is capped at six rows; with six or fewer the
            // count comes from menuContents.
            if (pageResults.size() <= 6) {
                topAdapter.setOverrideItemCount(menuContents.size());
            } else {
                topAdapter.setOverrideItemCount(6);
            }
            topRecycler.setAdapter(topAdapter);
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent = null;

        switch (v.getId()) {
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                // The search screen gets type 2 through this extra.
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 2);
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and the pending delayedLoad so that neither runs against views
        // of a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the no-network layout on resume only when networkChecked is true.
        if (networkChecked) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deferred first load, scheduled by setUserVisibleHint.
     */
    private Runnable delayedLoad = new Runnable() {
        @Override
        public void run() {
            loadContent(false);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding the fragment cancels a load that has not started yet, so quickly swiping past a
        // tab sends no request.
        if (!isVisibleToUser) {
            handler.removeCallbacks(delayedLoad);
        }
        if (isVisibleToUser && !loaded) {
            // Each time the fragment becomes visible before any data has arrived, the load is
            // scheduled again after 1000 ms.
            handler.postDelayed(delayedLoad, 1000);
        }
    }
}
