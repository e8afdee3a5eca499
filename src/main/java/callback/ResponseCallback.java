package callback;

import com.quabevik.appstore.response.BaseApiResponse;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

/**
 * Callback for the app's API replies {code, msg, data}: a reply with code 2000 goes to {@link #onSuccess},
 * any other code to {@link #onError} (which, unless overridden, passes it on to {@link #onFailure}); no reply
 * at all (code 1003) or an unreadable one goes to {@link #onFailure}.
 */
public class ResponseCallback<T extends BaseApiResponse<?>> extends BaseHttpRequestCallback<T> {

    public static final int CODE_SUCCESS = 2000;

    @Override
    protected void onReply(T response) {
        if (response.getCode() == CODE_SUCCESS) {
            onSuccess(response);
        } else {
            // A null response is not handled here; getCode is read directly.
            onError(response.getCode(), response.getMsg());
        }
    }

    /** The server answered with a code other than 2000. */
    public void onError(int errorCode, String msg) {
        // Override to tell server codes from transport failures; otherwise both reach onFailure
        // alike.
        onFailure(errorCode, msg);
    }
}
