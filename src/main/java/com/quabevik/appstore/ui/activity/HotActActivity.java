/*
 * Shows a paged list of activities from the channelactivitylist endpoint, 10 per page, with an
 * empty-state layout when there is nothing to show. loadFirstPage requests page 1 and puts a fresh
 * adapter on the list. onLoadMore asks for the next page and appends it. Load-more turns off once
 * a page returns fewer than 10 items, and each onResume goes back to page 1 and reloads.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import listener.LoadMoreListener;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.HotActAdapter;
import com.quabevik.appstore.domain.ActBean;
import com.quabevik.appstore.response.ActHistoryListResponse;
import com.quabevik.appstore.ui.view.ItemDivider;

import callback.ResponseCallback;

import java.util.List;

import app.util.ToastUtils;
import app.util.NetworkUtils2;
import app.util.UserManager;

public class HotActActivity extends TitleBarActivity implements LoadMoreListener {
    List<ActBean> actList;
    @BindView(R.id.consume_recylerview)
    RecyclerViewFinal mConsumeRecyclerView;
    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;
    private HotActAdapter adapter;
    /**
     * Last page loaded successfully. It advances only in loadPage's success callback, so after a
     * failed request the next load-more asks for the same page again.
     */
    private int page=1;



    private void updateLoadMore(List<ActBean> acts) {
        if (acts == null) return;
        // A page shorter than the page size marks the end. For example, 7 items turns load-more
        // off and hides its footer. Exactly 10 keeps it on, so a full final page costs one more
        // request. A null list leaves the state unchanged.
        if (acts.size() < 10) {
            mConsumeRecyclerView.setNoLoadMoreHideView(true);
            mConsumeRecyclerView.setHasLoadMore(false);
        } else {
            mConsumeRecyclerView.setHasLoadMore(true);
        }
    }

    private void loadFirstPage() {
        // When offline, the empty-state layout is shown at once and no request is made.
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            showNoRecord();
            return;
        }
        RequestParams params = createRequestParams("channelactivitylist");
        // user_id is sent only for a logged-in user; otherwise the request carries no user.
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        }
        params.addFormDataPart("per_page", 10);
        // Uses the page field, which onResume has reset to 1.
        params.addFormDataPart("page", page);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/activity/channelactivitylist", params, new ResponseCallback<ActHistoryListResponse>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mConsumeRecyclerView.f();
                showNoRecord();
            }


            @Override
            public void onSuccess(ActHistoryListResponse actHistoryListResponse) {
                mConsumeRecyclerView.f();
                actList = actHistoryListResponse.getData();
                // An empty or missing result shows the empty state and leaves the current adapter
                // in place.
                if (actList == null || actList.size() == 0) {
                    showNoRecord();
                    return;
                }
                mNoRecordLl.setVisibility(View.GONE);
                updateLoadMore(actList);
                // A new adapter replaces the old one, so any pages appended earlier are dropped.
                adapter = new HotActAdapter(HotActActivity.this,actList);
                mConsumeRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }



        });
    }

    private void loadPage(final int toloadPage) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            // When offline, load-more only shows a toast, and page stays the same.
            return;
        }
        RequestParams params = createRequestParams("channelactivitylist");
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        }
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", toloadPage);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/activity/channelactivitylist", params, new ResponseCallback<ActHistoryListResponse>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mConsumeRecyclerView.f();
                // Unlike the first load, a failed later page keeps the current list and only shows
                // the message.
                ToastUtils.showShortToastOnActivity(msg);
            }


            @Override
            public void onSuccess(ActHistoryListResponse actHistoryListResponse) {
                mConsumeRecyclerView.f();
                page = toloadPage;
                appendData(actHistoryListResponse.getData());
            }

        });
    }
    private void showNoRecord() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }


    void appendData(List<ActBean> acts) {
        if (acts != null) {
            // A null page appends nothing, and updateLoadMore then returns early, so load-more
            // stays as it was.
            adapter.appendActs(acts);
        }
        updateLoadMore(acts);
    }


    @Override
    public void initData() {
        super.initData();
        titleBarTitle.setText("热门活动");
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFirstPage();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mConsumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemDivider dvdv = new ItemDivider();
        dvdv.setDividerColor(ContextCompat.getColor(this, R.color.color_eeeeee));
        mConsumeRecyclerView.addItemDecoration(dvdv);

        // This adapter lets the list attach before any data arrives; loadFirstPage replaces it on
        // success.
        adapter = new HotActAdapter(this, actList);
        mConsumeRecyclerView.setAdapter(adapter);
        mConsumeRecyclerView.setHasLoadMore(true);
        mConsumeRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.titlebar_back_fl:
                finish();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen throws away the list and reloads from page 1, so the user's
        // place in later pages is lost.
        if(actList!=null){
            actList.clear();
        }
        page=1;
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded, for example page 3 when page is 2.
        loadPage(page + 1);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_act_history);
    }
}
