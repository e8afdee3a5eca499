/*
 * Shows the user's VR coin balance and a grid of coin packages, and runs the purchase of one
 * package. initData and onResume refresh the balance and switch between the logged-in and
 * logged-out views, while loadCoinPrices fills coinList and the grid. Tapping a package while
 * logged in and online stores its id and fetches the enabled pay channels. showPayDialog then
 * picks a default PayHandler, shows the price and lets the user switch handler before startPay
 * gives selectedCoinId to a PayRequest. onPaySuccess, onPayFailed and onPayCancelled each close
 * the loading dialog that startPay opened.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.VrCoinAdapter;
import com.quabevik.appstore.domain.ControlItemBean;
import com.quabevik.appstore.domain.VrCoinBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.ControlItemListResponse;
import com.quabevik.appstore.response.UserResponse;
import com.quabevik.appstore.response.VrCoinListResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.service.UpdateWechatAppIdService;
import com.quabevik.appstore.ui.view.LoadFailDialog;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.SpaceItemDecoration;

import java.util.List;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.DisplayUtil;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import callback.ResponseCallback;

import pay.AlipayHandler;
import pay.PayHandler;
import pay.PayRequest;
import pay.WechatPayHandler;

import analytics.EventTracker;

/**
 * @Description:我的钱包页面
 */
public class MyWalletActivity extends BaseActivity {
    /**
     * Hidden when the price-list request ends, whether it succeeds or fails.
     */
    @BindView(R.id.loading_rl)
    LinearLayout mLoadingLayout;

    @BindView(R.id.vr_coin_recycler)
    RecyclerView mVrCoinRecyclerView;

    @BindView(R.id.vr_coin_amount_tv)
    TextView mVrCoinAmountTv;

    @BindView(R.id.vr_coin_amount_ll)
    LinearLayout mVrCoinAmountLl;

    /**
     * Declared as a LinearLayout despite its name. It is the login tap target shown to users who
     * are not signed in.
     */
    @BindView(R.id.no_login_tv)
    LinearLayout mNoLoginTv;

    @BindView(R.id.tv_vip)
    TextView tv_vip;

    /**
     * Set only by a successful price-list request. showPayDialog indexes it by adapter position,
     * so it must be the same list the adapter was built from.
     */
    private List<VrCoinBean> coinList;
    /**
     * Created in initData so that onDestroy always has something to release. showPayDialog and the
     * dialog's radio buttons replace it, and startPay uses whichever handler is current when the
     * user confirms.
     */
    private PayHandler payHandler;
    /**
     * The package id that startPay buys. It starts as the first package when the list loads and
     * changes to each tapped package.
     */
    private int selectedCoinId;
    private Dialog payDialog;
    /**
     * Built in initData as cancelable, but showLoading makes it non-cancelable while a payment is
     * running.
     */
    private Dialog loadingDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void widgetClick(View v) {
        // The base class handles the click first. Ids not listed here get no further handling.
        super.widgetClick(v);
        switch (v.getId()) {
            //明细记录
            case R.id.tv_right:
                startActivity(new Intent(this, VrConsumeDetailActivity.class));
                break;
            case R.id.no_login_tv:
                goLogin();
                break;
            case R.id.tv_vip:
                startActivity(new Intent(this,MyVipActivity.class));
                break;

        }
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("我的钱包");
        // The stored account value written below shows at once, and the server's value overwrites
        // it if this request succeeds.
        refreshBalance();
        startService(new Intent(this, UpdateUserInfoService.class));
        // A default handler so payHandler is non-null before any purchase; showPayDialog replaces
        // it.
        payHandler = new AlipayHandler(this);
        loadCoinPrices();
        // When logged out, the balance is hidden and the login prompt and VIP entry are shown.
        // When logged in, the balance is shown and the VIP entry is hidden only for VIP users.
        // onResume repeats this so the views follow a login made on another screen.
        if (!UserManager.isLogin()) {
            mVrCoinAmountLl.setVisibility(View.GONE);
            mNoLoginTv.setVisibility(View.VISIBLE);
            mNoLoginTv.setOnClickListener(this);
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            if (UserManager.isVip()) {
                tv_vip.setVisibility(View.GONE);
            } else {
                tv_vip.setVisibility(View.VISIBLE);
            }
            mVrCoinAmountLl.setVisibility(View.VISIBLE);
            mNoLoginTv.setVisibility(View.GONE);
            // getAccount can be null, and then the amount text is left unchanged until
            // refreshBalance answers.
            if (UserManager.getCurrentUser().getAccount() != null) {
                mVrCoinAmountTv.setText(String.valueOf(UserManager.getCurrentUser().getAccount().getVrcoin()));
            }
        }
        EventTracker.track("walletmenu", "", "", "");
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage(getString(R.string.aty_join_vip_pay))
                .setCancelable(true)
                .create();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //初始化右边标题
        rightTextView.setText("明细");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        tv_vip.setOnClickListener(this);

        // Three packages per row, with a gap of 20 dp converted to pixels by dpToPx.
        mVrCoinRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(MyWalletActivity.this, 0, DisplayUtil.dpToPx(20.0F));
        mVrCoinRecyclerView.addItemDecoration(spaceItemDecoration);
    }

    /**
     * list must not be empty, because the first element's id becomes the default selection and an
     * empty list throws here.
     */
    private void setupCoinList(List<VrCoinBean> list) {
        //默认选第一个
        selectedCoinId = list.get(0).getId();
        VrCoinAdapter adapter = new VrCoinAdapter(MyWalletActivity.this, new VrCoinAdapter.OnCoinClickListener() {
            @Override
            public void onCoinSelected(int position, int id) {
                // Login and network are checked at tap time, so a user who has logged in since the
                // grid was built can buy without reloading it. selectedCoinId is stored before the
                // channel request, and position is passed on so showPayDialog can find the price
                // in coinList.
                if (UserManager.isLogin()) {
                    if (!NetworkUtils2.isConnected()) {
                        ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                        return;
                    }
                    //选中某个商品
                    selectedCoinId = id;
                    //判断可用支付渠道
                    loadPayChannels(position);
                } else {
                    goLogin();
                }

            }
        }, list);
        mVrCoinRecyclerView.setAdapter(adapter);
    }

    private void goLogin() {
        AppNavigator.navigateForResult(MyWalletActivity.this, LoginActivity.class, 0);
    }

    //load vr coins prices info
    public void loadCoinPrices() {
        // On failure the loading view is hidden and a fail dialog is shown whose button finishes
        // the activity. On success the grid is built from the response.
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/store/recharge/getvrcoinpricelist",
                createRequestParams("getvrcoinpricelist"), new ResponseCallback<VrCoinListResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mLoadingLayout.setVisibility(View.INVISIBLE);
                new LoadFailDialog.Builder(MyWalletActivity.this).create(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWalletActivity.this.finish();
                    }
                });
            }

            @Override
            public void onSuccess(VrCoinListResponse response) {
                mLoadingLayout.setVisibility(View.GONE);
                coinList = response.getData();
                setupCoinList(coinList);
            }
        });
    }

    /**
     * The channel list is fetched on every tap, so the dialog follows the server's current
     * settings. A failed request only shows a toast and opens no dialog.
     */
    private void loadPayChannels(final int position) {

        RequestParams params = ApiParams.createParams("getlist");
        params.addFormDataPart("type", 1);
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/function/control/getlist", params, new ResponseCallback<ControlItemListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onSuccess(ControlItemListResponse response) {
                List<ControlItemBean> payChannels = response.getData();
                //支付渠道是否可用
                boolean canAlypay = false;
                boolean canWechatPay = false;
                boolean canWechatPayH5 = false;
                // A channel counts only when its code is one of the three handled below and its
                // status is 1. Other codes are ignored, and a null or empty list leaves all three
                // flags false, which leads to the maintenance toast.
                if (payChannels != null && payChannels.size() > 0) {
                    for (ControlItemBean item : payChannels) {
                        switch (item.getCode()) {
                            case "wxpay":
                                if (item.getStatus() == 1) {
                                    canWechatPay = true;
                                }
                                break;
                            case "alipay":
                                if (item.getStatus() == 1) {
                                    canAlypay = true;
                                }
                                break;
                            case "wxpayh5":
                                if (item.getStatus() == 1) {
                                    canWechatPayH5 = true;
                                }
                                break;
                        }
                    }
                }
                //弹出支付选择
                showPayDialog(position, canAlypay, canWechatPay, canWechatPayH5);

            }
        });

    }

    /**
     * Does nothing when offline, and a failed request changes nothing, so the last shown balance
     * stays. Only the amount text is updated, not the login-dependent visibility.
     */
    private void refreshBalance() {
        if (!NetworkUtils2.isConnected()) {
            return;
        }

        UserManager.requestUserInfo(new ResponseCallback<UserResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(UserResponse object) {
                if (object.getData().getAccount() != null) {
                    mVrCoinAmountTv.setText(String.valueOf(object.getData().getAccount().getVrcoin()));
                }
            }
        });
    }

    /**
     * WeChat is offered when either the app channel or the H5 channel is on. The dialog only gets
     * the combined flag, while canWechatPayH5 itself is still passed to WechatPayHandler.
     */
    private void showPayDialog(final int item, final boolean canAliPay, final boolean canWechatPay, final boolean canWechatPayH5) {
        final boolean wechatSupportInfoWH5;
        if (canWechatPayH5) {
            wechatSupportInfoWH5 = true;
        } else {
            wechatSupportInfoWH5 = canWechatPay;
        }

        // 优先级支付宝>微信
        if (canAliPay) {
            payHandler = new AlipayHandler(MyWalletActivity.this);
        } else if (wechatSupportInfoWH5) {
            payHandler = new WechatPayHandler(MyWalletActivity.this, canWechatPayH5);
        } else {
            // With neither channel enabled the method stops here, so no dialog opens and
            // payHandler keeps its previous value.
            ToastUtils.showLongToastOnActivity("支付功能维护中，请稍后重试");
            return;
        }
        String price;
        // A VIP sees vip_money only when it differs from money. For example, with money 6 and
        // vip_money 5, a VIP sees 5 and everyone else sees 6.
        if (UserManager.isVip() && coinList.get(item).getMoney() != coinList.get(item).getVip_money()) {
            price = String.valueOf(coinList.get(item).getVip_money());
        } else {
            price = String.valueOf(coinList.get(item).getMoney());
        }
        EventTracker.track("vrcoinitem", String.valueOf(coinList.get(item).getId()), "", price);
        // The radio listener swaps payHandler when the user picks the other channel, and any other
        // id leaves it unchanged. The continue button closes this dialog before startPay runs with
        // the current handler.
        payDialog = DialogUtils.showPayDialog(MyWalletActivity.this, canAliPay, wechatSupportInfoWH5, false, price, coinList.get(item).getVrcoin() + "个VR币", new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ali_pay:
                        payHandler = new AlipayHandler(MyWalletActivity.this);
                        break;
                    case R.id.rb_wechat_pay:
                        payHandler = new WechatPayHandler(MyWalletActivity.this, canWechatPayH5);
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击继续支付按钮之后,将之前的对话框dialog 关掉
                payDialog.dismiss();
                // 开始支付
                startPay();
            }
        });
        payDialog.show();

    }

    /**
     * Login is checked again here. The loading dialog opened for a payment stays up until one of
     * the pay callbacks below dismisses it.
     */
    private void startPay() {
        if (UserManager.isLogin()) {
            showLoading();
            new PayRequest(payHandler).pay(selectedCoinId);
        } else {
            goLogin();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    private void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    //关闭dialog
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * reason only selects the toast text. A value without a case, such as 5, just closes the
     * loading dialog.
     */
    public void onPayFailed(int reason) {
        dismissLoading();
        switch (reason) {
            case 0:
                ToastUtils.showShortToast(this, getString(R.string.pay_error));
                break;
            case 1:
                ToastUtils.showShortToast(this, "获取微信prepayid失败");
                break;
            case 2:
                ToastUtils.showShortToast(this, "获取支付宝支付信息失败");
                break;
            case 3:
                ToastUtils.showShortToast(this, "未知原因失败");
                break;
            case 4:
                ToastUtils.showShortToast(this, "微信支付失败");
                break;
            case 6:
                ToastUtils.showShortToast(this, "支付宝支付网络环境差");
                break;
            case 7:
                ToastUtils.showShortToast(this, "参数有误");
                break;
            case 8:
                ToastUtils.showShortToast(this, "微信未安装");
                break;
            case 9:
                ToastUtils.showShortToast(this, "微信需升级");
                break;
        }
    }

    /**
     * The new balance is not written here; the shown amount changes only when refreshBalance runs
     * again, as it does in onResume. The views are forced into the logged-in state.
     */
    public void onPaySuccess() {
        dismissLoading();
        UserManager.getCurrentUser();
        ToastUtils.showShortToast(this, getString(R.string.pay_success));
        startService(new Intent(this, UpdateUserInfoService.class));
        mVrCoinAmountLl.setVisibility(View.VISIBLE);
        mNoLoginTv.setVisibility(View.GONE);

    }

    public void onPayCancelled() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payHandler is assigned in initData, so it is set here once initData has run.
        payHandler.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog whenever the activity stops, so it is not left open behind
        // another screen.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both services are restarted and the balance refreshed on every resume. The
        // login-dependent views are then reapplied, so a login finished in LoginActivity shows
        // without recreating the page.
        startService(new Intent(this, UpdateUserInfoService.class));
        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));
        refreshBalance();
        if (!UserManager.isLogin()) {
            mVrCoinAmountLl.setVisibility(View.GONE);
            mNoLoginTv.setVisibility(View.VISIBLE);
            mNoLoginTv.setOnClickListener(this);
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            if (UserManager.isVip()) {
                tv_vip.setVisibility(View.GONE);
            } else {
                tv_vip.setVisibility(View.VISIBLE);
            }
            mVrCoinAmountLl.setVisibility(View.VISIBLE);
            mNoLoginTv.setVisibility(View.GONE);
        }
        // A loading dialog still open on return is closed, so a payment that never called back
        // does not leave the non-cancelable dialog blocking the page.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
