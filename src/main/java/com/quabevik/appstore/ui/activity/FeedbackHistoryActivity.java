/*
 * Shows the current user's feedback history as a bottom-anchored list, fetching pages of 8 entries
 * from a remote endpoint. onResume resets to page 1 and reloads, while each pull-to-refresh
 * advances the page and prepends that older page to the list the adapter draws from. The no-record
 * panel appears when offline, when there is no user with an id, when the list ends up empty, or
 * when a request fails. The bottom button opens the feedback form or the login screen, and the
 * title bar's right text opens a question page in a web activity.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.FeedbackListAdapter;
import com.quabevik.appstore.domain.FeedbackDataHeadBean;
import com.quabevik.appstore.domain.FeedbackListBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.FeedBackHistoryListResponse;
import com.quabevik.appstore.ui.view.FreshLayout;
import com.quabevik.appstore.ui.view.LoadMoreHelper;
import com.quabevik.appstore.ui.view.UpMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ResponseCallback;
import app.util.AppNavigator;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

public class FeedbackHistoryActivity extends TemplateBaseActivity{
    @BindView(R.id.fendback_tv)
    TextView mFeedback;
    @BindView(R.id.lslistview)
    UpMoreListView mCollectListView;
    @BindView(R.id.freshlayout)
    FreshLayout mFreshLayout;
    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;
    /**
     * The adapter holds this same list, and the callbacks change it in place and then notify, so
     * it must not be replaced after initData.
     */
    private List<FeedbackListBean> feedbackList;
    private FeedbackListAdapter adapter;
    private LoadMoreHelper loadMoreHelper;

    /**
     * One-based page sent as "page". Page 1 clears the list on success, each refresh adds one, and
     * a failure on a later page takes one back.
     */
    private int pageNumber = 1;


    private void loadFeedbackHistory() {
        User u = UserManager.getCurrentUser();
        // The connectivity check comes before the user check, so an offline user only gets the
        // toast and the empty panel.
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            showNoRecord();
            return ;
        }
            if (u != null && u.getUser_id() != null) {
                RequestParams params = createRequestParams("getfeedbacklistnew");
                params.addFormDataPart("tel", u.getTel());
                params.addFormDataPart("user_id", u.getUser_id());
                params.addFormDataPart("per_page", 8);
                params.addFormDataPart("page", pageNumber);
                HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/member/getfeedbacklistnew", params, new ResponseCallback<FeedBackHistoryListResponse>() {
                    @Override
                    public void onSuccess(FeedBackHistoryListResponse data) {
                        mFreshLayout.refresh();
                        // Page 1 replaces the content instead of adding to it, so a reload from
                        // onResume does not duplicate entries.
                        if (pageNumber == 1) {
                            feedbackList.clear();
                        }
                        // The cast assumes the response payload is a FeedbackDataHeadBean. Any
                        // other payload type throws here.
                        List<FeedbackListBean> tempList = ((FeedbackDataHeadBean) data.getData()).getResult_set();
                        // Older pages are inserted at the top in chronological order
                        Collections.reverse(tempList);
                        // Example: with the list holding [d, e] and the server returning [c, b],
                        // the reversal gives [b, c], and inserting at index 0 yields [b, c, d, e].
                        feedbackList.addAll(0,tempList);
                        // An empty result shows the panel and skips the adapter notification.
                        // Otherwise the panel is hidden and the list is redrawn.
                        if ((feedbackList != null && feedbackList.size() == 0) || feedbackList == null) {
                            mNoRecordLl.setVisibility(View.VISIBLE);
                        } else {
                            mNoRecordLl.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mNoRecordLl.setVisibility(View.VISIBLE);
                        if (pageNumber == 1) {
                            mFreshLayout.refresh();
                        } else {
                            // Rolling back the page lets the next pull request the same page again
                            // instead of skipping it.
                            pageNumber--;
                            mFreshLayout.refresh();
                            loadMoreHelper.onLoadComplete();
                        }
                    }
                });
                // Returning here keeps a started request from also falling through to the
                // no-record panel below.
                return;
            }
            // Reached only when there is no current user or that user has no id.
            showNoRecord();
    }

    private void showNoRecord() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("在线客服");
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText("常见问题");
        // The list is created before the adapter so that the adapter and the response callbacks
        // share one instance.
        feedbackList=new ArrayList<>();
        adapter=new FeedbackListAdapter(this,feedbackList,mCollectListView,mNoRecordLl);
        mCollectListView.setAdapter(adapter);
        mCollectListView.setSelection(feedbackList.size()-1);
        // Stacking from the bottom keeps the newest entries in view while older pages are inserted
        // above them.
        mCollectListView.setStackFromBottom(true);
        loadFeedbackHistory();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mFeedback.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        mFreshLayout.setOnFreshListener(new FreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // After a 300 ms delay the page is advanced and fetched. The Handler is bound to
                // the current thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageNumber++;
                        loadFeedbackHistory();
                    }
                }, 300);
            }
        });

        // The load-more listener only reports completion at once, so older entries arrive solely
        // through pull-to-refresh.
        loadMoreHelper = new LoadMoreHelper(10, mCollectListView, this, new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreHelper.onLoadComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 means that returning from another screen, such as the feedback form,
        // rebuilds the list from the newest page.
        pageNumber = 1;
        loadFeedbackHistory();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feedback_history);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.fendback_tv:
                if (UserManager.isLogin()) {
                    startActivity(new Intent(this, FeedbackActivity.class));
                } else {
                    // A user who is not logged in is sent to login for a result with request code
                    // 0 instead of to the form.
                    AppNavigator.navigateForResult(this, LoginActivity.class, 0);
                }
                break;
            case R.id.tv_right:
                Intent intent=new Intent();
                intent.setClass(this,H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL","http://res.vrstore.example/h5/qusetion/index.html");
                intent.putExtra("isReportListPage",true);
                startActivity(intent);
                break;

        }
    }
}
