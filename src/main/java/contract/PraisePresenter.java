package contract;

import android.content.Context;

/** Praises a comment for a user, or takes the praise back; the result goes to a {@link PraiseCallback}. */
public interface PraisePresenter {

    /**
     * Praises commentId for userId; results arrive through the PraiseCallback.
     */
    void praise(Context context, int commentId, String userId);

    void cancelPraise(Context context, int commentId, String userId);
}
