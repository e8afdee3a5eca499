/*
 * Shows a three-column grid of daily new video entries, fetched page by page, with
 * pull-to-refresh, load-more and a no-network screen. initWidget builds the shared videos list and
 * its adapter, then initEvents wires the listeners and starts the first load through loadData.
 * loadPage requests 18 items per page, replaces the list on page 1, appends on later pages and
 * advances page. Its callbacks share page and loadedCount with the listeners, which decide what to
 * request next and whether more pages exist.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.VideoListAdapter;
import com.quabevik.appstore.domain.VideoDailyNewBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity3;

import callback.ResponseCallback;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventTracker;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

public class VideoDayUpdateActivity extends BaseActivity3 {
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView mBack;
    private View headView;
    /**
     * Shared by the adapter and the request callbacks. It is cleared only when page 1 succeeds, so
     * a refresh replaces the content and later pages append to it.
     */
    private List<VideoDailyNewBean> videos;
    private VideoListAdapter adapter;

    /**
     * The next page to request. It starts at 1, becomes pageNum + 1 after each successful parse,
     * and goes back to 1 on pull-to-refresh.
     */
    private int page = 1;
    /**
     * The size of the most recently parsed page. onFinish compares it with the page size of 18 and
     * then resets it to 0.
     */
    private int loadedCount = 0;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    public void loadData(boolean toast) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            this.emptyLayout.setVisibility(0);
            this.nonetworkView.setVisibility(8);
            loadPage(page);
        } else {
            this.emptyLayout.setVisibility(8);
            // The no-network screen covers only a first load, so items already on screen stay
            // visible when a later page cannot be fetched.
            if (page == 1) {
                this.nonetworkView.setVisibility(0);
            }
            // The initial load passes false and a tap on the no-network view passes true, so only
            // a retry by the user shows the toast.
            if (toast) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            }
        }
    }

    public void loadPage(final int pageNum) {
        RequestParams params = createRequestParams("getdailynewprogram");
        // This 18 must match the threshold in onFinish, which treats any shorter page as the last
        // one.
        params.addFormDataPart("per_page", 18);
        params.addFormDataPart("page", pageNum);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getdailynewprogram", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int i, String str) {
                super.onFailure(i, str);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                VideoDayUpdateActivity.this.emptyLayout.setVisibility(8);
                VideoDayUpdateActivity.this.mGvVideos.f();
                if (pageNum == 1) {
                    VideoDayUpdateActivity.this.mPtrLayout.t();
                } else {
                    VideoDayUpdateActivity.this.mGvVideos.f();
                }
                // For example, a page of 18 items leaves loadedCount at 18, so load-more stays on,
                // while 12 items gives 12 < 18 and turns it off. A request that never reached a
                // successful parse leaves loadedCount at 0, which also turns load-more off while
                // the network is up.
                if (!NetworkUtils.isNetworkAvailable(VideoDayUpdateActivity.this)) {
                    VideoDayUpdateActivity.this.mGvVideos.i();
                } else if (VideoDayUpdateActivity.this.loadedCount < 18) {
                    VideoDayUpdateActivity.this.mGvVideos.setHasLoadMore(false);
                } else {
                    VideoDayUpdateActivity.this.mGvVideos.setHasLoadMore(true);
                }
                VideoDayUpdateActivity.this.loadedCount = 0;
            }

            @Override
            public void onStart() {
                super.onStart();
                // emptyLayout is shown only while the list is still empty, so a load-more request
                // does not cover items already displayed.
                if (VideoDayUpdateActivity.this.videos.size() == 0) {
                    VideoDayUpdateActivity.this.emptyLayout.setVisibility(0);
                }
            }

            @Override
            public void onSuccess(StringResponse stringResponse) {
                JSONObject jSONObject;
                try {
                    // If the data is not valid JSON, jSONObject stays null and getString then
                    // throws. The catch below then shows the connection-failure toast and leaves
                    // the list unchanged.
                    jSONObject = new JSONObject(stringResponse.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    jSONObject = null;
                }
                try {
                    List fromJsonArray = JsonUtils.fromJsonArray(jSONObject.getString("result_set"), VideoDailyNewBean[].class);
                    // Page 1 clears the list before adding, so a refresh replaces items instead of
                    // duplicating them. page advances only after a successful parse, so a failed
                    // page is requested again on the next load-more.
                    if (pageNum == 1) {
                        VideoDayUpdateActivity.this.videos.clear();
                    }
                    VideoDayUpdateActivity.this.loadedCount = fromJsonArray.size();
                    VideoDayUpdateActivity.this.videos.addAll(fromJsonArray);
                    VideoDayUpdateActivity.this.page = pageNum + 1;
                    VideoDayUpdateActivity.this.adapter.notifyDataSetChanged();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ToastUtils.showShortToastOnActivity(VideoDayUpdateActivity.this.getString(R.string.connect_failuer_toast));
                }
            }
        });
    }

    public void initEvents() {
        // 沉浸式状态栏
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);
        this.mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // page is reset before the network check. Even when offline, the next load-more
                // therefore asks for page 1, which clears and reloads the list.
                VideoDayUpdateActivity.this.page = 1;
                if (NetworkUtils2.isConnected()) {
                    VideoDayUpdateActivity.this.loadPage(1);
                } else {
                    ToastUtils.showShortToastOnActivity(VideoDayUpdateActivity.this.getString(R.string.common_no_network));
                    VideoDayUpdateActivity.this.mPtrLayout.t();
                }
                VideoDayUpdateActivity.this.mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        this.mPtrLayout.setLastUpdateTimeRelateObject(this);
        this.mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    // Requests the stored page, so once page 2 has loaded this fetches page 3.
                    VideoDayUpdateActivity.this.loadPage(VideoDayUpdateActivity.this.page);
                    return;
                }
                ToastUtils.showShortToastOnActivity(VideoDayUpdateActivity.this.getString(R.string.common_no_network));
                VideoDayUpdateActivity.this.mGvVideos.f();
            }
        });
        loadData(false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        this.headView = getLayoutInflater().inflate(R.layout.aty_videoupdate_head, null);
        ImageView iv_head = headView.findViewById(R.id.iv_head);
        this.tvTitle.setText("每日上新");
        // videos and adapter must exist before initEvents runs. The load it starts reads videos in
        // onStart and notifies adapter in onSuccess.
        this.videos = new ArrayList();
        EventTracker.track("categoryclick", "每日上新", "每日上新", "每日上新");
        this.adapter = new VideoListAdapter(this, this.videos, "recommend", "", 0);
        // With three columns, a full page of 18 items fills six rows.
        this.mGvVideos.setLayoutManager(new GridLayoutManager(this, 3));
        this.mGvVideos.setAdapter(this.adapter);
        initEvents();
        mGvVideos.setHasLoadMore(true);
        this.nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDayUpdateActivity.this.loadData(true);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_videodayupdate);
    }
}
