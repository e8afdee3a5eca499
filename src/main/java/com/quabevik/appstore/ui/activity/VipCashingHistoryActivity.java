/*
 * Shows the user's VIP code redemption records in a paged list of 10 per page. The first page
 * builds the adapter; each load-more request fetches the next page and appends it. pageIndex holds
 * the last page that loaded and advances only on success. A page with fewer than 10 records turns
 * load-more off. Being offline or logged out at the first load shows the empty-record layout
 * instead of a list.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import listener.LoadMoreListener;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.VipCrashingAdapter;
import com.quabevik.appstore.domain.VipCrashingBean;
import com.quabevik.appstore.response.VipCashingHistoryListResponse;
import com.quabevik.appstore.ui.view.ItemDivider;

import callback.ResponseCallback;

import java.util.List;

import app.util.ToastUtils;
import app.util.UserManager;
import app.util.NetworkUtils2;

public class VipCashingHistoryActivity extends TemplateBaseActivity implements LoadMoreListener {

    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;
    @BindView(R.id.consume_recylerview)
    RecyclerViewFinal mConsumeRecyclerView;
    /**
     * Null until the first page succeeds, then holds that page's records.
     */
    List<VipCrashingBean> cashingRecords;
    private VipCrashingAdapter historyAdapter;
    /**
     * Last page loaded successfully; starts at 1 and is the page the first request asks for.
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_crashing_history);
    }

    private void updateLoadMoreState(List<VipCrashingBean> result) {
        // A short page means there is nothing more: 7 records turns load-more off, exactly 10
        // keeps it on so one more page is requested, and an empty list (size 0) turns it off. Null
        // changes nothing.
        if (result != null && result.size() < 10) {
            mConsumeRecyclerView.setNoLoadMoreHideView(true);
            mConsumeRecyclerView.setHasLoadMore(false);
        }
    }

    /**
     * No request is made offline or when no user is logged in; both cases show the empty-record
     * layout.
     */
    private void loadFirstPage() {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            showNoRecordView();
            return;
        }
        if (!UserManager.isLogin()) {
            showNoRecordView();
            return;
        }
        RequestParams requestParams = createRequestParams("activatevipcodelist");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        // Page size 10 here must match the threshold in updateLoadMoreState.
        requestParams.addFormDataPart("per_page", 10);
        requestParams.addFormDataPart("page", pageIndex);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/activity/activatevipcodelist", requestParams, new ResponseCallback<VipCashingHistoryListResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mConsumeRecyclerView.f();
                showNoRecordView();
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(VipCashingHistoryListResponse response) {
                mConsumeRecyclerView.f();
                cashingRecords = response.getData().getResult_set();
                // An empty first page shows the empty-record layout; otherwise the adapter created
                // in initWidget is replaced by one over these records.
                if (cashingRecords == null || cashingRecords.size() == 0) {
                    showNoRecordView();
                } else {
                    if (cashingRecords != null) {
                        updateLoadMoreState(cashingRecords);
                        historyAdapter = new VipCrashingAdapter(VipCashingHistoryActivity.this, cashingRecords);
                        mConsumeRecyclerView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        showNoRecordView();
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field; the field is set only when this page succeeds.
     */
    private void loadPage(final int pageIndex) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            return;
        }
        RequestParams requestParams = createRequestParams("activatevipcodelist");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        requestParams.addFormDataPart("per_page", 10);
        requestParams.addFormDataPart("page", pageIndex);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/activity/activatevipcodelist", requestParams, new ResponseCallback<VipCashingHistoryListResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mConsumeRecyclerView.f();
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(VipCashingHistoryListResponse response) {
                mConsumeRecyclerView.f();
                // E.g. with pageIndex at 1, load-more asks for page 2 and success stores 2; a
                // failure leaves 1, so the next load-more asks for page 2 again.
                VipCashingHistoryActivity.this.pageIndex = pageIndex;
                appendRecords(response.getData().getResult_set());
            }
        });
    }

    private void showNoRecordView() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }

    /**
     * Null records add nothing, and updateLoadMoreState also leaves the load-more state unchanged
     * for null.
     */
    void appendRecords(List<VipCrashingBean> records) {
        if (records != null) {
            historyAdapter.addItems(records);
        }
        updateLoadMoreState(records);
    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested as soon as the data setup runs.
        titleView.setText("兑换记录");
        loadFirstPage();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mConsumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemDivider divider = new ItemDivider();
        divider.setDividerColor(ContextCompat.getColor(this, R.color.color_eeeeee));
        mConsumeRecyclerView.addItemDecoration(divider);
        // cashingRecords is still null here unless the first page has already loaded; a successful
        // first page swaps in a new adapter.
        historyAdapter = new VipCrashingAdapter(VipCashingHistoryActivity.this, cashingRecords);
        mConsumeRecyclerView.setAdapter(historyAdapter);
        // Load-more starts enabled and stays on until a page shorter than 10 arrives.
        mConsumeRecyclerView.setHasLoadMore(true);

        mConsumeRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // The title-bar back button acts like the system back key.
        case R.id.titlebar_back_fl:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded successfully.
        loadPage(pageIndex + 1);
    }
}
