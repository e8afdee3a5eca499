package contract;

import com.quabevik.appstore.domain.CommentInfo;

/** A screen that shows a comment list loaded by a {@link CommentPresenter}. */
public interface CommentView {

    /** The first page arrived (replaces the list). */
    void onCommentsLoaded(CommentInfo commentInfo);

    /** A further page arrived (appended). */
    void onMoreCommentsLoaded(CommentInfo commentInfo);

    /**
     * The first page failed to load.
     */
    void onCommentsError(int errorCode, String message);

    /**
     * A further page failed; this is reported apart from first-page errors.
     */
    void onMoreCommentsError(int errorCode, String message);
}
