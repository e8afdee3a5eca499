package m1;

import android.content.Context;

/**
 * The user's subscriptions (video categories), page by page; lastTime ("yyyy-MM-dd HH:mm:ss", the previous visit)
 * lets the server count the new videos since then. A subscription is cancelled by its category id.
 */
public interface SubscribePresenter {

    void loadSubscribes(Context context, String lastTime);

    /**
     * Pages count from 1; loadSubscribes asks for page 1, so further pages start at 2.
     */
    void loadMoreSubscribes(Context context, String lastTime, int page);

    /**
     * Cancels the subscription to this category.
     */
    void deleteSubscribe(Context context, int categoryId);

    void detach();
}
