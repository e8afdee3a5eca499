// Stand-in for the app's LoadMoreSwipeMenuRecyclerView on yanzhenjie SwipeRecyclerView (not served): a SwipeMenuRecyclerView with loadingviewfinal's load-more footer; f() ends a load-more, i() shows the failure.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import cn.finalteam.loadingviewfinal.LoadMoreFooter;
import listener.LoadMoreListener;
import cn.finalteam.loadingviewfinal.a_2;

public class LoadMoreSwipeMenuRecyclerView extends SwipeMenuRecyclerView {
    private LoadMoreFooter footer;
    private a_2 wrapper;

    public LoadMoreSwipeMenuRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreSwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreSwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new LoadMoreFooter(context);
        footer.watch(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            wrapper.release();
            wrapper = null;
        }
        if (adapter != null) {
            wrapper = new a_2(adapter, new ArrayList<View>(), footer);
        }
        super.setAdapter(wrapper);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapper != null) {
            wrapper.fixSpans(this);
        }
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
    public void f() {
        footer.loadMoreComplete();
    }

    /** The load-more failed: the footer offers a retry. */
    public void i() {
        footer.showFail();
    }
}
