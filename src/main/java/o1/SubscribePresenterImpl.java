/*
 * Fetches the subscription list from the model, either the first page or a later one, and cancels
 * a subscription by category id. Each asynchronous model reply goes to the matching view callback.
 * The view sits in a mutable field that detach clears, and every callback checks it for null
 * first, so a reply that arrives after detach is dropped. The Context parameters are taken for the
 * presenter interface but are not passed to the model.
 */
package o1;

import android.content.Context;

import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.SubscibeListResponse;

import callback.ResponseCallback;
import m1.SubscribePresenter;
import m1.SubscribeView;
import n1.SubscribeModel;

/** Loads and cancels subscriptions through the {@link SubscribeModel} for the {@link SubscribeView}. */
public class SubscribePresenterImpl implements SubscribePresenter {

    private final SubscribeModel model;
    /**
     * Not final because detach sets it to null; each reply reads the field when it arrives, not
     * when the request was sent.
     */
    private SubscribeView view;

    public SubscribePresenterImpl(SubscribeModel model, SubscribeView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadSubscribes(Context context, String lastTime) {
        // The first load always asks for page 1, while loadMoreSubscribes passes its own page with
        // the same lastTime; the two results go to separate view callbacks, so the view can tell
        // replacing from appending.
        model.getSubscribeList(lastTime, 1, new ResponseCallback<SubscibeListResponse>() {
            @Override
            protected void onSuccess(SubscibeListResponse response) {
                if (view != null) {
                    view.onSubscribesLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.onLoadError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void loadMoreSubscribes(Context context, String lastTime, int page) {
        model.getSubscribeList(lastTime, page, new ResponseCallback<SubscibeListResponse>() {
            @Override
            protected void onSuccess(SubscibeListResponse response) {
                if (view != null) {
                    view.onMoreSubscribesLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.onLoadMoreError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void deleteSubscribe(Context context, int categoryId) {
        // On success the reply body is not read; only the fact of success reaches the view.
        model.cancelSubscribe(categoryId, new ResponseCallback<StringResponse>() {
            @Override
            protected void onSuccess(StringResponse response) {
                if (view != null) {
                    view.onDeleteSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.onDeleteError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Later replies find null and do nothing; requests already sent are not cancelled.
        view = null;
    }
}
