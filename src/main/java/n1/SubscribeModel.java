/*
 * Calls the subscription endpoints of the backend for the current user. It lists subscriptions
 * with a GET of 10 per page, and cancels one by category id with a POST. Both requests take the
 * user id from UserManager at call time.
 */
package n1;

import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.SubscibeListResponse;

import app.util.ApiParams;
import app.util.UserManager;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/** The logged-in user's subscriptions on the backend: list them (10 a page), cancel one. */
public class SubscribeModel {

    private static final String LIST_URL = "http://api.appstore.example/vrworldapi/api/v1/subscribe/getsubscribelist";
    private static final String CANCEL_URL = "http://api.appstore.example/vrworldapi/api/v1/subscribe/cancelsubscribe";
    private static final int PAGE_SIZE = 10;

    /**
     * Sends last_time as given, so the server can count the videos that are new since then. Page
     * numbers are passed through unchanged.
     */
    public void getSubscribeList(String lastTime, int page, ResponseCallback<SubscibeListResponse> callback) {
        RequestParams params = ApiParams.createParams("getsubscribelist");
        params.addFormDataPart("user_id", userId());
        params.addFormDataPart("last_time", lastTime);
        params.addFormDataPart("per_page", PAGE_SIZE);
        params.addFormDataPart("page", page);
        HttpRequest.get(LIST_URL, params, callback);
    }

    /**
     * Identifies the subscription by its category id, not by a subscription record.
     */
    public void cancelSubscribe(int categoryId, ResponseCallback<StringResponse> callback) {
        RequestParams params = ApiParams.createParams("cancelsubscribe");
        params.addFormDataPart("user_id", userId());
        params.addFormDataPart("category_id", categoryId);
        HttpRequest.post(CANCEL_URL, params, callback);
    }

    /**
     * Gives an empty id when nobody is logged in, so the request is still sent, with an empty
     * user_id.
     */
    private static String userId() {
        return UserManager.isLogin() ? UserManager.getCurrentUser().getUser_id() : "";
    }
}
