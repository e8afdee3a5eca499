package contract;

import android.content.Context;

/**
 * Loads the comments of one item (mid) of one comment type (1 game, 2 video, 7 news, 8 article) page by page
 * for a {@link CommentView}; with logged in, the user's id goes along (so the list marks what they praised).
 */
public interface CommentPresenter {

    /**
     * Loads the first page; userId matters only when logged is true.
     */
    void loadComments(Context context, int mid, int type, boolean logged, String userId);

    /**
     * Loads the given page; results go to the "more" callbacks of the view.
     */
    void loadMoreComments(Context context, int mid, int type, int page, boolean logged, String userId);

    /** The screen is going away: no more reports to it. */
    void detach();
}
