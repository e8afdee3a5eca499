/*
 * Shows the signed-in user's notifications as a paged grid with pull-to-refresh and load-more.
 * loadMessages fetches pages of 12. Page 1 clears the shared list before the new items are
 * appended, later pages only append, and pageIndex moves to the next page after each parsed
 * response. From page 1's first item, the runtime is saved to SharedPreferences. onFinish uses the
 * size of the last page to mark the end of the list.
 */
package com.quabevik.appstore.ui.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.MessageListAdapter;
import com.quabevik.appstore.domain.MessageListBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;

import callback.ResponseCallback;

import analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

public class MessageListActivity extends BaseActivity {

    /**
     * Assigned by the generated MessageListActivity$$ViewBinder from these ids.
     */
    @BindView(R.id.gv_game)
    GridViewFinal mGvGames;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    /**
     * Next page to request: starts at 1 and is set to page + 1 after each parsed response. A
     * failed parse leaves it unchanged.
     */
    private int pageIndex = 1;
    /**
     * The same list instance is handed to the adapter in initWidget, so it is changed in place and
     * then notifyDataSetChanged is called.
     */
    private List<MessageListBean> messages;
    private MessageListAdapter adapter;
    private User user;
    /**
     * Item count of the last parsed page, read by onFinish and reset to 0 there. With 12 items
     * more pages are expected; with 7 the list is treated as finished.
     */
    private int lastPageCount = 0;
    /**
     * Runtime of the newest message, taken only from page 1's first item and written to
     * SharedPreferences after every page that is not null.
     */
    private String lastRuntime = null;

    /**
     * With a network, loads pageIndex. Without one, the no-network view appears only while no page
     * has been parsed yet, and the toast only when the user tapped that view.
     */
    private void loadOrShowOffline(boolean triggerByNetWorkButton) {

        if (NetworkUtils.isNetworkAvailable(MessageListActivity.this)) {
            nonetworkView.setVisibility(View.GONE);
            loadMessages(pageIndex);

        } else {
            if (pageIndex == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (triggerByNetWorkButton) {
                ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            }
        }
    }

    private void setupListeners() {
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (NetworkUtils2.isConnected()) {
                    // Pull-to-refresh always reloads from page 1, which replaces the list in
                    // onSuccess.
                    loadMessages(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                    mPtrLayout.t();
                }
                mGvGames.m();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    loadMessages(pageIndex);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                    mGvGames.o();
                }
            }
        });
        // First load, run once the listeners are in place.
        loadOrShowOffline(false);
    }

    /**
     * 请求消息数据接口
     */
    public void loadMessages(final int page) {
        user = UserManager.getCurrentUser();
        // With no signed-in user, no request is made, so none of the callbacks run.
        if (user == null) {
            return;
        }
        RequestParams params = createRequestParams("listnotifies");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("last_time", "");
        // 12 per page; onFinish compares against this same 12 to decide whether more pages exist.
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page);
        String url = "http://api.vrworld.example/vrworldapi/api/v1/member/notify/listnotifies";
        HttpRequest.get(url, params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    List<MessageListBean> messageList = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);
                    // Page 1 empties the list before adding, so a refresh replaces the old items
                    // instead of duplicating them.
                    if (page == 1) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (messageList != null) {
                        try {
                            // An empty page throws here. The inner catch swallows it, so pageIndex
                            // and lastPageCount are still updated, with lastPageCount set to 0.
                            MessageListBean message = messageList.get(0);
                            if (page == 1) { // the newest message is the first page's first
                                lastRuntime = message.getRuntime().trim();
                            }
                            SharedPreferences prefs = getSharedPreferences("informationtime", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("time", lastRuntime);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pageIndex = page + 1;
                        lastPageCount = messageList.size();
                        messages.addAll(messageList);
                        if (messageList.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The empty layout shows while there is nothing loaded yet.
                if (messages.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.m();
                } else {
                    mGvGames.s();

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error. The empty view follows whether the list has items,
                // and because lastPageCount is 0 for a null or failed page, that counts as the end
                // of the list.
                emptyLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                mGvGames.r();
                if (page == 1) {
                    mPtrLayout.t();
                } else {
                    mGvGames.o();
                }
                if (!NetworkUtils.isNetworkAvailable(MessageListActivity.this)) {
                    mGvGames.q();
                } else if (lastPageCount < 12) {
                    mGvGames.t();
                } else {
                    mGvGames.u();
                }
                // Cleared so the next response starts from 0 if it parses nothing.
                lastPageCount = 0;

            }

        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_messagelist);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("消息");
        user = UserManager.getCurrentUser();
        // Created before the adapter and before setupListeners, because the first load's callbacks
        // read this list.
        messages = new ArrayList<MessageListBean>();
        adapter = new MessageListAdapter(MessageListActivity.this, messages, "recommend");
        mGvGames.setAdapter(adapter);
        mGvGames.setHasLoadMore(true);

        // Must come after the adapter is set, since it can start the first request immediately.
        setupListeners();
        EventTracker.track("msgmenu", "", "", "");

        nonetworkView = (RelativeLayout) findViewById(R.id.layout_nonetwork);
        // Tapping the no-network view retries the load and shows a toast if it is still offline.
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrShowOffline(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
