// Stand-in for loadingviewfinal's ListViewFinal (not served): ListView with a load-more footer; d() ends a load-more.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import listener.LoadMoreListener;

public class ListViewFinal extends ListView {
    private LoadMoreFooter footer;

    public ListViewFinal(Context context) {
        super(context);
        init(context);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new LoadMoreFooter(context);
        addFooterView(footer, null, false);
        footer.watch(this);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        footer.setOnLoadMoreListener(listener);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        footer.setHasLoadMore(hasLoadMore);
    }

    /** When there is nothing more to load: true hides the footer, false shows "no more". */
    public void setNoLoadMoreHideView(boolean hide) {
        footer.setNoLoadMoreHideView(hide);
    }

    /** The load-more is over; the next end of the list loads again. */
    public void d() {
        footer.loadMoreComplete();
    }
}
