/*
 * Pays a recharge order with WeChat in one of two modes, fixed at construction. prepare must run
 * before handleOrder: it creates the IWXAPI with the stored app id, and stops with a reported
 * failure when WeChat is not installed or, in app mode only, when the installed app does not
 * support the API. Otherwise it registers the app. In app mode handleOrder builds a PayReq from
 * the order's tn object, registers a local broadcast receiver for the result and sends the
 * request; the receiver maps the returned status to success, cancel or failure and then
 * unregisters itself. In H5 mode the order's mwebUrl opens in WeinxinH5Activity for a result, so
 * the outcome goes to the activity and not to this class.
 */
package pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quabevik.appstore.ui.activity.MyWalletActivity;
import com.quabevik.appstore.ui.activity.WeinxinH5Activity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yunwenyuevr.vrcool.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wechat.WechatConfig;

/**
 * Pays a wallet recharge order with WeChat: in the app (PayReq to the WeChat app; the result comes back through
 * WXPayEntryActivity's local broadcast) or, in H5 mode, on WeChat's payment page (WeinxinH5Activity).
 */
public class WechatPayHandler extends PayHandler {

    private static final String ACTION_PAY_RESULT = "com.quabevik.appstore.WECHAT_PAY_RESULT";
    private static final String EXTRA_PAY_RESULT = "pay_result";
    private static final int PAY_TYPE_APP = 3;
    private static final int PAY_TYPE_H5 = 9;
    private static final int REASON_ORDER_UNREADABLE = 1;
    private static final int REASON_WECHAT_FAILED = 4;
    private static final int REASON_NOT_INSTALLED = 8;
    private static final int REASON_NOT_SUPPORTED = 9;
    /**
     * Request code for the H5 page; the result is delivered to the wallet activity's
     * onActivityResult, and this class never reads it.
     */
    private static final int REQUEST_H5_PAY = 100;

    private final boolean h5;
    /**
     * Set by prepare and used by handleOrder, so app-mode handleOrder needs a successful prepare
     * first.
     */
    private IWXAPI wxApi;
    /**
     * Holds at most one receiver at a time and is null when none is registered.
     */
    private BroadcastReceiver resultReceiver;

    public WechatPayHandler(MyWalletActivity activity, boolean h5) {
        super(activity);
        this.h5 = h5;
    }

    @Override
    int getPayType() {
        return h5 ? PAY_TYPE_H5 : PAY_TYPE_APP;
    }

    @Override
    int unreadableOrderReason() {
        return REASON_ORDER_UNREADABLE;
    }

    @Override
    boolean prepare() {
        // Created again on each payment attempt, so an app id stored in WechatConfig since the
        // last attempt is used.
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WechatConfig.getAppId(), true);
        if (!wxApi.isWXAppInstalled()) {
            notifyFailed(REASON_NOT_INSTALLED);
            return false;
        }
        // The API-support check applies only to app mode; H5 needs only an installed WeChat.
        if (!h5 && !wxApi.isWXAppSupportAPI()) {
            notifyFailed(REASON_NOT_SUPPORTED);
            return false;
        }
        wxApi.registerApp(WechatConfig.getAppId());
        return true;
    }

    @Override
    void handleOrder(JSONObject data) throws JSONException {
        // Both modes read tn; a missing tn or key throws JSONException, which PayRequest reports
        // as reason 1.
        JSONObject tn = data.getJSONObject("tn");
        if (h5) {
            Intent intent = new Intent(activity, WeinxinH5Activity.class);
            intent.putExtra("payUrl", tn.getString("mwebUrl"));
            activity.startActivityForResult(intent, REQUEST_H5_PAY);
            return;
        }
        PayReq request = new PayReq();
        request.appId = WechatConfig.getAppId();
        request.nonceStr = tn.getString("noncestr");
        request.packageValue = tn.getString("package");
        request.partnerId = tn.getString("partnerid");
        request.prepayId = tn.getString("prepayid");
        request.sign = tn.getString("sign");
        request.timeStamp = tn.getString("timestamp");
        // Registered before sendReq so that the result broadcast always finds a receiver
        // listening.
        registerResultReceiver();
        wxApi.sendReq(request);
    }

    private void registerResultReceiver() {
        // Drops a receiver left from an earlier attempt, so two payments never report through two
        // receivers.
        unregisterResultReceiver();
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters first, so this receiver gives at most one report even if the action
                // is broadcast again.
                unregisterResultReceiver();
                WXPayEntryActivity.WxPayStatus status =
                        (WXPayEntryActivity.WxPayStatus) intent.getSerializableExtra(EXTRA_PAY_RESULT);
                if (status == WXPayEntryActivity.WxPayStatus.Successed) {
                    notifySuccess();
                } else if (status == WXPayEntryActivity.WxPayStatus.Canceled) {
                    notifyCancelled();
                } else {
                    notifyFailed(REASON_WECHAT_FAILED);
                }
            }
        };
        // LocalBroadcastManager delivers only within this process, on the main thread.
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    private void unregisterResultReceiver() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public void release() {
        // Stops a pending app-mode result from reaching the wallet after it closes; the H5 page is
        // not affected.
        unregisterResultReceiver();
    }
}
