// Stand-in for loadingviewfinal's load-more listener (not served); the callers' listener.OnLoadMoreListener, refresh.*, loadmore.*, b.* and app.loadmore.* names point here.
package listener;

/** Called by RecyclerViewFinal, GridViewFinal, ListViewFinal (and LoadMoreSwipeMenuRecyclerView) when the end of the list is reached. */
public interface LoadMoreListener {
    void onLoadMore();
}
