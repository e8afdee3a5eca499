package model;

import com.quabevik.appstore.response.CommentInfoResponse;

import app.util.ApiParams;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/** Fetches a page of comments from the backend (comment/getcommentlist). */
public class CommentModel {

    private static final String COMMENT_LIST_URL = "http://api.appstore.example/vrworldapi/api/v1/comment/getcommentlist";
    /**
     * Fixed at 10 a page; callers pass only the page number.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * @param mid    the commented item's id
     * @param type   1 game, 2 video, 7 news, 8 article
     * @param userId the logged-in user's id, or null
     */
    public void getCommentList(int mid, int type, int page, String userId,
                               ResponseCallback<CommentInfoResponse> callback) {
        RequestParams params = ApiParams.createParams("getcommentlist");
        params.addFormDataPart("mid", mid);
        params.addFormDataPart("type", type);
        params.addFormDataPart("per_page", PAGE_SIZE);
        params.addFormDataPart("page", page);
        // A null or empty id leaves user_id out, so the request carries no user.
        if (userId != null && !userId.isEmpty()) {
            params.addFormDataPart("user_id", userId);
        }
        // Fetched with GET.
        HttpRequest.get(COMMENT_LIST_URL, params, callback);
    }
}
