/*
 * Creates a recharge order on the server and hands it to a PayHandler. pay first lets the
 * handler's prepare stop the attempt, then posts the package id, the current user's id and
 * encrypted password, and the handler's pay type. On a reply with the success code it passes the
 * reply's data object to handleOrder. Each failure path ends in one notifyFailed call: a transport
 * failure gives REASON_NETWORK, a non-success code gives REASON_ORDER_REJECTED, and an unreadable
 * reply or order gives the handler's own unreadable reason.
 */
package pay;

import com.quabevik.appstore.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiParams;
import app.util.Logger;
import app.util.UserManager;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

/**
 * Buys a VR-coin package for the logged-in user: asks the server for a recharge order of that package with the
 * handler's pay type, then lets the {@link PayHandler} pay it.
 */
public class PayRequest {

    private static final String RECHARGE_ORDER_URL = "https://api.vrpay.example/vrworldapi/api/v1/recharge/rechargeOrder";

    private final PayHandler handler;

    public PayRequest(PayHandler handler) {
        this.handler = handler;
    }

    /** @param coinPriceId the id of the VR-coin package (store/recharge/getvrcoinpricelist) */
    public void pay(int coinPriceId) {
        // prepare reports its own failure, so nothing more is sent or reported here when it
        // returns false.
        if (!handler.prepare()) {
            return;
        }
        // Requires a logged-in user; the user's id and password go into the order request.
        User user = UserManager.getCurrentUser();
        RequestParams params = ApiParams.createParams("rechargeOrder");
        params.addFormDataPart("vrcoin_price_id", coinPriceId);
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("password", ApiParams.encrypt(user.getPassword()));
        params.addFormDataPart("pay_type", handler.getPayType());
        HttpRequest.post(RECHARGE_ORDER_URL, params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String s) {
                Logger.debugTag("PayRequest", "order: " + s);
                try {
                    JSONObject reply = new JSONObject(s);
                    // A missing code key throws JSONException and ends in the unreadable reason,
                    // not the rejected one.
                    if (reply.getInt("code") != ResponseCallback.CODE_SUCCESS) {
                        handler.notifyFailed(PayHandler.REASON_ORDER_REJECTED);
                        return;
                    }
                    // handleOrder runs inside the try, so a missing key inside the order (for
                    // example Alipay's sign or WeChat's tn) is also caught below.
                    handler.handleOrder(reply.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.notifyFailed(handler.unreadableOrderReason());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.debugTag("PayRequest", "order failed: " + errorCode + "," + msg);
                handler.notifyFailed(PayHandler.REASON_NETWORK);
            }
        });
    }
}
