/*
 * Shows the signed-in user's collected items in a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when an item is tapped. initData builds the adapter over the shared
 * collections list and fetches page 1. initWidget wires refresh (back to page 1), item clicks, and
 * load-more (advance the page after a short delay), and each of these paths ends in
 * loadCollections. loadCollections requests the current page; its callback replaces the list for
 * page 1 or appends to it, and steps the page back when a later page fails. onResume reloads from
 * page 1.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CollectionAdapter;
import com.quabevik.appstore.domain.CollectionBean;
import com.quabevik.appstore.response.CollectionListResponse;
import com.quabevik.appstore.ui.view.FreshLayout;
import com.quabevik.appstore.ui.view.LeftSlipListView;
import com.quabevik.appstore.ui.view.LoadMoreHelper;

import callback.ResponseCallback;

import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    @BindView(R.id.lslistview) LeftSlipListView mCollectListView;
    @BindView(R.id.freshlayout) FreshLayout mFreshLayout;
    @BindView(R.id.no_record) LinearLayout mNoRecordLl;

    /**
     * Backing list shared with the adapter. It is assigned once and afterwards only cleared and
     * refilled in place, so the adapter keeps the same instance and notifyDataSetChanged is enough
     * to refresh it.
     */
    private List<CollectionBean.ResultSetBean> collections;

    private CollectionAdapter adapter;

    private LoadMoreHelper loadMoreHelper;

    /**
     * 1-based number of the page to request; 1 means replace the list, higher values mean append.
     */
    private int page = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("我的收藏");
        collections = new ArrayList<>();
        adapter = new CollectionAdapter(this, collections, mCollectListView, mNoRecordLl);
        mCollectListView.setAdapter(adapter);

        loadCollections();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mFreshLayout.setOnFreshListener(new FreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCollections();
            }
        });

        mCollectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes collections directly because the adapter was built over this
                // same list.
                CollectionBean.ResultSetBean collection = collections.get(position);
                Intent intent = new Intent(CollectionActivity.this, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", collection.getRel_id());
                startActivity(intent);
            }
        });

        // The 10 passed here is the same value sent as per_page in loadCollections.
        loadMoreHelper = new LoadMoreHelper(10, mCollectListView,
                this, new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is only advanced inside the delayed runnable, 300 ms after load-more
                // fires, and the request follows right after.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadCollections();
                    }
                }, 300);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
    }

    private void loadCollections() {
        // Either failed check shows a toast and returns before any request is made, so the list
        // and page stay as they were.
        boolean hasInternet = NetworkUtils2.isConnected();
        if (!hasInternet) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            return;
        } else if (!UserManager.isLogin()) {
            ToastUtils.showShortToastOnActivity("用户未登录");
            return;
        }

        RequestParams params = createRequestParams("getcollectionprogramlist");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", page);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/member/collection/getcollectionprogramlist",
                params, new ResponseCallback<CollectionListResponse>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    // For page 1 the refresh layout is notified. For later pages the page is
                    // stepped back so the next load-more retries it; for example, a failed page 3
                    // leaves page at 2.
                    if (page == 1) {
                        mFreshLayout.refresh();
                    } else {
                        page--;
                        loadMoreHelper.onLoadComplete();
                    }
                }

                @Override
                public void onSuccess(CollectionListResponse response) {
                    // Page 1 clears the old items first, so a refresh replaces the list instead of
                    // duplicating it; later pages only finish the load-more state.
                    if (page == 1) {
                        collections.clear();
                        mFreshLayout.refresh();
                    } else {
                        loadMoreHelper.onLoadComplete();
                    }
                    collections.addAll(response.getData().getResult_set());
                    // The empty-state view is shown when the list is still empty after merging
                    // (for example, page 1 returns no items) and hidden otherwise.
                    if (collections != null && collections.size() == 0 || collections == null) {
                        mNoRecordLl.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        mNoRecordLl.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts from page 1, so the list is reloaded from the start whenever the
        // screen comes back.
        page = 1;
        loadCollections();
    }
}
