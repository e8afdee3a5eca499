/*
 * Lists the current user's game purchase records in a grid, with pull-to-refresh and load-more
 * paging. initViews creates the shared list and adapter, then setListeners wires the refresh and
 * load-more handlers and calls loadData for the first page. requestRecords asks for 15 records per
 * page. On success it replaces the list for page 1 or appends to it otherwise, then advances page.
 * onFinish uses lastLoadCount to choose the grid's end-of-data call and then resets it.
 */
package com.quabevik.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.GamePayRecordAdapter;
import com.quabevik.appstore.domain.GamePayRecordBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.PayRecordActivity;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;
import base.BaseFragment2;

public class GamePayRecordFragment extends BaseFragment2 {
	/**
	 * Set in createView and used as the context for inflation and network checks.
	 */
	private PayRecordActivity activity;
	@BindView(R.id.gv_game)
	GridViewFinal mGvVideos;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;
	@BindView(R.id.list_empty)
	LinearLayout emptyLayout;
	@BindView(R.id.layout_nonetwork)
	RelativeLayout nonetworkView;
	private User user;
	List<GamePayRecordBean> games;
	GamePayRecordAdapter adapter;
	/**
	 * Next page to request. It starts at 1 and is set to pageNo + 1 after each parsed response.
	 */
	int page = 1;
	/**
	 * Size of the last parsed page. onFinish compares it with 15 and resets it to 0, so after a
	 * failed request it takes the under-15 branch.
	 */
	int lastLoadCount = 0;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast assumes the host is a PayRecordActivity; any other host throws
		// ClassCastException here.
		activity =  ((PayRecordActivity) getActivity());
		return View.inflate(activity, R.layout.aty_payrecord, null);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		user = UserManager.getCurrentUser();
		games = new ArrayList<>();
		// The adapter and this fragment share the games list, so later changes appear after
		// notifyDataSetChanged.
		adapter = new GamePayRecordAdapter(this, games, "game");
		mGvVideos.setAdapter(adapter);
		mGvVideos.setHasLoadMore(true);
		// This must follow the user, games and adapter setup, because setListeners ends with
		// loadData(false) and the first request uses them.
		setListeners();
		nonetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Retry from the no-network view; true shows a toast if the network is still
                // unavailable.
                loadData(true);
			}
		});
	}
	@Override
	public void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	/**
	 * When the network is up, requests the stored page. Otherwise it hides the empty layout and
	 * shows the no-network view only while page is still 1, that is, before any successful load.
	 */
	void loadData(boolean tipNetwork){
		if(NetworkUtils.isNetworkAvailable(activity)){
			emptyLayout.setVisibility(View.VISIBLE);
			nonetworkView.setVisibility(View.GONE);
			requestRecords(page);
		} else {
			emptyLayout.setVisibility(View.GONE);
			if(page == 1) {
				nonetworkView.setVisibility(View.VISIBLE);
			}
			if(tipNetwork) {
				ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
			}
		}
	}

	void requestRecords(final int pageNo) {
		RequestParams params = createRequestParams("getbuygamerecordlist");
		params.addFormDataPart("user_id", user.getUser_id());
		// This page size must match the threshold of 15 in onFinish.
		params.addFormDataPart("per_page", 15);
		params.addFormDataPart("page", pageNo);
		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/store/buy/getbuygamerecordlist", params, new ResponseCallback<StringResponse>() {
			@Override
			public void onFailure(int code, String errorMsg) {
				super.onFailure(code, errorMsg);
				ToastUtils.showShortToastOnActivity(errorMsg);
			}

			@Override
			public void onSuccess(StringResponse response) {
				try {
					List<GamePayRecordBean> list = JsonUtils.fromJsonArray(response.getData(), GamePayRecordBean[].class);
					// Page 1 replaces the list so a refresh does not duplicate records. For
					// example, with pages 1 and 2 shown (30 items), a refresh leaves only the new
					// 15.
					if (pageNo == 1) {
						games.clear();
					}
					// page is derived from pageNo rather than incremented, so after a refresh a
					// later load-more asks for page 2 again.
					page = pageNo + 1;
					lastLoadCount = list.size();
					games.addAll(list);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure the list, page and lastLoadCount keep their earlier
					// values.
					ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The branch depends on whether anything has loaded yet: m is called on an empty
				// list, s otherwise.
				if(games.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
					mGvVideos.m();
				} else {
					mGvVideos.s();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				emptyLayout.setVisibility(View.GONE);
				mGvVideos.r();
				// Page-1 requests call t on mPtrLayout and later pages call o on the grid. These
				// are the same calls the refresh and load-more listeners make when offline.
				if(pageNo == 1) {
					mPtrLayout.t();
				} else {
					mGvVideos.o();
				}
				if(!NetworkUtils.isNetworkAvailable(activity)) {
					mGvVideos.q();
				} else {
					// A page shorter than 15 selects t and a full page selects u. For example, 15
					// records lead to u, while 7 records, or 0 after a failure, lead to t.
					if(lastLoadCount < 15) {
						mGvVideos.t();
					} else {
						mGvVideos.u();
					}
				}
                // Reset so a stale count cannot carry into the next request's onFinish.
                lastLoadCount = 0;
			}
		});
	}

	void setListeners(){
		mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				if(NetworkUtils2.isConnected()) {
					requestRecords(1);
				} else {
					ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
					mPtrLayout.t();
				}
				// Called after every refresh attempt, whether or not a request was sent.
				mGvVideos.m();
			}
		});
		mPtrLayout.setLastUpdateTimeRelateObject(this);
		mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(NetworkUtils2.isConnected()) {
					// Load-more asks for the stored page, which is one past the last page that
					// parsed.
					requestRecords(page);
				} else {
					ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
					mGvVideos.o();
				}
			}
		});
		loadData(false);
	}
}
