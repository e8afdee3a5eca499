/*
 * Loads comments for an item in pages through the model: loadComments always asks for page 1, and
 * loadMoreComments asks for the page it is given. Each routes the reply to its own pair of view
 * callbacks. The user id goes to the model only when logged is true; otherwise null is sent.
 * detach clears the view, and every callback checks it for null, so replies that arrive after
 * detach are dropped.
 */
package presenter;

import android.content.Context;

import com.quabevik.appstore.response.CommentInfoResponse;

import callback.ResponseCallback;
import contract.CommentPresenter;
import contract.CommentView;
import model.CommentModel;

/** Loads comment pages through a {@link CommentModel} and hands them to the {@link CommentView}. */
public class CommentPresenterImpl implements CommentPresenter {

    private final CommentModel model;
    private CommentView view;

    public CommentPresenterImpl(CommentModel model, CommentView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadComments(Context context, int mid, int type, boolean logged, String userId) {
        // Example: logged false with userId "42" still sends null, so the list is requested with
        // no user.
        model.getCommentList(mid, type, 1, logged ? userId : null, new ResponseCallback<CommentInfoResponse>() {
            @Override
            protected void onSuccess(CommentInfoResponse response) {
                if (view != null) {
                    view.onCommentsLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.onCommentsError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void loadMoreComments(Context context, int mid, int type, int page, boolean logged, String userId) {
        // Same request as the first load except for the page, so callers must keep mid and type
        // unchanged between pages.
        model.getCommentList(mid, type, page, logged ? userId : null, new ResponseCallback<CommentInfoResponse>() {
            @Override
            protected void onSuccess(CommentInfoResponse response) {
                if (view != null) {
                    view.onMoreCommentsLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.onMoreCommentsError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Does not cancel requests in flight; their replies find a null view.
        view = null;
    }
}
