/*
 * Runs the VIP purchase screen: a list of price plans, a grid of privileges and a header showing
 * login and VIP state. Built-in default rows are shown first and are replaced by server data once
 * the grade-detail request is parsed, with VipHandler messages carrying that result, and refreshed
 * user data, into the views. Tapping a plan checks login and network, fetches which pay channels
 * are switched on, then opens a pay dialog that sets payType. The confirm button calls
 * submitOrder, which hands a PayConfig to OrderPay, and PayCallback routes the outcome back.
 * payType, vipList, user and the loading dialog are shared by these steps.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.PrivilegeAdapter;
import com.quabevik.appstore.adapter.VipPriceAdapter;
import com.quabevik.appstore.domain.ControlItemBean;
import com.quabevik.appstore.domain.PrivilegeInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.domain.VipBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.ControlItemListResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.UserResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.service.UpdateWechatAppIdService;
import com.quabevik.appstore.ui.view.InsufficientCoinDialog;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.MyGridView;
import com.quabevik.appstore.ui.view.MyListView;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.ImageDisplayHelper;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import executor.ThreadPool;

import callback.ResponseCallback;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.OrderPay;
import pay.PayConfig;
import pay.PayResultListener;

import analytics.EventTracker;

/**
 * 加入VIP
 */
public class MyVipActivity extends TemplateBaseActivity {
    /**
     * Message codes for VipHandler: 0 redraws the login and VIP header, 1 pushes the parsed server
     * lists into both adapters.
     */
    private static final int HANDLER_REFRESH_VIP_INFO = 0;
    private static final int HANDLER_UPDATE_VIP_LIST = 1;
    /**
     * Created in initData before the grade-detail thread starts, cleared in onDestroy, and
     * recreated by refreshUserInfo if a refresh arrives while it is null.
     */
    private Handler handler;

    // VIP级别选择列表
    @BindView(R.id.lv_select_vip)
    MyListView selectVipLv;

    @BindView(R.id.vip_privilege_list)
    MyGridView vipPrivilegeList;
    @BindView(R.id.service_protocol_tv)
    TextView serviceProtocolTv;
    @BindView(R.id.rl_vip_top)
    RelativeLayout mVipTopLl;
    @BindView(R.id.iv_head)
    ImageView mHeadIv;
    @BindView(R.id.vip_level_icon) ImageView mVipLevelIcon;
    @BindView(R.id.ll_login)
    LinearLayout mLoginLl;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_vip_log) TextView mVipLogTv;
    @BindView(R.id.tv_to_login) TextView mToLoginTv;
    @BindView(R.id.ll_no_login) LinearLayout mNoLoginLl;
    @BindView(R.id.rl_all_vip_top) RelativeLayout mVipAllTopLl;
    @BindView(R.id.tv_validity)
    TextView mValidityTv;

    // 记录支付方式 0：微信、1：支付宝、2:VR币
    private int payType = 1;
    /**
     * Holds the selected row index that getSelectedGoodsId and getSelectedPrice read;
     * showPayDialog sets it before any order is submitted.
     */
    private VipPriceAdapter vipAdapter;
    /**
     * Full list of plans; the adapter may be given only its first four rows, and showPayDialog
     * indexes this list with the adapter position, which lines up because those four are its head.
     */
    private List<VipBean> vipList;

    private PrivilegeAdapter privilegeAdapter;
    private List<PrivilegeInfo> privilegeList;

    private Dialog payDialog;
    /**
     * Snapshot of the current user; submitOrder reads its id, phone and password, so it is re-read
     * just before an order is built.
     */
    private User user;
    /**
     * Built cancelable in initData but switched to non-cancelable each time showLoadingDialog
     * shows it during payment.
     */
    private Dialog loadingDialog;

    /**
     * Checks run in order: login first (toast, then the login screen), then network, and only then
     * the channel request; each failed check returns without opening the pay dialog.
     */
    private VipPriceAdapter.PriceClickListener vipItemClickListener = new VipPriceAdapter.PriceClickListener() {
        @Override
        public void onPriceClick(int position, View view) {
            if (!UserManager.isLogin()) {
                showLoginPrompt();
                // Opens login with request code 0, which onActivityResult matches to redraw the
                // header.
                gotoLogin();
                return;
            }

            if (!NetworkUtils2.isConnected()) {
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                return;
            }
            // The tapped position travels through the channel request to showPayDialog, which
            // makes it the adapter's selected row.
            loadPayChannels(position);
        }
    };

    /**
     * Keeps only a SoftReference to the activity, so queued messages do not hold it strongly; once
     * the reference is cleared, each message is simply dropped. The no-argument Handler
     * constructor binds it to the looper of the thread that creates it.
     */
    private static class VipHandler extends Handler {
        SoftReference<MyVipActivity> activityRef;

        public VipHandler(MyVipActivity activity) {
            this.activityRef = new SoftReference<MyVipActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyVipActivity activity = activityRef.get();
            switch (msg.what) {
                case HANDLER_REFRESH_VIP_INFO:
                    if (activity != null) {
                        activity.refreshLoginState();
                    }
                    break;
                case HANDLER_UPDATE_VIP_LIST:
                    if (activity != null) {
                        activity.updateVipList();
                    }
                    break;
            }
        }
    }

    private void refreshPrivileges() {
        if (privilegeList != null && privilegeList.size() > 0)
            privilegeAdapter.setItems(privilegeList);
    }

    /**
     * Maps pay outcomes onto the activity: success runs onPaySuccess, the confirming state and a
     * cancel both only hide the loading dialog, and a failure shows an error toast and the result
     * screen.
     */
    private static class PayCallback implements PayResultListener {
        SoftReference<MyVipActivity> activityRef;

        public PayCallback(MyVipActivity activity) {
            this.activityRef = new SoftReference<MyVipActivity>(activity);
        }

        @Override
        public void onSuccess(PayConfig config) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPaySuccess();
            }
        }

        @Override
        public void onConfirming(PayConfig config) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPayCancel();
            }
        }

        @Override
        public void onCancel(PayConfig config) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissPayDialog();
            }
        }

        @Override
        public void onFailure2(PayConfig config, int errorCode) {
            MyVipActivity activity = activityRef.get();
            if (activity != null) {
                activity.showPayError(errorCode);
            }
        }
    }

    /**
     * Guards against a null or hidden dialog, so it can be called from callbacks and lifecycle
     * methods without checking state first.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the order from the selected row and payType; isH5 is passed through unchanged to
     * OrderPay. Coin payments first check the user's coin balance against the row price. For
     * example, a price of "30" with a balance of 20 gives 20 >= 30 false, so the insufficient-coin
     * dialog opens and no order is sent.
     */
    private void submitOrder(boolean isH5) {
        // setListener here takes the PayType enum from getPayType; the result callback is passed
        // to pay() separately.
        PayConfig payConfig = new PayConfig.PayConfigBuilder()
                .setProductId(getSelectedGoodsId())
                .setListener(getPayType())
                .setUserId(user.getUser_id())
                .setAppId(user.getTel())
                .setSubject(user.getPassword())
                .build();
        // Non-coin channels go straight to OrderPay, and the loading dialog stays up until
        // PayCallback or onResume/onStop hides it.
        if (payType != 2) {
            OrderPay.getInstance(this).pay(payConfig, new PayCallback(this), isH5);
            showLoadingDialog();
        } else {
            boolean isVrcoinEnough = false;
            int vrcoin = 0;
            // The balance stays 0 when logged out or when the account is missing, so the
            // comparison below fails and the insufficient-coin dialog is shown.
            if (UserManager.isLogin() && UserManager.getCurrentUser().getAccount() != null) {
                vrcoin = UserManager.getCurrentUser().getAccount().getVrcoin();
            }
            // Rejects prices below one coin, for example "0", with a toast before any balance
            // check.
            if (Double.valueOf(Double.parseDouble(getSelectedPrice())) < 1) {
                ToastUtils.showShortToast(this, "需要支付的VR币数量异常");
                return;
            }
            isVrcoinEnough = vrcoin >= Integer.parseInt(getSelectedPrice()) ? true : false;
            if (isVrcoinEnough) {
                OrderPay.getInstance(this).pay(payConfig, new PayCallback(this), isH5);
                showLoadingDialog();
            } else {
                showVrCoinInsufficientDialog();
            }
        }
    }

    /**
     * Refills privilegeList in place: "describe" becomes the text and "icon" the image URL. A
     * missing key throws JSONException to the caller, leaving the list holding only the rows added
     * before it.
     */
    private void parsePrivileges(JSONArray jsller) throws JSONException {

        if (privilegeList != null) {
            privilegeList.clear();
        }
        for (int i = 0, count = jsller.length(); i < count; i++) {
            PrivilegeInfo info = new PrivilegeInfo();
            JSONObject jsItem = jsller.getJSONObject(i);
            String title = jsItem.getString("describe");
            String iconUrl = jsItem.getString("icon");
            info.setImgUrl(iconUrl);
            info.setText(title);
            privilegeList.add(info);
        }
    }

    /**
     * Refills vipList in place from the server's price array; "name" is kept as the plan title and
     * "saleMoney" as the price that is charged and shown.
     */
    private void parsePrices(JSONArray prices) throws JSONException {
        if (vipList != null) {
            vipList.clear();
        }

        for (int i = 0, count = prices.length(); i < count; i++) {
            JSONObject jsItem = prices.getJSONObject(i);
            VipBean vipInfo = new VipBean();
            String title = jsItem.getString("name");
            String price = jsItem.getString("saleMoney");
            // The same currency suffix string is used for every row.
            String afterText = getString(R.string.aty_join_vip_yuan);
            String vipId = jsItem.getString("id");
            String money = jsItem.getString("money");
            int sort = jsItem.getInt("sort");
            int isDiscount = jsItem.getInt("isSale");
            int period = jsItem.getInt("termValidity");
            vipInfo.setBeforPrice(title);
            vipInfo.setPrice(price);
            // Only an isSale value of exactly 1 marks the row as discounted; any other number
            // clears the flag.
            if (isDiscount == 1) {
                vipInfo.setIsSale(true);
            } else {
                vipInfo.setIsSale(false);
            }
            vipInfo.setAfterPrice(afterText);
            vipInfo.setMoney(money);
            vipInfo.setVipGoodsId(vipId);
            vipInfo.setSort(sort);
            vipInfo.setTermValidity(period);
            // Rows at index 0 and 3 get the two corner badges, matching the first and fourth
            // built-in rows from initData.
            if (i == 0) {
                vipInfo.setShowRightTop(true);
                vipInfo.setRightTopHint(R.drawable.icon_vip_discount_hint1);
            }
            if (i == 3) {
                vipInfo.setShowRightTop(true);
                vipInfo.setRightTopHint(R.drawable.icon_vip_discount_hint2);
            }
            vipList.add(vipInfo);
        }
    }

    /**
     * Reads the row chosen in showPayDialog; the adapter item is cast to VipBean.
     */
    private String getSelectedGoodsId() {
        int index = vipAdapter.getSelectedIndex();
        VipBean goods = (VipBean) vipAdapter.getItem(index);
        return goods.getVipGoodsId();
    }

    /**
     * Asks the control list (type 1) which pay channels are enabled. Each item whose code is
     * alipay, wxpay or wxpayh5 and whose status is 1 turns that channel on, and other codes are
     * ignored. A null or empty list leaves all three off, so showPayDialog shows the maintenance
     * toast.
     */
    private void loadPayChannels(final int index) {
        RequestParams params = ApiParams.createParams("getlist");
        params.addFormDataPart("type", 1);
        HttpRequest.get("http://api.store.example/vrworldapi/api/v1/function/control/getlist", params,
                new ResponseCallback<ControlItemListResponse>() {

                    @Override
                    public void onSuccess(ControlItemListResponse data) {
                        boolean isAliPayOn = false;
                        boolean isWechatPayOn = false;
                        boolean isWechatH5PayOn = false;
                        List<ControlItemBean> items = data.getData();
                        if (items != null && items.size() > 0) {
                            for (ControlItemBean item : items) {
                                String code = item.getCode();
                                switch (code) {
                                    case "alipay":
                                        if (item.getStatus() == 1) {
                                            isAliPayOn = true;
                                        }
                                        break;
                                    case "wxpay":
                                        if (item.getStatus() == 1) {
                                            isWechatPayOn = true;
                                        }
                                        break;
                                    case "wxpayh5":
                                        if (item.getStatus() == 1) {
                                            isWechatH5PayOn = true;
                                        }
                                        break;
                                }

                            }
                        }
                        // Example: alipay with status 0 and wxpayh5 with status 1 give false,
                        // false, true, and showPayDialog then treats WeChat as available and sets
                        // payType to 0.
                        showPayDialog(index, isAliPayOn, isWechatPayOn, isWechatH5PayOn);
                    }

                    @Override
                    public void onError(int statusCode, String errMsg) {
                        // A failed channel request only shows the connection toast; no pay dialog
                        // opens.
                        super.onError(statusCode, errMsg);
                        ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                    }
                });
    }

    /**
     * 0 maps to WeChat, 1 to Alipay, and every other value to coin payment.
     */
    private PayConfig.PayType getPayType() {
        if (payType == 0) {
            return PayConfig.PayType.WechatPay;
        } else if (payType == 1) {
            return PayConfig.PayType.AliPay;
        } else {
            return PayConfig.PayType.VrCoinPay;
        }
    }

    /**
     * Does nothing when logged out. On success it copies the locally stored password onto the
     * fresh user record before saving it, re-reads the saved user into the field, and posts a
     * header redraw through the handler.
     */
    private void refreshUserInfo() {
        if (!UserManager.isLogin()) {
            return;
        }
        UserManager.requestUserInfo(new ResponseCallback<UserResponse>() {

            @Override
            public void onError(int statusCode, String errMsg) {
                super.onError(statusCode, errMsg);
            }

            @Override
            public void onSuccess(UserResponse response) {
                User user = response.getData();
                user.setPassword(UserManager.getCurrentUser().getPassword());
                UserManager.saveUser(user);
                MyVipActivity.this.user = UserManager.getCurrentUser();
                if (handler == null) {
                    handler = new VipHandler(MyVipActivity.this);
                }
                handler.sendEmptyMessage(HANDLER_REFRESH_VIP_INFO);
            }
        });
    }

    /**
     * Returns the price string of the selected row, which after a server load is the "saleMoney"
     * value.
     */
    private String getSelectedPrice() {
        int index = vipAdapter.getSelectedIndex();
        VipBean vip = (VipBean) vipAdapter.getItem(index);
        return vip.getPrice();
    }

    /**
     * Fetches the VIP grade detail, whose data is a JSON string holding "powers" and "prices".
     * Privileges are parsed before prices, and only when both succeed is the list-update message
     * posted. Any exception is printed and skips that post, so the adapters keep their current
     * rows.
     */
    private void loadGradeDetail() {
        HttpRequest.get("http://api.store.example/vrworldapi/api/v1/vip/getGradeDetail", createRequestParams("getGradeDetail"),
                new ResponseCallback<StringResponse>() {

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // Shows the server's own error message, while onFailure below shows the
                        // generic connection toast.
                        ToastUtils.showShortToastOnActivity(errorMsg);
                    }

                    @Override
                    public void onSuccess(StringResponse data) {
                        try {
                            JSONObject jsall = new JSONObject(data.getData());
                            // 解析特权等级
                            JSONArray jsller = jsall.getJSONArray("powers");
                            parsePrivileges(jsller);
                            // 解析价格
                            JSONArray jsprcie = jsall.getJSONArray("prices");
                            parsePrices(jsprcie);
                            handler.sendEmptyMessage(HANDLER_UPDATE_VIP_LIST);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msgErr) {
                        super.onFailure(statusCode, msgErr);
                        ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Caps the plan list at four rows. With six parsed prices, the first four are copied into a
     * new list; with four or fewer, the same vipList instance is handed to the adapter. The
     * privileges are refreshed afterwards either way.
     */
    private void updateVipList() {
        if (vipList != null) {
            List<VipBean> items = null;
            if (vipList.size() <= 4) {
                items = vipList;
            } else {
                items = new ArrayList<VipBean>(4);
                for (int i = 0; i < 4; i++) {
                    items.add(vipList.get(i));
                }
            }
            vipAdapter.setItems(items);
        }
        refreshPrivileges();
    }

    /**
     * The pay dialog has already been dismissed by its confirm click, so only the loading dialog
     * remains to hide.
     */
    private void dismissPayDialog() {
        dismissLoadingDialog();
    }

    /**
     * Picks a toast by error code, then opens the result screen with a false result flag for every
     * code, including the default branch.
     */
    private void showPayError(int result) {
        switch (result) {
            case 9: // 需要升级微信
                ToastUtils.showLongToast(this, getString(R.string.wechat_need_update));
                break;
            case 8: // 未安装微信
                ToastUtils.showLongToast(this, getString(R.string.wechat_not_install));
                break;
            case 6: // 支付参数错误
                ToastUtils.showShortToastOnActivity("支付参数有误");
                break;
            case 0: // 网络连接出错
                ToastUtils.showLongToast(this, getString(R.string.network_bad_try_again));
                break;
            default:
                ToastUtils.showLongToast(this, getString(R.string.please_pay_again_later));
        }
        Intent intent = new Intent(this, BuyVipResultActivity.class);
        intent.putExtra("com.quabevik.appstore.PAY_VIP_RESULT", false);
        startActivity(intent);
    }

    /**
     * A coin payment also advances the "payvrcoin" mission step. Grade details are reloaded on a
     * new thread and user info is refreshed, so the field assigned at the end holds the stored
     * user until refreshUserInfo's callback replaces it.
     */
    private void onPaySuccess() {
        if (payType == 2) {
            MyMissionActivity.advanceTaskState("payvrcoin");
        }
        // 更新会员等级信息
        new Thread() {
            public void run() {
                super.run();
                loadGradeDetail();
            }
        }.start();
        dismissLoadingDialog();
        refreshUserInfo();
        Intent service = new Intent(this, UpdateUserInfoService.class);
        startService(service);
        ToastUtils.showShortToast(this, getString(R.string.pay_success));
        user = UserManager.getCurrentUser();
    }

    private void onPayCancel() {
        dismissLoadingDialog();
    }

    /**
     * @param index      选中的VIP项位置
     * @param loadAliPay 是否加载支付宝
     * @param loadWxPay  是否加载微信支付
     * @param loadWxH5   微信H5支付是否可用
     */
    private void showPayDialog(final int index, boolean loadAliPay, boolean loadWxPay, final boolean loadWxH5) {
        // An available H5 WeChat channel counts as WeChat being available.
        if (loadWxH5) {
            loadWxPay = true;
        }
        // Alipay becomes the default choice when it is on, and WeChat otherwise. With neither on,
        // only a maintenance toast is shown and the dialog never opens.
        if (loadAliPay) {
            payType = 1;
        } else if (loadWxPay) {
            payType = 0;
        } else {
            ToastUtils.showLongToastOnActivity("支付功能维护中，请稍后重试");
            return;
        }
        // Must run before the confirm click, since submitOrder reads the goods id and price
        // through the adapter's selected index.
        vipAdapter.setSelectedIndex(index);
        String title = vipList.get(index).getBeforPrice();
        // Builds a label for tracking and the dialog: "包月" becomes "一个月VIP", "年费" becomes "一年VIP",
        // and any other name gets "VIP" appended to it.
        switch (title) {
            case "包月":
                title = "一个月VIP";
                break;
            case "年费":
                title = "一年VIP";
                break;
            default:
                title = vipList.get(index).getBeforPrice() + "VIP";
        }
        EventTracker.track("vipitem", title, "", title);
        payDialog = DialogUtils.showPayDialog(this, loadAliPay, loadWxPay, true,
                vipList.get(index).getPrice(),
                title,
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 @IdRes int checkedId) {
                        // Switching radio buttons overwrites payType; an id not listed here leaves
                        // the previous choice.
                        switch (checkedId) {
                            case R.id.rb_ali_pay:
                                payType = 1;
                                break;
                            case R.id.rb_wechat_pay:
                                payType = 0;
                                break;
                            case R.id.rb_vrcoin_pay:
                                payType = 2;
                                break;
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Re-reads the user before submitOrder builds the order, and the dialog is
                        // dismissed whether or not an order was sent.
                        user = UserManager.getCurrentUser();
                        if (!NetworkUtils2.isConnected()) {
                            ToastUtils.showLongToastOnActivity("网络无连接，连接网络后再次进入购买");
                        } else {
                            // Uses the H5 flag captured when the dialog was opened, not a fresh
                            // channel check.
                            submitOrder(loadWxH5);
                        }
                        payDialog.dismiss();
                    }
                });
        payDialog.show();
    }

    /**
     * Swaps the header background and shows or hides the level icon and VIP label by VIP status.
     */
    private void refreshVipStatusView() {
        if (UserManager.isVip()) {
            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top);
            mVipLevelIcon.setVisibility(View.VISIBLE);
            mVipLogTv.setVisibility(View.VISIBLE);
        } else {
            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top_novip);
            mVipLevelIcon.setVisibility(View.GONE);
            mVipLogTv.setVisibility(View.GONE);
        }
    }

    private void showVrCoinInsufficientDialog() {
        InsufficientCoinDialog dialog = new InsufficientCoinDialog(this);
        dialog.show();
    }

    private void showLoginPrompt() {
        ToastUtils.showShortToast(this, getString(R.string.please_login));
    }

    /**
     * Does nothing if initData has not built the dialog yet.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * When logged in, reloads the user, shows the name and avatar, and redraws the VIP status and
     * validity text. When logged out, it resets the header to the non-VIP background and shows the
     * login prompt.
     */
    private void refreshLoginState() {
        if (UserManager.isLogin()) {
            user = UserManager.getCurrentUser();
            mNoLoginLl.setVisibility(View.GONE);
            mLoginLl.setVisibility(View.VISIBLE);
            mNameTv.setText(user.getNick_name());
            ImageDisplayHelper.displayLogo(user.getFace(), mHeadIv);
            refreshVipInfo();
        } else {
            mVipTopLl.setBackgroundResource(R.drawable.bg_vip_top_novip);
            mVipLevelIcon.setVisibility(View.GONE);
            mLoginLl.setVisibility(View.GONE);
            mNoLoginLl.setVisibility(View.VISIBLE);
        }
    }

    private void refreshVipInfo() {
        refreshVipStatusView();
        updateValidityText();
    }

    /**
     * Request code 0 is the one onActivityResult checks.
     */
    private void gotoLogin() {
        AppNavigator.navigateForResult(this, LoginActivity.class, 0);
    }

    //区分用户是否处于VIP状态
    //对于非VIP，显示尚未开通的提示
    //对VIP，显示具体有效时间 XXXX-XX-XX
    private void updateValidityText() {
        // The end time is parsed only to read its year, while the text shows the first ten
        // characters of the stored string. Years of 2038 or later replace the date with the
        // forever string. A parse failure falls back to showing the raw ten characters.
        if (UserManager.isVip()) {
            mValidityTv.setVisibility(View.VISIBLE);
            try {
                String str = user.getAccount().getVip_endtime();
                // Locale.US keeps digit parsing independent of the device language, and
                // DateFormat.parse accepts trailing text such as a time after the date.
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = ft.parse(str);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                String startTime = String.format(getString(R.string.vip_end_time), user.getAccount().getVip_endtime().substring(0, 10));

                int year = calendar.get(Calendar.YEAR);

                //到期年份在2038年及以后时显示为永久
                if (year >= 2038) {
                    startTime = String.format(getString(R.string.vip_end_time), getString(R.string.forever));
                }
                mValidityTv.setText(startTime);
            } catch (Exception e) {
                String startTime = String.format(getString(R.string.vip_end_time), user.getAccount().getVip_endtime().substring(0, 10));
                mValidityTv.setText(startTime);
            }
        } else {
            mValidityTv.setVisibility(View.VISIBLE);
            mValidityTv.setText(R.string.not_vip_yet);
        }
    }

    /**
     * Builds the loading dialog, starts the user update service, and seeds four default plans and
     * eight privileges so both lists show content before the server answers.
     */
    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage(getString(R.string.aty_join_vip_pay))
                .setCancelable(true)
                .create();
        Intent service = new Intent(this, UpdateUserInfoService.class);
        startService(service);
        VipBean title1 = new VipBean(getString(R.string.aty_join_vip_service_month), getString(R.string.aty_join_vip_20),
                getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_30), true, R.drawable.icon_vip_discount_hint1);
        VipBean title2 = new VipBean(getString(R.string.aty_join_vip_service_3_month), getString(R.string.aty_join_vip_45),
                getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_90), false, 0);
        VipBean title3 = new VipBean(getString(R.string.aty_join_vip_service_6_month), getString(R.string.aty_join_vip_80),
                getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_120), false, 0);
        VipBean title4 = new VipBean(getString(R.string.aty_join_vip_service_year), getString(R.string.aty_join_vip_168),
                getString(R.string.aty_join_vip_yuan), true, getString(R.string.aty_join_vip_240), true, R.drawable.icon_vip_discount_hint2);
        vipList = new ArrayList<>();
        vipList.add(title1);
        vipList.add(title2);
        vipList.add(title3);
        vipList.add(title4);
        vipAdapter = new VipPriceAdapter(vipList, vipItemClickListener);

        // 特权界面适配器
        PrivilegeInfo info1 = new PrivilegeInfo(getString(R.string.aty_join_vip_respect_identity), null, R.drawable.ic_vip_respect_identity);
        PrivilegeInfo info2 = new PrivilegeInfo(getString(R.string.aty_join_vip_cinema_movie), null, R.drawable.ic_vip_cinema_movie);
        PrivilegeInfo info3 = new PrivilegeInfo(getString(R.string.aty_join_vip_treasure_vr), null, R.drawable.ic_vip_treasure_vr);
        PrivilegeInfo info4 = new PrivilegeInfo(getString(R.string.aty_join_vip_broadband_quick), null, R.drawable.ic_vip_broadband_quick);
        PrivilegeInfo info5 = new PrivilegeInfo(getString(R.string.aty_join_vip_exclusive_benefits), null, R.drawable.ic_vip_exclusive_benefits);
        PrivilegeInfo info6 = new PrivilegeInfo(getString(R.string.aty_join_vip_exclusive_service), null, R.drawable.ic_vip_exclusive_service);
        PrivilegeInfo info7 = new PrivilegeInfo(getString(R.string.aty_join_vip_grade_quick), null, R.drawable.ic_vip_grade_quick);
        PrivilegeInfo info8 = new PrivilegeInfo(getString(R.string.aty_join_vip_4k_quality), null, R.drawable.ic_vip_4k_quality);
        privilegeList = new ArrayList<>();
        privilegeList.add(info1);
        privilegeList.add(info2);
        privilegeList.add(info3);
        privilegeList.add(info4);
        privilegeList.add(info5);
        privilegeList.add(info6);
        privilegeList.add(info7);
        privilegeList.add(info8);
        privilegeAdapter = new PrivilegeAdapter(privilegeList);

        // The handler must exist before the thread starts, because loadGradeDetail's success path
        // posts to it.
        handler = new VipHandler(this);
        new Thread() {
            public void run() {
                super.run();
                loadGradeDetail();
            }
        }.start();
        EventTracker.track("vipmenu", "", "", "");
        // Taken last so the field holds the user at the end of setup.
        user = UserManager.getCurrentUser();
    }

    /**
     * Binds the adapters created in initData, so it relies on initData having run first; the two
     * text clicks are routed to widgetClick.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mVipAllTopLl.setFocusableInTouchMode(true);
        mToLoginTv.setOnClickListener(this);
        serviceProtocolTv.setOnClickListener(this);
        titleView.setText(getString(R.string.join_vip));
        // 初始化View
        selectVipLv.setAdapter(vipAdapter);
        vipPrivilegeList.setAdapter(privilegeAdapter);
        refreshLoginState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen, opened with request code 0, redraws the
        // header.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshLoginState();
        }
    }

    /**
     * Drops pending messages and nulls the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        OrderPay.reset();
    }

    /**
     * Starts a user refresh on the thread pool, then redraws the header from the cached user and
     * hides any loading dialog left from payment. Coming back from a payment screen therefore
     * never leaves the spinner stuck.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshUserInfo();
            }
        };
        ThreadPool.execute(r);
        refreshLoginState();
        dismissLoadingDialog();
        vipAdapter.notifyDataSetChanged();

        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));
    }

    /**
     * Hides the loading dialog whenever the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoadingDialog();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_join_vip);
    }

    /**
     * The login link navigates only when the user is logged out, and the protocol link opens the
     * agreement screen.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_to_login:
                if (!UserManager.isLogin()) {
                    gotoLogin();
                }
                break;
            case R.id.service_protocol_tv:
                Intent it = new Intent(this, VipAgreementActivity.class);
                startActivity(it);
                break;
        }
    }
}
