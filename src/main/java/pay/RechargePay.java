/*
 * Starts a recharge order through WeChat or Alipay, or a coin-based VIP exchange, and reports the
 * outcome to a PayResultListener. pay checks the network and the config, then picks a start method
 * by payment type; Alipay and WeChat orders go to the recharge endpoint, and RechargeCallback
 * routes each reply to its handler. Alipay results come back through RechargeAliPayHandler. WeChat
 * results arrive as a local broadcast caught by RechargeWxResultReceiver, which is registered
 * before the order is sent and unregistered by the success, error and cancel notifications.
 * getInstance must be called before pay so that the static activity is set.
 */
package pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.alipay.sdk.app.PayTask;
import com.quabevik.appstore.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yunwenyuevr.vrcool.wxapi.WXPayEntryActivity;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiParams;
import app.util.Logger;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import format.PayResultFormatter;
import wechat.WechatConfig;

public class RechargePay {
    private static final String TAG = "a";
    private static RechargePay instance = null;
    /**
     * Static and replaced on every getInstance call. The receiver is registered and unregistered
     * through this activity's application context, so the activity must still be set when a result
     * arrives.
     */
    private static Activity activity = null;
    static {
        // 读取一次当前时间，结果未使用
        System.currentTimeMillis();
    }
    private PayConfig config;
    private PayResultListener listener;
    private Handler handler;
    /**
     * Set when a reply with code 2000 is parsed, and never cleared. Every notification copies the
     * most recently parsed order number into the config.
     */
    private String orderNo;
    private IWXAPI wxApi;
    /**
     * Non-null only from registerReceiver2 until the next success, error or cancel notification.
     */
    private BroadcastReceiver receiver;

    /**
     * Creates the shared instance once. The activity is replaced even when the instance already
     * exists.
     */
    public static synchronized RechargePay getInstance(Activity activity) {
        if (instance == null) {
            instance = new RechargePay();
        }
        RechargePay.activity = activity;
        return instance;
    }

    private RechargePay() {
    }

    /**
     * Null and empty strings both fail, so the payment type and a non-empty product id, subject
     * and user id are all required.
     */
    private boolean isConfigValid(PayConfig config) {
        if (config.getListener() != null && !android.text.TextUtils.isEmpty(config.getProductId()) && !android.text.TextUtils.isEmpty(config.getSubject()) && !android.text.TextUtils.isEmpty(config.getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * A non-numeric product id throws NumberFormatException out of pay before any request is made.
     * A reply with code 2000 reports success, any other code reports error 7, and a body that
     * fails to parse reports error 0.
     */
    private void startVipExchange(PayConfig config) {
        RequestParams params = ApiParams.createParams("exchangevip1");
        params.addFormDataPart("grade_price_id", Integer.parseInt(config.getProductId()));

        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));

        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/pay/exchangevip1", params, new StringHttpRequestCallback() {

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        notifySuccess();
                    } else {
                        notifyError(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Logger.errorTag("VIP兑换", "code = " + errorCode + "," + msg);
                notifyError(0);
            }
        });
    }

    private void startAliPay(final PayConfig config) {
        // The handler binds to the calling thread's Looper, and it must exist before
        // handleAliOrder's worker thread posts to it.
        handler = new RechargeAliPayHandler(this);
        RequestParams params = ApiParams.createParams("rechargeActivityOrder");
        params.addFormDataPart("recharge_reduction_id", config.getProductId());
        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));
        params.addFormDataPart("pay_type", 1);
        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/recharge/rechargeActivityOrder", params, new RechargeCallback(this, PayConfig.PayType.AliPay));
    }

    private void startWechatPay(PayConfig config) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WechatConfig.getAppId(), true);
        // Errors 8 and 9 are reported before any receiver is registered. Their notifyError call
        // still unregisters a receiver left over from an earlier call.
        if (!wxApi.isWXAppInstalled()) {
            notifyError(8);
            return;
        } else if (!wxApi.isWXAppSupportAPI()) {
            notifyError(9);
            return;
        }

        // 将应用的appId注册到微信
        wxApi.registerApp(WechatConfig.getAppId());
        // The receiver is registered before the order request is posted, so it is already
        // listening when the WeChat result is broadcast.
        registerReceiver2();

        RequestParams params = ApiParams.createParams("rechargeActivityOrder");
        params.addFormDataPart("recharge_reduction_id", config.getProductId());
        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));
        params.addFormDataPart("pay_type", 3);
        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/recharge/rechargeActivityOrder", params, new RechargeCallback(this, PayConfig.PayType.WechatPay));
    }

    /**
     * 发起支付
     */
    public void pay(final PayConfig config, final PayResultListener listener) {
        // Null arguments throw before anything is stored. After that, an offline device reports
        // error 0 and an invalid config reports error 6 to the listener just stored.
        if (config == null || listener == null) {
            throw new NullPointerException("PayConfig or OnPayResultListener params must not be null!");
        }

        this.config = config;
        this.listener = listener;

        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(activity.getApplicationContext().getString(R.string.no_network));
            notifyError(0);
            return;
        }

        if (!isConfigValid(config)) {
            Log.e(TAG, "payconfig is illegal, please check it!支付参数有误，请确认");
            notifyError(6);
            return;
        }

        // getListener yields the payment type, and a type outside these three cases starts
        // nothing.
        switch (config.getListener()) {
            case WechatPay:
                startWechatPay(config);
                break;
            case AliPay:
                startAliPay(config);
                break;
            case VrCoinPay:
                startVipExchange(config);
                break;
        }
    }

    /**
     * Strips every backslash from data.sign, so a\/b becomes a/b. The result is the order string
     * passed to payV2.
     */
    private String parseSign(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String sign = jsonObject.getJSONObject("data").getString("sign");
        sign = sign.replace("\\", "");
        return sign;
    }

    /**
     * Parses the full reply again for data.tn.prepayid. A missing key throws, and
     * handleWechatOrder reports that as error 1.
     */
    private String parsePrepayId(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String prepayid = jsonObject.getJSONObject("data").getJSONObject("tn").getString("prepayid");
        return prepayid;
    }

    /**
     * Copies the current config into a new one stamped with orderNo. It needs a non-null config,
     * which pay stores before any notification can run.
     */
    private void buildConfig() {
        config = new PayConfig.PayConfigBuilder()
                .setAppId(config.getAppId())
                .setSubject(config.getSubject())
                .setProductId(config.getProductId())
                .setUserId(config.getUserId())
                .setListener(config.getListener())
                .setExtraData(config.getExtraData())
                .build();
        config.setOrderNo(orderNo);
    }

    /**
     * Requires code 2000, then data.order_no and the tn fields. Any missing key gives error 1, and
     * orderNo may already be set by then.
     */
    private void handleWechatOrder(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code != 2000) {
                notifyError(7);
                return;
            }
            orderNo = jsonObject.getJSONObject("data").getString("order_no");
            //微信远程支付信息
            JSONObject tnObj = jsonObject.getJSONObject("data").getJSONObject("tn");
            String nonceStr = tnObj.getString("noncestr");
            String packageValue = tnObj.getString("package");
            String partnerid = tnObj.getString("partnerid");
            String sign = tnObj.getString("sign");
            String timeStamp = tnObj.getString("timestamp");
            // 解析prepayId
            String prepayId = parsePrepayId(s);

            PayReq request = new PayReq();
            request.appId = WechatConfig.getAppId();
            request.nonceStr = nonceStr;
            request.packageValue = packageValue;
            request.partnerId = partnerid;
            request.prepayId = prepayId;
            request.sign = sign;
            request.timeStamp = timeStamp;
            // Sending only hands the request to WeChat. The outcome arrives later through
            // RechargeWxResultReceiver.
            wxApi.sendReq(request);
        } catch (JSONException e1) {
            e1.printStackTrace();
            notifyError(1);
        }
    }

    private void handleAliOrder(String s) {
        // Parse failures map to error 2. sign is final so that the worker thread can capture it.
        final String sign;
        try {
            JSONObject jsonObject = new JSONObject(s);

            int code = jsonObject.getInt("code");
            if (code != 2000) {
                notifyError(7);
                return;
            }
            orderNo = jsonObject.getJSONObject("data").getString("order_no");
            sign = parseSign(s);
        } catch (JSONException e1) {
            e1.printStackTrace();
            notifyError(2);
            return;
        }
        // 执行支付的操作在一个新线程
        new Thread() {
            // payV2 blocks, so it runs on this worker thread. The result map is posted to handler,
            // which notifies on its own thread.
            public void run() {
                super.run();
                // 构造一个PayTask 对象
                PayTask aliPay = new PayTask(activity);
                // 调用payV2 发起支付
                //payInfo 远程加签好的sign签名信息
                Map<String, String> result = aliPay.payV2(sign, true);

                // obtainMessage takes a pooled Message that is already targeted at handler.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * with this action reach the receiver.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quabevik.appstore.WECHAT_PAY_RESULT");
        receiver = new RechargeWxResultReceiver(this);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, filter);
    }

    /**
     * Does nothing when no receiver is registered, so every terminal notification can call it
     * without checking first. It still needs activity to be non-null.
     */
    private void unregisterReceiver2() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Cancel, error and success all unregister the receiver before notifying, which ends the wait
     * for a WeChat broadcast.
     */
    private void notifyCancel() {
        unregisterReceiver2();
        if (listener != null) {
            buildConfig();
            listener.onCancel(config);
        }
    }

    private void notifyError(int errorCode) {
        unregisterReceiver2();
        if (listener != null) {
            buildConfig();
            listener.onFailure2(config, errorCode);
        }
    }

    private void notifySuccess() {
        unregisterReceiver2();
        if (listener != null) {
            buildConfig();
            listener.onSuccess(config);
        }
    }

    /**
     * Unlike the other notifications, this leaves any registered receiver in place.
     */
    private void notifyPending() {
        if (listener != null) {
            buildConfig();
            listener.onConfirming(config);
        }
    }

    /**
     * If the SoftReference is cleared, a new instance with a null listener is created, so the
     * result is dropped.
     */
    private static class RechargeAliPayHandler extends Handler {
        private SoftReference<RechargePay> activityRef;

        public RechargeAliPayHandler(RechargePay p) {
            activityRef = new SoftReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RechargePay p = activityRef.get();
            if (p == null) {
                p = new RechargePay();
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Logger.error("AliPayHandler payResult==" + PayResultFormatter.format(payResult));
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus.equals("9000")) {
                p.notifySuccess();
            } else if (resultStatus.equals("6001")) {
                p.notifyCancel();
            } else if (resultStatus.equals("6002")) {
                p.notifyError(0);
            } else if (resultStatus.equals("8000")) {
                // A status of 8000 leads to the pending callback rather than success. Any value
                // not matched above, 4000 for example, reports error 3.
                p.notifyPending();
            } else {
                p.notifyError(3);
            }
        }
    }

    /**
     * Chooses the reply handler from the payment type given at construction. VrCoinPay replies go
     * through startVipExchange's own callback instead.
     */
    private static class RechargeCallback extends StringHttpRequestCallback {
        private SoftReference<RechargePay> activityRef;
        private PayConfig.PayType payType;

        public RechargeCallback(RechargePay p, PayConfig.PayType payType) {
            this.activityRef = new SoftReference<>(p);
            this.payType = payType;
        }

        @Override
        protected void onSuccess(String s) {
            super.onSuccess(s);
            RechargePay p = activityRef.get();
            if (p == null) {
                p = new RechargePay();
            }
            switch (payType) {
                case WechatPay:
                    p.handleWechatOrder(s);
                    break;
                case AliPay:
                    p.handleAliOrder(s);
                    break;
            }

            Logger.debugTag(TAG, "onSuccess--->s= " + s);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Every transport failure maps to error 0, which also unregisters any WeChat receiver.
            super.onFailure(errorCode, msg);
            Logger.debugTag(TAG, "onFailure--->msg= " + msg);
            RechargePay p = activityRef.get();
            if (p == null) {
                p = new RechargePay();
            }
            p.notifyError(0);
        }
    }

    /**
     * Maps the pay_result extra to a notification: Successed to success, Failed to error 4,
     * Canceled to cancel. Any other value notifies no one and leaves the receiver registered.
     */
    private static class RechargeWxResultReceiver extends BroadcastReceiver {

        private SoftReference<RechargePay> activityRef;

        public RechargeWxResultReceiver(RechargePay p) {
            this.activityRef = new SoftReference<>(p);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            WXPayEntryActivity.WxPayStatus status =
                    (WXPayEntryActivity.WxPayStatus) intent.getSerializableExtra("pay_result");
            Logger.debugTag(TAG, "onReceive--->result = " + status);

            RechargePay p = activityRef.get();
            if (p == null) {
                p = new RechargePay();
            }

            switch (status) {
                case Successed:
                    p.notifySuccess();
                    break;
                case Failed:
                    p.notifyError(4);
                    break;
                case Canceled:
                    p.notifyCancel();
                    break;
                default:
                    break;
            }

        }
    }

}
