/*
 * Starts a payment for a product through WeChat, Alipay or a coin-based VIP exchange, and reports
 * the outcome to a PayResultListener. pay checks the network and the config, then picks a start
 * method by the config's payment type. Each start method posts a form request to the server, and
 * OrderCallback routes the order reply to the handler for that payment type. WeChat orders are
 * either sent to the WeChat app or opened as an H5 page; Alipay orders run PayTask on a worker
 * thread and come back through OrderAliPayHandler. Every outcome ends in a notify method, which
 * rebuilds the config with the current order number before calling the listener; getInstance must
 * run before pay so that the static activity is set.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.alipay.sdk.app.PayTask;
import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.activity.WeinxinH5Activity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiParams;
import app.util.Logger;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import format.PayResultFormatter;
import wechat.WechatConfig;

public class OrderPay {
    private static final String TAG = "e";
    private static OrderPay instance = null;
    /**
     * Static and overwritten by every getInstance call, so toasts, WeChat setup, PayTask and the
     * H5 page all use the last activity passed in. reset sets it back to null.
     */
    private static Activity activity = null;
    /**
     * Static, so OrderCallback reads it when the reply arrives, not when the order was sent. A
     * later pay call with a different flag changes how a WeChat reply that is still pending gets
     * handled.
     */
    private static boolean isH5Mode = false;
    static {
        // 读取一次当前时间，结果未使用
        System.currentTimeMillis();
    }
    /**
     * Replaced by a fresh copy on every notification so that the listener receives the order
     * number. buildConfig dereferences it, so it must be non-null by then.
     */
    private PayConfig config;
    private PayResultListener listener;
    /**
     * Created by startAliPay on the calling thread. The Alipay worker thread posts its result
     * here, so it must exist before the order reply is handled.
     */
    private Handler handler;
    /**
     * Set only when a reply with code 2000 is parsed, and never cleared. A later failure that
     * happens before parsing therefore reports the order number left by the previous order, or
     * null on a fresh instance.
     */
    private String orderNo;
    private IWXAPI wxApi;

    /**
     * Creates the single shared instance lazily. synchronized guards only that creation; the
     * activity is replaced on every call, even when the instance already exists.
     */
    public static synchronized OrderPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new OrderPay();
        }
        OrderPay.activity = activity;
        return instance;
    }

    private OrderPay() {
    }

    private void prepareWechat() {
    }

    private void cleanupWechat() {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the payment type and a non-empty product id,
     * subject and user id are all required. A blank subject, for example, fails the check, and pay
     * then reports code 6.
     */
    private boolean isConfigValid(PayConfig config) {
        if (config.getListener() != null && !android.text.TextUtils.isEmpty(config.getProductId()) && !android.text.TextUtils.isEmpty(config.getSubject()) && !android.text.TextUtils.isEmpty(config.getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Exchanges the product for VIP status without any external payment app. The product id is
     * parsed as an int, so a non-numeric id throws NumberFormatException out of pay before any
     * request is sent, and no listener method is called.
     */
    private void startVipExchange(PayConfig config) {
        RequestParams params = ApiParams.createParams("exchangevip1");
        params.addFormDataPart("grade_price_id", Integer.parseInt(config.getProductId()));

        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));

        // This anonymous callback calls the outer notify methods directly, so it holds this
        // instance strongly instead of through a SoftReference as the other flows do.
        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/pay/exchangevip1", params, new StringHttpRequestCallback() {

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // 2000 is the only code that any reply handler in this class treats as
                    // success. Any other code reports error 7 here, and a body that fails to parse
                    // reports error 0.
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
        // The no-argument Handler binds to the calling thread's Looper, so pay must be called from
        // a thread that has one, typically the main thread.
        handler = new OrderAliPayHandler(this);
        RequestParams params = ApiParams.createParams("makeOrder1");
        params.addFormDataPart("gradePriceId", config.getProductId());
        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));
        params.addFormDataPart("paytype", 1);
        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/pay/makeOrder1", params,
                new OrderCallback(this, PayConfig.PayType.AliPay));
    }

    private void startWechatPay(PayConfig config) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WechatConfig.getAppId(), true);
        // Reports 8 when WeChat is not installed and 9 when its API is unsupported. Both return
        // before the app is registered or any order request is sent.
        if (!wxApi.isWXAppInstalled()) {
            notifyError(8);
            return;
        } else if (!wxApi.isWXAppSupportAPI()) {
            notifyError(9);
            return;
        }

        // 将应用的appId注册到微信
        wxApi.registerApp(WechatConfig.getAppId());
        prepareWechat();

        RequestParams params = ApiParams.createParams("makeOrder1");
        params.addFormDataPart("gradePriceId", config.getProductId());
        params.addFormDataPart("user_id", config.getUserId());
        params.addFormDataPart("password", ApiParams.encrypt("YOUR_PASSWORD"));
        // The mode chosen here should match isH5Mode when the reply arrives. With the flag set,
        // the reply also needs an mwebUrl field inside data.tn.
        if (isH5Mode) {//H5支付
            params.addFormDataPart("paytype", 9);
        } else {//普通支付
            params.addFormDataPart("paytype", 3);
        }
        HttpRequest.post("https://api.vrpay.example/vrworldapi/api/v1/pay/makeOrder1", params,
                new OrderCallback(this, PayConfig.PayType.WechatPay));
    }

    /**
     * 发起支付
     */
    public void pay(final PayConfig config, final PayResultListener listener, boolean isH5Mode) {
        // Assigned before the null check, so the static mode flag changes even when this call then
        // throws.
        this.isH5Mode = isH5Mode;
        if (config == null || listener == null) {
            throw new NullPointerException("PayConfig or OnPayResultListener params must not be null!");
        }

        this.config = config;
        this.listener = listener;

        // An offline call never reaches the server, but the listener still receives error 0 after
        // the toast.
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

        // getListener yields the payment type, and isConfigValid has already ensured it is
        // non-null. Any type other than these three starts nothing and calls no listener method.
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
     * Reads data.sign and strips every backslash, so an escaped value such as a\/b becomes a/b
     * before it is handed to PayTask.
     */
    private String parseSign(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String sign = jsonObject.getJSONObject("data").getString("sign");
        sign = sign.replace("\\", "");
        return sign;
    }

    /**
     * Parses the whole reply again to read data.tn.prepayid. A missing object or key throws, and
     * handleWechatOrder reports that as error 1.
     */
    private String parsePrepayId(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String prepayid = jsonObject.getJSONObject("data").getJSONObject("tn").getString("prepayid");
        return prepayid;
    }

    /**
     * Builds a new config that copies the current one's fields and stamps orderNo on it. It reads
     * the old config, so it may run only after pay has stored one.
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
     * Drops the shared instance and the activity, so the next getInstance creates a fresh
     * instance. Callbacks already in flight still point at the old instance.
     */
    public static void reset() {
        if (instance != null)
            instance = null;
        activity = null;
    }

    private void notifyCancel() {
        cleanupWechat();
        // When the listener is null, as on an instance that a callback creates after its
        // SoftReference was cleared, the outcome is dropped without notice.
        if (listener != null) {
            buildConfig();
            listener.onCancel(config);
        }
    }

    private void notifyError(int errorCode) {
        cleanupWechat();
        if (listener != null) {
            buildConfig();
            listener.onFailure2(config, errorCode);
        }
    }

    private void notifySuccess() {
        cleanupWechat();
        if (listener != null) {
            buildConfig();
            listener.onSuccess(config);
        }
    }

    /**
     * Unlike cancel, error and success, this skips cleanupWechat and leaves any WeChat state in
     * place while the result is still being confirmed.
     */
    private void notifyPending() {
        if (listener != null) {
            buildConfig();
            listener.onConfirming(config);
        }
    }

    /**
     * Requires code 2000, then data.order_no, then data.tn with noncestr, package, partnerid,
     * sign, timestamp and prepayid. A key missing after order_no leads to error 1, and by then
     * orderNo is already set, so the error report carries it.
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
            // This only hands the signed request to the WeChat app. The listener hears nothing
            // from this method when the request is sent.
            wxApi.sendReq(request);
        } catch (JSONException e1) {
            e1.printStackTrace();
            notifyError(1);
        }
    }

    /**
     * Parses the same fields as handleWechatOrder plus a required mwebUrl. The payment then
     * continues in a web page opened by openWechatH5 rather than through the WeChat API.
     */
    private void handleWechatH5Order(String s) {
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
            String mwebUrl = tnObj.getString("mwebUrl");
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
            openWechatH5(mwebUrl);
        } catch (JSONException e1) {
            e1.printStackTrace();
            notifyError(1);
        }
    }

    /**
     * When WeChat is missing, only a toast is shown and the listener is never called. Otherwise
     * the page runs in WeinxinH5Activity, and its result returns to the activity's
     * onActivityResult with request code 100.
     */
    private void openWechatH5(String mwebUrl) {
        if (!isWechatInstalled(activity)) {
            ToastUtils.showShortToast(activity, "请预先安装微信");
            return;
        }
        Intent intent = new Intent(activity, WeinxinH5Activity.class);
        intent.putExtra("payUrl", mwebUrl);
        activity.startActivityForResult(intent, 100);
    }

    /*********************************** 支付宝支付 *******************************************/
    private void handleAliOrder(String s) {
        // Parse failures here map to error 2, not the 1 used by the WeChat handlers. sign is final
        // so that the worker thread below can capture it.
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
        // 执行支付
        new Thread() {
            // payV2 blocks until Alipay finishes, so it runs on this worker thread. Its result map
            // is then posted to handler, which runs the notifications on the thread that created
            // it.
            public void run() {
                super.run();
                // 构造一个PayTask 对象
                PayTask aliPay = new PayTask(activity);
                // 调用payV2接口发起支付
                // payInfo 远程加签好的sign签名信息
                Map<String, String> payResult = aliPay.payV2(sign, true);
                Log.e("devtag", payResult.toString());
                Message msg = new Message();
                // The handler never checks what; obj carries the raw result map, which
                // OrderAliPayHandler casts back.
                msg.what = 0;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Holds OrderPay through a SoftReference. If the reference has been cleared, a new instance is
     * made whose listener is null, so every notification it sends is dropped.
     */
    private static class OrderAliPayHandler extends Handler {
        private SoftReference<OrderPay> activityRef;

        public OrderAliPayHandler(OrderPay p) {
            activityRef = new SoftReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderPay p = activityRef.get();
            if (p == null) {
                p = new OrderPay();
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Logger.error("AliPayHandler payResult==" + PayResultFormatter.format(payResult));
            if (resultStatus.equals("9000")) { //支付成功
                p.notifySuccess();
            } else if (resultStatus.equals("6001")) { //用户取消
                p.notifyCancel();
            } else if (resultStatus.equals("6002")) { //网络请求失败
                p.notifyError(0);
            } else if (resultStatus.equals("8000")) {
                p.notifyPending();
            } else {
                p.notifyError(3);
            }

        }
    }

    /**
     * Routes the order reply by the payment type fixed at construction. VrCoinPay needs no case
     * here because startVipExchange uses its own callback.
     */
    private static class OrderCallback extends StringHttpRequestCallback {
        private SoftReference<OrderPay> activityRef;
        private PayConfig.PayType payType;

        public OrderCallback(OrderPay p, PayConfig.PayType payType) {
            this.activityRef = new SoftReference<>(p);
            this.payType = payType;
        }

        @Override
        protected void onSuccess(String s) {
            super.onSuccess(s);
            OrderPay p = activityRef.get();
            if (p == null) {
                p = new OrderPay();
            }
            switch (payType) {
                case WechatPay:
                    // This static flag is read when the reply arrives, so a pay call made in
                    // between decides whether the H5 or the in-app WeChat handler runs.
                    if (isH5Mode) {
                        p.handleWechatH5Order(s);
                    } else {
                        p.handleWechatOrder(s);
                    }
                    break;
                case AliPay:
                    p.handleAliOrder(s);
                    break;
            }

            // The log call runs after the handler, so the raw reply is logged even when it led to
            // an error.
            Logger.debugTag(TAG, "onSuccess--->s= " + s);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            Logger.debugTag(TAG, "onFailure--->msg= " + msg);
            // Every transport failure of the order request maps to error 0. This uses the same
            // SoftReference fallback as onSuccess.
            OrderPay p = activityRef.get();
            if (p == null) {
                p = new OrderPay();
            }
            p.notifyError(0);
        }
    }

    /**
     * 判断微信客户端是否存在
     *
     * @param context
     * @return true为存在，false为不存在
     */
    public boolean isWechatInstalled(Context context) {
        // Scans every installed package for the WeChat package name and returns false when the
        // list is null or has no match. This check is separate from wxApi.isWXAppInstalled, which
        // startWechatPay uses.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    Log.d("PaySDK", "已安装了微信");
                    return true;
                }
            }
        }
        Log.d("PaySDK", "未安装微信");
        return false;
    }

}
