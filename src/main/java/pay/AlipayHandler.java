/*
 * Pays a recharge order with the Alipay SDK. handleOrder reads the order's sign, runs the blocking
 * payV2 call on a new thread and posts the result map back to the main thread. There onPayResult
 * turns the result status into a success, cancel or failure report through PayHandler's notify
 * methods. The released flag and the main-thread handler together let release drop results that
 * arrive after the wallet closes.
 */
package pay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quabevik.appstore.ui.activity.MyWalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.util.Logger;
import format.PayResultFormatter;

/** Pays a wallet recharge order with Alipay (the order's signed "sign" goes to PayTask.payV2). */
public class AlipayHandler extends PayHandler {

    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int REASON_ORDER_UNREADABLE = 2;
    private static final int REASON_UNKNOWN = 3;
    private static final int REASON_ALIPAY_NETWORK = 6;

    /**
     * Bound to the main looper so that onPayResult, and the activity callbacks it reaches, run on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by release and read by onPayResult, both on the main thread.
     */
    private boolean released;

    public AlipayHandler(MyWalletActivity activity) {
        super(activity);
    }

    @Override
    int getPayType() {
        return PAY_TYPE_ALIPAY;
    }

    @Override
    int unreadableOrderReason() {
        return REASON_ORDER_UNREADABLE;
    }

    @Override
    void handleOrder(JSONObject data) throws JSONException {
        // Read before the thread starts, so a missing key throws JSONException back to PayRequest,
        // which reports the unreadable-order reason 2.
        final String sign = data.getString("sign");
        new Thread() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, so it runs off the main thread; true
                // asks the SDK to show its loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(sign, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(new PayResult(result));
                    }
                });
            }
        }.start();
    }

    private void onPayResult(PayResult payResult) {
        // A result posted before release but run after it would otherwise reach a closing wallet.
        if (released) {
            return;
        }
        Logger.error("AlipayHandler payResult==" + PayResultFormatter.format(payResult));
        String resultStatus = payResult.getResultStatus();
        // Example: status 6001 goes to notifyCancelled, and 6002 to reason 6; any other status,
        // null included, is reported as reason 3.
        if ("9000".equals(resultStatus)) {
            notifySuccess();
        } else if ("6001".equals(resultStatus)) {
            notifyCancelled();
        } else if ("6002".equals(resultStatus)) {
            notifyFailed(REASON_ALIPAY_NETWORK);
        } else {
            notifyFailed(REASON_UNKNOWN);
        }
    }

    @Override
    public void release() {
        released = true;
        // Drops result runnables still queued; the payment thread itself keeps running, and the
        // flag catches anything it posts later.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
