package model;

import com.quabevik.appstore.domain.CrashingVIpDataBean;

import app.util.ApiParams;
import app.util.UserManager;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/** Redeems a VIP activation code for the logged-in user (activity/activatevipcode). */
public class CashingVipModel {

    private static final String ACTIVATE_URL = "http://api.appstore.example/vrworldapi/api/v1/activity/activatevipcode";

    /** The reply ({code, msg}) is handed over whatever its code. */
    public void activateCode(String code, BaseHttpRequestCallback<CrashingVIpDataBean> callback) {
        RequestParams params = ApiParams.createParams("activatevipcode");
        // Needs a logged-in user; unlike SubscribeModel, nothing here checks isLogin.
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("code", code);
        // Sent as POST form data.
        HttpRequest.post(ACTIVATE_URL, params, callback);
    }
}
