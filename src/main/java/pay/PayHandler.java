package pay;

import com.quabevik.appstore.ui.activity.MyWalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One way of paying a VR-coin recharge in the wallet (Alipay, WeChat): it names its pay type for the order,
 * pays the order the server made ({@link #handleOrder}) with its SDK, and reports the outcome to the wallet
 * (onPaySuccess, onPayFailed(reason), onPayCancelled).
 */
public abstract class PayHandler {

    /** Reasons the wallet shows for a failed payment. */
    static final int REASON_NETWORK = 0;
    /**
     * Reasons 0 and 7 are shared; subclasses define their own further codes.
     */
    static final int REASON_ORDER_REJECTED = 7;

    protected final MyWalletActivity activity;

    protected PayHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    /** pay_type of the order: 1 Alipay, 3 WeChat app, 9 WeChat H5. */
    abstract int getPayType();

    /** Checks before ordering; false when the payment cannot go on (the failure is already reported). */
    boolean prepare() {
        // By default there is nothing to check.
        return true;
    }

    /** Pays the order; data is the "data" object of the server's reply. */
    abstract void handleOrder(JSONObject data) throws JSONException;

    /** The reason reported when the order reply cannot be read. */
    abstract int unreadableOrderReason();

    /** The wallet is closing: drop what waits for results. */
    public void release() {
    }

    void notifySuccess() {
        // A result arriving while the wallet is finishing is dropped. The same check guards all
        // three reports.
        if (!activity.isFinishing()) {
            activity.onPaySuccess();
        }
    }

    void notifyFailed(int reason) {
        if (!activity.isFinishing()) {
            activity.onPayFailed(reason);
        }
    }

    void notifyCancelled() {
        if (!activity.isFinishing()) {
            activity.onPayCancelled();
        }
    }
}
