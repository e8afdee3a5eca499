/*
 * Builds a one-column feed of recommended content groups for one menu code, loading it in two
 * rounds of HTTP requests. First a menu list of groups is fetched, then one content request per
 * group is fired from the handler. Each result is stored in contentBeans at the group's index
 * until every index has answered, and then the adapter is built on the UI thread. Loading starts 1
 * s after the page becomes visible, or on pull-to-refresh or a tap on the no-network view.
 * Load-more then widens how many rows the adapter reports, in steps of 20.
 */
package com.quabevik.appstore.ui.fragment;

import android.annotation.SuppressLint;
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

import listener.OnRefreshListener;
import listener.LoadMoreListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.HomeFeaturedAdapter;
import com.quabevik.appstore.domain.HomeMenuRecommendBean;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.RecommendDatabean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.google.vr.cardboard.ThreadUtils;

import executor.ThreadPool;

import callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

/**
 * Reads its game flag from the arguments set by newInstance, and its menu code from getMenuCode in
 * initData, so both must be set before loadRecommends runs.
 */
public class HomeMainTrendsNewNomalFragment extends BaseFragment2 {

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvGames;

    private MainActivity activity;
    private LinearLayout emptyLayout;
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout noNetworkLayout;
    /**
     * Holds the state from the previous onScrollStateChanged call, not the current one, because it
     * is updated after the check there.
     */
    private int scrollState;
    /**
     * Created empty in initViews; its size becomes the adapter's item count when twenty or fewer
     * groups were loaded.
     */
    private SparseArray<List<HomeRecommendBean>> viewTypeCache;
    /**
     * Maps a menu group's index to its loaded content, or to null when that request failed; keys
     * are indexes into menuList.
     */
    private SparseArray<RecommendDatabean> contentBeans;

    /**
     * Counts the 20-row pages revealed by load-more; pull-to-refresh resets it to 1.
     */
    private int page = 1;
    private String menuCode;
    private HomeFeaturedAdapter gameAdapter;
    private List<HomeMenuRecommendBean> menuList = new ArrayList<HomeMenuRecommendBean>();
    /**
     * Set once showContent builds an adapter, after which becoming visible no longer schedules
     * delayedLoadTask.
     */
    private boolean dataLoaded = false;
    private boolean isGame = false;
    /*首层可视部分*/
    private int firstVisiblePosition = 0;
    /*最后可视部分*/
    private int lastVisiblePosition = 0;

    /**
     * Created on the thread that builds the fragment, so the messages run there: 0 starts the
     * per-group requests, 1 shows the content, 2 ends a load-more step, and 3 also turns off
     * load-more.
     */
    private Handler uiHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            try {
                                // The loop index goes with each request, so a response lands at
                                // its group's key whatever order the responses arrive in.
                                requestContent("https://api.vrworld.example/vrworldapi/api/v1/content/getrecommendcontentlist", menuList.get(i).getCode(),i);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 1:
                    // Hops to the pool and straight back to the UI thread, so showContent always
                    // runs on the UI thread after the current message.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {

                            ThreadUtils.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    showContent();
                                }

                            });
                        }
                    });

                    break;
                case 2: {
                    mGvGames.f();
                    break;
                }
                case 3:
                    mGvGames.f();
                    mGvGames.setHasLoadMore(false);
                    break;
            }
        }

        private void showContent() {

            noNetworkLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            if (mGvGames != null) {
                mGvGames.setLayoutManager(new GridLayoutManager(activity, 1));
                // Leaving here keeps dataLoaded false, although the layout manager is already set.
                if(menuList == null || contentBeans == null) {
                    return;
                }

                dataLoaded = true;
                if(isGame) {

                    gameAdapter = new HomeFeaturedAdapter(activity, menuList, contentBeans,true);

                } else {

                    gameAdapter = new HomeFeaturedAdapter(activity, menuList, contentBeans,false);
                }
                // With 12 groups, message 3 is queued and the item count comes from viewTypeCache.
                // With 35 groups only the first 20 rows are reported. The queued message runs
                // after this method returns, so its setHasLoadMore(false) wins over the true set
                // below.
                if (contentBeans.size() <=20) {
                    uiHandler.sendEmptyMessage(3);
                    gameAdapter.setOverrideItemCount(viewTypeCache.size());
                } else {
                    gameAdapter.setOverrideItemCount(20);
                }
                mGvGames.setAdapter(gameAdapter);
                mGvGames.setHasLoadMore(true);
            }
        }

    };

    /**
     * Does nothing when offline. Otherwise it asks for up to 200 groups from page 1, and on
     * success replaces menuList and sends message 0. Parse errors are only printed, so the screen
     * stays as it was.
     */
    public void requestMenuList(String baseUrl, final String menuCode) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendsbymenucode");
            params.addFormDataPart("menu_code", menuCode);
            params.addFormDataPart("per_page", 200);
            params.addFormDataPart("page", 1);

            HttpRequest.get(baseUrl, params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse response) {
                    try {
                        menuList = JsonUtils.fromJsonArray(response.getData(), HomeMenuRecommendBean[].class);
                        if(menuList != null) {
                            uiHandler.sendEmptyMessage(0);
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
     * Stores the flag under "isgame", which initData reads back into isGame.
     */
    public static HomeMainTrendsNewNomalFragment newInstance(boolean isgame) {
        HomeMainTrendsNewNomalFragment fragment = new HomeMainTrendsNewNomalFragment();
        Bundle args = new Bundle();
        args.putBoolean("isgame", isgame);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when offline. Otherwise it fetches one group's content and stores it under
     * position.
     */
    public void requestContent(String baseUrl, String code,final int position) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendcontentlist");
            params.addFormDataPart("code", code);
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");

            HttpRequest.get(baseUrl, params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse response) {
                    try {
                        RecommendDatabean databeans = JsonUtils.fromJson2(response.getData(), RecommendDatabean.class);
                        contentBeans.put(position,databeans);
                        // Keys run from 0 to menuList.size()-1, so equal sizes mean every index
                        // has answered. With 3 groups answering in the order 2, 0, 1 the size goes
                        // 1, 2, 3, and message 1 is sent only after the third.
                        if(contentBeans != null && menuList.size() == contentBeans.size()) {
                            uiHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // A failure still fills its index with null so the count can reach the total
                    // and the screen is still shown.
                    contentBeans.put(position, null);
                    if (menuList.size() == contentBeans.size()) {
                        uiHandler.sendEmptyMessage(1);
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

    /**
     * Posted by setUserVisibleHint 1 s after the page becomes visible, and removed again if it is
     * hidden first.
     */
    private Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            loadRecommends(false);
        }
    };

    /**
     * Offline, a retry tap (true) only shows a toast, while other callers show the no-network
     * layout. Online, the menu request is started from the thread pool.
     */
    private void loadRecommends(final boolean isFromNetworkSettings) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        requestMenuList("https://api.vrworld.example/vrworldapi/api/v1/content/getrecommendsbymenucode", menuCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            if (isFromNetworkSettings) {
                ToastUtils.showShortToastOnActivity(getResources().getString(R.string.common_no_network));
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be a MainActivity; the same reference is used later for the
        // adapter, the layout manager and the intents.
        activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.activity_trends_new_layout, null);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isGame = arguments.getBoolean("isgame");
        }
        // A null menu code keeps the previous value.
        String menucode = getMenuCode();
        if (menucode != null) {
            menuCode = menucode;
        }
    }

    /**
     * Widens the adapter's visible range by 2 rows before and 5 after. First 10 and last 14 give a
     * range of 8 to 19. Then it refreshes only the rows that entered the range. Old 8–19 to new
     * 11–22 refreshes 3 rows from 19; old 8–19 to new 5–16 refreshes 3 rows from 5; a jump
     * refreshes the whole new range; the same first row refreshes nothing.
     */
    private void refreshVisibleItems(RecyclerView recyclerView) {
        if(gameAdapter != null) {
            int firstPosition;
            firstPosition = gameAdapter.getFirstVisiblePosition(recyclerView) - 2;
            int lastPosition = gameAdapter.getLastVisiblePosition(recyclerView) + 5;
            gameAdapter.setVisibleRange(firstPosition, lastPosition);
            if (firstPosition > firstVisiblePosition && firstPosition < lastVisiblePosition) {
                gameAdapter.notifyItemRangeChanged(lastVisiblePosition, lastPosition - lastVisiblePosition);
            } else if (firstPosition < firstVisiblePosition && lastPosition > firstVisiblePosition) {
                gameAdapter.notifyItemRangeChanged(firstPosition, firstVisiblePosition - firstPosition);
            } else if (firstPosition != firstVisiblePosition) {
                gameAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition);
            }

            firstVisiblePosition = firstPosition;
            lastVisiblePosition = lastPosition;
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
        viewTypeCache = new SparseArray<List<HomeRecommendBean>>();
        contentBeans = new SparseArray<RecommendDatabean>();
        mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skips the update on the state change that ends a drag; onScrolled skips it while
                // settling, so a fling is caught up when its state next changes.
                if(scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    refreshVisibleItems(recyclerView);
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    refreshVisibleItems(recyclerView);
                }
            }
        });
        ((SimpleItemAnimator) mGvGames.getItemAnimator()).setSupportsChangeAnimations(false);

        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true means a tap while still offline gives a toast instead of showing
                // the layout again.
                loadRecommends(true);
            }
        });
        setListeners();
    }

    private void setListeners() {

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {

                // Only a connected refresh resets the page and reloads; in either case the pull
                // indicator is ended straight away rather than when the requests finish.
                if (NetworkUtils2.isConnected()) {
                    page = 1;
                    loadRecommends(false);
                } else {

                    ToastUtils.showShortToastOnActivity(getResources().getString(R.string.common_no_network));
                }

                mGvGames.setNoLoadMoreHideView(false);
                refreshLayout.t();
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.g(true);

        mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // With nothing loaded the empty view is shown and load-more is turned off. There
                // is no return here, so when connected the size check below then ends the load.
                if (contentBeans.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.setHasLoadMore(false);
                }
                if(NetworkUtils2.isConnected()) {
                    // Four or fewer groups end the load-more without moving the page.
                    if(contentBeans.size() <= 4) {
                        mGvGames.f();
                        return;
                    }
                    page++;
                    // With 70 groups, page 2 gives 70/20=3, which is more than 2, so 40 rows are
                    // shown with message 2. Page 3 gives 3, which is not more than 3, so all 70
                    // are shown and message 3 ends load-more. With 50 groups, page 2 already shows
                    // all 50.
                    if (contentBeans.size() / 20 > page) {
                        gameAdapter.setOverrideItemCount(20 * page);
                        uiHandler.sendEmptyMessage(2);
                    } else {
                        gameAdapter.setOverrideItemCount(contentBeans.size());
                        uiHandler.sendEmptyMessage(3);
                    }

                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    return;
                }
            }
        });

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        // Only the search row starts an activity; it opens search with search type 2, and other
        // ids do nothing.
        switch (view.getId()) {
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                intent.putExtra("com.quabevik.appstore.SEARCH_TYPE", 2);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and a pending delayedLoadTask so no load or redraw starts after
        // the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page before the 1 s delay ends cancels the scheduled load.
        if (!isVisibleToUser) {
            uiHandler.removeCallbacks(delayedLoadTask);
        }
        //只执行一次
        if (isVisibleToUser && !dataLoaded) {
            uiHandler.postDelayed(delayedLoadTask, 1000);
        }
    }
}
