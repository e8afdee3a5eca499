// Stand-in for loadingviewfinal's RecyclerViewFinal (not served): RecyclerView with header views and a load-more footer; c(View) adds a header, f() ends a load-more, i() shows the failure.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.LoadMoreListener;

public class RecyclerViewFinal extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private LoadMoreFooter footer;
    private a_2 wrapper;
    private a_2.e_2 itemClickListener;

    public RecyclerViewFinal(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs, int defStyle) {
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
            wrapper = new a_2(adapter, headers, footer);
            wrapper.setOnItemClickListener(itemClickListener);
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

    /** Adds a header view above the items. */
    public void c(View header) {
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(a_2.e_2 listener) {
        itemClickListener = listener;
        if (wrapper != null) {
            wrapper.setOnItemClickListener(listener);
            if (!isComputingLayout()) { // set while a row binds: the rows bound from now on take it
                wrapper.notifyDataSetChanged();
            }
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
