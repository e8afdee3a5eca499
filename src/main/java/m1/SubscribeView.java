/*
 * Callbacks a subscriptions screen receives for loading the first page, loading further pages, and
 * cancelling a subscription, each with success and error variants.
 */
package m1;

import com.quabevik.appstore.domain.Subscibe;

import java.util.List;

/** The subscriptions screen. */
public interface SubscribeView {

    /**
     * The first page, which replaces the list.
     */
    void onSubscribesLoaded(List<Subscibe> subscibes);

    /**
     * A further page, which is appended to the list.
     */
    void onMoreSubscribesLoaded(List<Subscibe> subscibes);

    void onLoadError(int errorCode, String msg);

    void onLoadMoreError(int errorCode, String msg);

    void onDeleteSuccess();

    void onDeleteError(int errorCode, String msg);
}
