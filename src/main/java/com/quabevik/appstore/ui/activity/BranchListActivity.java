/*
 * Shows the user's subscriptions as a paged list and lets each one be cancelled by swiping.
 * initData hands a SubscribePresenterImpl the time of the previous refresh and stores a new one.
 * The presenter reports back through the SubscribeView callbacks, which fill or extend the
 * adapter, toggle the empty state and show errors. Load-more requests keep that same time and
 * raise page, and any page of fewer than 10 items ends paging. Cancelling goes through a confirm
 * dialog, remembers the row in selectedPosition and removes it only when the presenter reports
 * success.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.SubscribeAdapter;
import com.quabevik.appstore.domain.Subscibe;
import com.quabevik.appstore.ui.view.ItemDivider;
import com.quabevik.appstore.ui.view.LoadFailDialog;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import listener.LoadMoreListener;

import base.BaseActivity3;

import m1.SubscribePresenter;
import m1.SubscribeView;

import n1.SubscribeModel;

import o1.SubscribePresenterImpl;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemBuilder;

/**
 * 订阅列表界面
 */
public class BranchListActivity extends BaseActivity3 implements SubscribeView, LoadMoreListener {


    @BindView(R.id.recycleView)
    LoadMoreSwipeMenuRecyclerView mBranchRecycleView;

    @BindView(R.id.empty_ll)
    LinearLayout mEmptyLl;

    @BindView(R.id.loading_rl)
    LinearLayout mLoadingRl;



    @BindView(R.id.titlebar_back_img)
    ImageView mTitlebarBackImg;

    @BindView(R.id.titlebar_back_fl)
    FrameLayout mTitlebarBackFl;

    @BindView(R.id.titlebar_title_text)
    TextView mTitlebarTitleText;



    private SubscribePresenter presenter;
    /**
     * Number of the last page requested. It starts at 1 for the first load, goes up before each
     * load-more request and goes back down when that request fails.
     */
    private int page = 1;
    /**
     * Refresh time read in initData and reused unchanged for every later page, so all pages are
     * queried with the same time.
     */
    private String firstPageTime;

    private SubscribeAdapter adapter;
    /**
     * Row chosen for cancellation; set when the user confirms and read in onDeleteSuccess.
     */
    private int selectedPosition;
    private LoadingDialog loadingDialog;

    /**
     * 获取上次刷新的时间
     */
    private String getLastTime() {
        // Returns the stored time string, or a fixed default when nothing has been saved yet under
        // this key.
        return PrefsHelper.getString2(getContext(), "getBranch", "lastTime", "2016-01-01 00:00:00");
    }

    /**
     * 保存这次刷新的时间
     */
    private void saveLastTime() {
        // The long literal makes the product a long, so seconds become milliseconds without int
        // overflow before formatting; 2 seconds, for example, becomes 2000 ms.
        long serverTime = ApiParams.getTimestamp() * 1000L;
        // Formatted in the device's default time zone and locale, using the same pattern as the
        // default returned by getLastTime.
        String lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(serverTime);
        PrefsHelper.putString(getContext(), "getBranch", "lastTime", lastTime);
    }

    /**
     * 无数据时显示空白界面
     */
    private void showEmptyState(boolean isEmpty) {
        // Exactly one of the list and the empty view is visible after either branch.
        if (isEmpty) {
            mBranchRecycleView.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        } else {
            mEmptyLl.setVisibility(View.GONE);
            mBranchRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求网络出错显示提示退出框
     */
    private void showErrorView() {
        new LoadFailDialog.Builder(this).create(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's button closes the screen, since there is no list to show after a
                // failed first load.
                finish();
            }
        });
    }

    /**
     * 创建侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(com.yanzhenjie.recyclerview.swipe.c_2 swipeLeftMenu, com.yanzhenjie.recyclerview.swipe.c_2 swipeRightMenu, int viewType) {
            // Each menu item is sized from dimension resources, so its size follows the screen
            // density.
            int height = getResources().getDimensionPixelSize(R.dimen.dp_87);
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItemBuilder lessItem = new SwipeMenuItemBuilder(BranchListActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_f36c60))
                    .setText(R.string.aty_branch_list_cancel_item)
                    .setTextColor(Color.WHITE)
                    .setTextSize(12)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.a(lessItem);
        }
    };

    /**
     * Does nothing when the dialog was never created.
     */
    void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    void showLoadingDialog() {
        // Built once on first use and reused for later cancellations.
        if (loadingDialog == null) {

            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setMessage(getString(R.string.aty_branch_list_cancel_item_hint)).create();
        }
        loadingDialog.show();
    }


    /**
     * 向服务器发送解除订阅请求
     */
    private SwipeItemClickListener swipeMenuItemClickListener = new SwipeItemClickListener() {
        // Holds the latest confirmation dialog; each item click replaces it.
        Dialog dialog;

        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge, final int adapterPosition, int direction, int position) {
            dialog = DialogUtils.showDoubleButtonDialog(BranchListActivity.this, getString(R.string.aty_branch_list_cancel_item_warn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is saved before the request, so onDeleteSuccess removes the row
                    // that was confirmed.
                    selectedPosition = adapterPosition;
                    // The adapter maps the position to a subscription, and only that
                    // subscription's category id is sent.
                    presenter.deleteSubscribe(getContext(), adapter.getSubscribe(adapterPosition).getCategory_id());
                    showLoadingDialog();
                    menuBridge.closeMenu();
                }
            }, true);
            dialog.show();
        }
    };

    @Override
    public void initData() {
        super.initData();
        presenter = new SubscribePresenterImpl(new SubscribeModel(), this);
        // The previous refresh time is read before saveLastTime overwrites it, so this load uses
        // the earlier time rather than the present one.
        firstPageTime = getLastTime();
        presenter.loadSubscribes(getContext(), firstPageTime);
        saveLastTime();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitlebarBackFl.setOnClickListener(this);
        mTitlebarBackImg.setOnClickListener(this);
        mTitlebarTitleText.setText(R.string.aty_branch_list_title);
        // Paging starts enabled and is switched off by the load callbacks once a short page
        // arrives.
        mBranchRecycleView.setHasLoadMore(true);
        mBranchRecycleView.setOnLoadMoreListener(this);
    }

    /**
     * 加载订阅列表
     */
    @Override
    public void onSubscribesLoaded(List<Subscibe> subscibes) {
        mLoadingRl.setVisibility(View.GONE);
        mBranchRecycleView.f();
        // A null or empty result shows the empty view and leaves adapter unset.
        if (subscibes != null && subscibes.size() > 0) {

            showEmptyState(false);

            // A first page under 10 items means there are no further pages: with 7 items load-more
            // is turned off, while with 10 it stays on and the next page may come back empty.
            if (subscibes.size() < 10) {
                mBranchRecycleView.setNoLoadMoreHideView(true);
                mBranchRecycleView.setHasLoadMore(false);
            }

            // The swipe menu, divider, layout manager and adapter are set up here rather than in
            // initWidget, so only a non-empty first result configures the list.
            mBranchRecycleView.setSwipeMenuCreator(swipeMenuCreator);
            mBranchRecycleView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

            mBranchRecycleView.setItemAnimator(new DefaultItemAnimator());
            ItemDivider divider = new ItemDivider();
            divider.setDividerColor(getResources().getColor(R.color.color_eeeeee));
            mBranchRecycleView.addItemDecoration(divider);
            mBranchRecycleView.setLayoutManager(new LinearLayoutManager(this));

            adapter = new SubscribeAdapter(this, subscibes);
            mBranchRecycleView.setAdapter(adapter);
        } else {
            showEmptyState(true);
        }

    }

    /**
     * 加载更多订阅列表
     */
    @Override
    public void onMoreSubscribesLoaded(List<Subscibe> subscibes) {
        mBranchRecycleView.f();
        // A null page changes nothing; an empty page adds no rows but still ends paging, because 0
        // is below 10.
        if (subscibes != null) {
            if (subscibes.size() < 10) {
                mBranchRecycleView.setNoLoadMoreHideView(true);
                mBranchRecycleView.setHasLoadMore(false);
            }
            if (subscibes.size() > 0) {
                adapter.addSubscribes(subscibes);
            }
        }
    }

    @Override
    public void onLoadMoreError(int errorCode, String msg) {
        mBranchRecycleView.f();
        mBranchRecycleView.i();
        // Undoes the increment from onLoadMore so the next attempt asks for the same page again: a
        // failed page 3 leaves page at 2, and the retry requests 3.
        page--;
        ToastUtils.showShortToastOnActivity(getString(R.string.aty_branch_list_network_problem_1));
    }

    @Override
    public void onLoadError(int errorCode, String msg) {
        mBranchRecycleView.f();
        mLoadingRl.setVisibility(View.GONE);
        // A failed first load hides the spinner and offers only to leave the screen.
        showErrorView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is detached and its reference dropped before the activity goes away.
            presenter.detach();
            presenter = null;
        }
        if (loadingDialog != null) {
            // A dialog still showing when its activity is destroyed leaks its window, so it is
            // dismissed first.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 还未登录，先进行登录
        if (!UserManager.isLogin()) {
            // Checked on every resume with request code 0, so coming back to this screen without
            // having logged in opens the login screen again.
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
        }
    }

    @Override
    public void onDeleteSuccess() {
        dismissLoadingDialog();
        // Removes the row saved in selectedPosition when the user confirmed.
        adapter.removeSubscribe(selectedPosition);
        mBranchRecycleView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        // When the last row is removed, the empty view replaces the list.
        if (adapter.getItemCount() == 0) {
            showEmptyState(true);
        }
    }

    @Override
    public void onDeleteError(int errorCode, String msg) {
        dismissLoadingDialog();
        ToastUtils.showShortToastOnActivity(getString(R.string.aty_branch_list_network_problem_2));
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: starting from page 1, the first load-more asks for page 2.
        presenter.loadMoreSubscribes(getContext(), firstPageTime, ++page);
        // The stored time is refreshed on each page request too, while firstPageTime keeps the
        // value read in initData.
        saveLastTime();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_branch_list);
        StatusBarHelper.setupStatusBar(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back_img:
            // Both the back icon and its surrounding frame act as the back button.
            case R.id.titlebar_back_fl:
                onBackPressed();
                break;
        }
    }
}
