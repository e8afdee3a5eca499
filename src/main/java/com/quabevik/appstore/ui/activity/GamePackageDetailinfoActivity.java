/*
 * Shows one game package: a header with icon, title, package and original price, content count and
 * a buy button, above a grid of the package's games fetched from the server by package id.
 * `initWidget` builds the header, reads the package id, wires the adapter to the shared `gameList`
 * and calls `setupListeners`, which makes the first request. `onResume`, pull-to-refresh, the
 * no-network view and a successful activity result all reload through `loadPackageDetail`. Each
 * response replaces `packageData`, refills `gameList` and rewrites the header. The buy button
 * opens the purchase screen or the login screen for a result, and `onActivityResult` either marks
 * the package bought or reloads.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.PackageGameAdapter;
import com.quabevik.appstore.domain.PackageDataBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class GamePackageDetailinfoActivity extends BaseActivity {

    @BindView(R.id.gv_game)
    GridViewFinal mGvGames;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * These views live in the inflated header, not the activity layout, so they are looked up by
     * hand in `initWidget` rather than bound.
     */
    private ImageView iconView;
    private TextView titleView2,priceView,originalPriceView,contentNumView;
    private Button buyButton;

    private PackageGameAdapter adapter;

    private int packageId,gameCount;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * `notifyDataSetChanged`, never replaced.
     */
    private List<PackageDataBean.GamePackageListBean> gameList;

    /**
     * Holds the last parsed response; the buy click listener reads it when clicked, not when the
     * listener is set.
     */
    PackageDataBean packageData = null;
    /**
     * Page 1 means the list is replaced and the empty and no-network views may be shown.
     */
    private int pageIndex = 1;

    /**
     * When offline, the no-network layout appears only on page 1, and the toast appears only when
     * `showError` is true, as on a tap of that layout.
     */
    void refreshIfOnline(boolean showError) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            nonetworkView.setVisibility(View.GONE);
            loadPackageDetail(pageIndex);
        } else {
            if (pageIndex == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showError) {
                ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            }
        }
    }

    /**
     * The parameter shadows the field: `onSuccess` uses the parameter to decide whether to clear,
     * while `onStart` reads the field.
     */
    void loadPackageDetail(final int pageIndex) {
        RequestParams params = createRequestParams("getrespackagedetial");
        params.addFormDataPart("res_package_id", packageId);
        User user = UserManager.getCurrentUser();
        // `user_id` is sent only when a user object exists and the login flag is set; otherwise it
        // is sent as an empty string.
        if(user != null && UserManager.isLogin()){
            params.addFormDataPart("user_id", user.getUser_id());
        }else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getrespackagedetial", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                // Any parse failure, such as a null `game_set`, shows a toast and returns before
                // the header is touched, so the header keeps its previous values.
                try {
                    packageData = JsonUtils.fromJson2(response.getData(), PackageDataBean.class);
                    List<PackageDataBean.GamePackageListBean>  listBean = packageData.getGame_set();
                    // Page 1 replaces the list. With 5 games shown, a refresh returning 5 leaves 5
                    // rather than 10.
                    if (pageIndex == 1)
                        gameList.clear();
                    gameCount = listBean.size();
                    gameList.addAll(listBean);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                    return;
                }
                // The icon is loaded only when the URL is non-empty; otherwise the current image
                // stays.
                if(!packageData.getIcon().isEmpty()){
                    ImageDisplayHelper.displayCornerWithListener(packageData.getIcon(), iconView);
                }
                titleView2.setText(packageData.getTitle());
                priceView.setText("打包价："+packageData.getDiscount_price()+"VR币");
                originalPriceView.setText("原价："+packageData.getOriginal_price()+"VR币");
                contentNumView.setText(String.valueOf(packageData.getContent_num()));
                // A package already bought gets the purchased label and is made unclickable;
                // otherwise a new click listener is set on every successful load.
                if(packageData.isAlready_buy()){
                    buyButton.setText("已购买");
                    buyButton.setClickable(false);
                }else {
                    buyButton.setClickable(true);
                    buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A logged-in user goes to `BuyOneActivity` with price, id, type 3 and
                            // title. Others go to login; both use request code 0, and their
                            // results return through `onActivityResult`.
                            if(UserManager.isLogin()){
                                Intent intent = new Intent();
                                intent.putExtra("item_vrcoin",packageData.getDiscount_price());
                                intent.putExtra("item_id",packageId);
                                intent.putExtra("item_type", 3);
                                intent.putExtra("item_title", packageData.getTitle());
                                intent.setClass(GamePackageDetailinfoActivity.this, BuyOneActivity.class);
                                startActivityForResult(intent, 0);
                            }else {
                                AppNavigator.navigateForResult(GamePackageDetailinfoActivity.this, LoginActivity.class, 0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvGames.m();
            }

            @Override
            public void onStart() {
                super.onStart();
                // This reads the field, not the request's page parameter.
                if (GamePackageDetailinfoActivity.this.pageIndex == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.m();
                } else {
                    mGvGames.s();
                }
            }
        });
    }

    void setupListeners() {
        // Pull-to-refresh always requests page 1, so the list is cleared and refilled.
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (NetworkUtils2.isConnected()) {
                    loadPackageDetail(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                    mPtrLayout.t();
                }
                mGvGames.m();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        // This uses the field page, which nothing here changes, and load-more is turned off in
        // `initWidget`.
        mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    loadPackageDetail(GamePackageDetailinfoActivity.this.pageIndex);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                    mGvGames.o();
                }
            }
        });

        // The first request is issued only after both listeners are registered.
        refreshIfOnline(false);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.game_package_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The header is inflated with no parent and given to the grid before `setAdapter`.
        View headView = getLayoutInflater().inflate(R.layout.game_package_head, null);
        iconView = (ImageView)headView.findViewById(R.id.iv_gameicon);
        titleView2 = headView.findViewById(R.id.tv_gamename);
        priceView = headView.findViewById(R.id.tv_packageprice);
        originalPriceView = headView.findViewById(R.id.tv_packageAllPrice);
        contentNumView = headView.findViewById(R.id.tv_num);
        buyButton = headView.findViewById(R.id.btn_buy);

        // The activity must be started with extras; a missing `categoryid` key yields 0.
        packageId = getIntent().getExtras().getInt("categoryid");
        gameList = new ArrayList<PackageDataBean.GamePackageListBean>();
        adapter = new PackageGameAdapter(this, gameList,"recommend");
        mGvGames.h(headView);
        mGvGames.setAdapter(adapter);
        mGvGames.setHasLoadMore(false);
        // `setupListeners` already sends the first request, so `gameList` and `adapter` must exist
        // before this call.
        setupListeners();
        nonetworkView = findViewById(R.id.layout_nonetwork);
        // Draws the original price with a strike-through.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIfOnline(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 marks the package bought without a reload. `RESULT_OK`, such as after
        // login, reloads so `already_buy` reflects the current user.
        if (resultCode == 2) {
            buyButton.setText("已购买");
            buyButton.setClickable(false);
        } else
        if (resultCode == Activity.RESULT_OK)  {
            refreshIfOnline(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released once and nulled, so a repeated destroy path skips it.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        // Reloads on every return to the foreground, so price and purchase state stay current
        // after leaving the screen.
        refreshIfOnline(false);
        super.onResume();
    }
}
