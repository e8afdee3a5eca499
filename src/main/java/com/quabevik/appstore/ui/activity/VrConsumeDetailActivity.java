/*
 * Shows the logged-in user's VR coin history as a paged list with load-more. setRootView puts
 * activity_consume_detail inside the template, initWidget sets up the list with an adapter and
 * turns load-more on, and initData requests page 1. Page 1 replaces the adapter with a new one
 * over the returned items, while later pages come through onLoadMore and are appended to the
 * current adapter. The page field records the last page that loaded, and a page shorter than 10
 * items switches load-more off.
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

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ConsumeHistoryAdapter;
import com.quabevik.appstore.domain.VrCoinHistoryItem;
import com.quabevik.appstore.response.VrCoinConsumeHistoryListResponse;
import com.quabevik.appstore.ui.view.ItemDivider;

import java.util.List;

import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

public class VrConsumeDetailActivity extends TemplateBaseActivity implements listener.LoadMoreListener {
    List<VrCoinHistoryItem> items;
    @BindView(R.id.consume_recylerview)
    RecyclerViewFinal mConsumeRecyclerView;

    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;

    private ConsumeHistoryAdapter adapter;

    /**
     * Only a successful loadPage advances this, so a failed load-more asks for the same page again
     * next time.
     */
    private int page = 1;
    private void updateLoadMoreState(List<VrCoinHistoryItem> records){
        // Every request asks for 10 per page, so fewer than 10 records means the last page was
        // reached; for example, 7 records hide and disable load-more, while a null list leaves the
        // state unchanged.
        if(records!=null && records.size()<10){
            mConsumeRecyclerView.setNoLoadMoreHideView(true);
            mConsumeRecyclerView.setHasLoadMore(false);
        }
    }

    private void loadFirstPage(){
        // Without a network connection or a logged-in user, the empty view is shown and no request
        // is sent.
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            showNoRecord();
            return;
        }

        if(!UserManager.isLogin()){
            showNoRecord();
            return;
        }

        RequestParams params = createRequestParams("getvrcoinhistorylist");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("per_page", 10);
        // Sends the page field, which is still 1 unless a later page has already loaded.
        params.addFormDataPart("page", page);

        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/store/recharge/getvrcoinhistorylist", params, new callback.ResponseCallback<VrCoinConsumeHistoryListResponse>() {
            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                mConsumeRecyclerView.f();
                showNoRecord();
                ToastUtils.showShortToastOnActivity("网络不稳定，获取消费明细失败");
            }

            @Override
            public void onSuccess(VrCoinConsumeHistoryListResponse response) {
                mConsumeRecyclerView.f();
                // The response list is kept in items and given to a fresh adapter, replacing the
                // one set up in initWidget.
                items = response.getData();

                if (items == null || items.size() == 0) {
                    showNoRecord();
                } else {
                    if (items != null) {
                        updateLoadMoreState(items);
                        adapter = new ConsumeHistoryAdapter(VrConsumeDetailActivity.this, items);

                        mConsumeRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoRecord();
                    }
                }
            }
        });
    }

    private void loadPage(int page){
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            return;
        }

        RequestParams params = createRequestParams("getvrcoinhistorylist");
        // Login is checked after the params are built; without a user this returns with no request
        // and no message.
        if(!UserManager.isLogin() || UserManager.getCurrentUser()==null){
            return;
        }

        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", page);

        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/store/recharge/getvrcoinhistorylist", params, new callback.ResponseCallback<VrCoinConsumeHistoryListResponse>() {

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                mConsumeRecyclerView.f();
                ToastUtils.showShortToastOnActivity("网络不稳定，获取消费明细失败");
            }

            @Override
            public void onSuccess(VrCoinConsumeHistoryListResponse response) {
                mConsumeRecyclerView.f();
                // The parameter shadows the field, hence the qualified assignment; the field is
                // advanced only once the server has answered.
                VrConsumeDetailActivity.this.page = page;
                appendItems(response.getData());
            }
        });
    }

    private void showNoRecord() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }

    void appendItems(List<VrCoinHistoryItem> entries){
        // A null list appends nothing but still reaches updateLoadMoreState, which ignores null.
        if(entries!=null) {
            adapter.appendHistory(entries);

        }
        updateLoadMoreState(entries);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("明细");
        analytics.EventTracker.track("vrcoinbill", "", "", "");
        loadFirstPage();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mConsumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemDivider divider = new ItemDivider();
        divider.setDividerColor(ContextCompat.getColor(this, R.color.color_eeeeee));
        mConsumeRecyclerView.addItemDecoration(divider);

        // items may still be null here; this adapter is replaced when page 1 arrives.
        adapter = new ConsumeHistoryAdapter(this, items);
        mConsumeRecyclerView.setAdapter(adapter);
        mConsumeRecyclerView.setHasLoadMore(true);
        mConsumeRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded, for example page 2 right after the
        // first page.
        loadPage(page + 1);

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_consume_detail);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }
}
