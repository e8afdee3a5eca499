// Stand-in for loadingviewfinal's pull-to-refresh listener (not served); the callers' refresh.* and b.b_2 names point here.
package listener;

import android.view.View;

import cn.finalteam.loadingviewfinal.PtrFrameLayout;

/** Called by PtrFrameLayout when the user pulls the content down far enough and lets go. */
public abstract class OnRefreshListener {

    /** Whether a pull may start now: by default only when the content is scrolled to its top. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    /** The refresh starts; the caller ends it with {@link PtrFrameLayout#t()}. */
    public abstract void onRefresh(PtrFrameLayout frame);
}
