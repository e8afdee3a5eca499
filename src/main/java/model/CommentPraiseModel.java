/*
 * Posts a praise of a comment, or its withdrawal, to two backend endpoints. Both send the same
 * form built by params and report to a ResponseCallback of StringResponse.
 */
package model;

import com.quabevik.appstore.response.StringResponse;

import app.util.ApiParams;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/** Sends a comment praise, or its cancellation, to the backend. */
public class CommentPraiseModel {

    private static final String PRAISE_URL = "http://api.appstore.example/vrworldapi/api/v1/comment/commentpraise";
    private static final String CANCEL_PRAISE_URL = "http://api.appstore.example/vrworldapi/api/v1/comment/cancelcommentpraise";

    /**
     * Posts to the praise endpoint with the action name "commentpraise".
     */
    public void praise(int commentId, String userId, ResponseCallback<StringResponse> callback) {
        HttpRequest.post(PRAISE_URL, params("commentpraise", commentId, userId), callback);
    }

    /**
     * Posts to the cancel endpoint with the action name "cancelcommentpraise".
     */
    public void cancelPraise(int commentId, String userId, ResponseCallback<StringResponse> callback) {
        HttpRequest.post(CANCEL_PRAISE_URL, params("cancelcommentpraise", commentId, userId), callback);
    }

    /**
     * Starts from ApiParams.createParams with the action name, then adds the comment id and the
     * user id as form fields.
     */
    private static RequestParams params(String action, int commentId, String userId) {
        RequestParams params = ApiParams.createParams(action);
        params.addFormDataPart("comment_id", commentId);
        params.addFormDataPart("user_id", userId);
        return params;
    }
}
