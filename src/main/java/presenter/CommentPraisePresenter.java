/*
 * Praises a comment, or takes the praise back, through the model, passing the comment and user ids
 * unchanged. Each action reports to its own success and failure callback methods, four in all. The
 * callback is final and never cleared, so replies are delivered whenever they arrive.
 */
package presenter;

import android.content.Context;

import com.quabevik.appstore.response.StringResponse;

import callback.ResponseCallback;
import contract.PraiseCallback;
import contract.PraisePresenter;
import model.CommentPraiseModel;

/** Praises comments (or takes the praise back) through a {@link CommentPraiseModel}. */
public class CommentPraisePresenter implements PraisePresenter {

    private final CommentPraiseModel model;
    private final PraiseCallback callback;

    public CommentPraisePresenter(CommentPraiseModel model, PraiseCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void praise(Context context, int commentId, String userId) {
        model.praise(commentId, userId, new ResponseCallback<StringResponse>() {
            @Override
            protected void onSuccess(StringResponse response) {
                // The reply body is not read; only the success is passed on.
                callback.onPraiseSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onPraiseFailed(errorCode, msg);
            }
        });
    }

    @Override
    public void cancelPraise(Context context, int commentId, String userId) {
        // Mirrors praise, with separate callbacks so the caller can tell which of the two requests
        // finished, even when both are in flight for the same comment.
        model.cancelPraise(commentId, userId, new ResponseCallback<StringResponse>() {
            @Override
            protected void onSuccess(StringResponse response) {
                callback.onCancelPraiseSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onCancelPraiseFailed(errorCode, msg);
            }
        });
    }
}
