// Stand-in for loadingviewfinal's load-more footer view (not served): the "loading / load more / no more / failed" row at the end of the lists.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.LoadMoreListener;

/**
 * The footer of RecyclerViewFinal, GridViewFinal, ListViewFinal and LoadMoreSwipeMenuRecyclerView. It keeps the
 * load-more state (has more, loading, failed), shows it, and calls the LoadMoreListener when the list's end is
 * scrolled to or when the footer is tapped.
 */
public class LoadMoreFooter extends FrameLayout {
    private final LinearLayout content;
    private final ProgressBar progress;
    private final TextView text;
    private LoadMoreListener listener;
    private boolean hasLoadMore = true;
    private boolean noLoadMoreHideView;
    private boolean loading;
    private boolean failed;

    public LoadMoreFooter(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setMinimumHeight(dp(48));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(dp(20), dp(20));
        plp.rightMargin = dp(8);
        content.addView(progress, plp);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore(true);
            }
        });
        render();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
        render();
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        render();
    }

    public boolean hasLoadMore() {
        return hasLoadMore;
    }

    public void setNoLoadMoreHideView(boolean hide) {
        this.noLoadMoreHideView = hide;
        render();
    }

    /** Shows the loading state (a page is being fetched) without asking the listener. */
    public void showLoading() {
        failed = false;
        loading = true;
        render();
    }

    /** The page has come (or the attempt is over): ready to load the next one. */
    public void loadMoreComplete() {
        loading = false;
        failed = false;
        render();
    }

    /** The page could not be had: shows the retry text; a tap on it loads again. */
    public void showFail() {
        loading = false;
        failed = true;
        render();
    }

    /** Asks the listener for the next page, unless one is being loaded or there is none. */
    public void tryLoadMore(boolean byUser) {
        if (listener == null || loading) {
            return;
        }
        if (failed ? !byUser : !hasLoadMore) {
            return;
        }
        failed = false;
        loading = true;
        render();
        listener.onLoadMore();
    }

    private void render() {
        if (listener == null && !loading && !failed) {
            content.setVisibility(View.GONE);
            return;
        }
        if (failed) {
            progress.setVisibility(View.GONE);
            text.setText("加载失败，点击重试");
            content.setVisibility(View.VISIBLE);
        } else if (loading) {
            progress.setVisibility(View.VISIBLE);
            text.setText("加载中...");
            content.setVisibility(View.VISIBLE);
        } else if (hasLoadMore) {
            progress.setVisibility(View.GONE);
            text.setText("加载更多");
            content.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            text.setText("没有更多了");
            content.setVisibility(noLoadMoreHideView ? View.GONE : View.VISIBLE);
        }
    }

    /** Loads more when a RecyclerView is scrolled to its last item (this footer). */
    public void watch(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemShown(rv)) {
                    tryLoadMore(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if ((dx > 0 || dy > 0) && lastItemShown(rv)) {
                    tryLoadMore(false);
                }
            }
        });
    }

    private static boolean lastItemShown(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = adapter.getItemCount() - 1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == last) {
                return true;
            }
        }
        return false;
    }

    /** Loads more when a ListView or GridView is scrolled to its last row. */
    public void watch(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int state = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    tryLoadMore(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (state != SCROLL_STATE_IDLE && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryLoadMore(false);
                }
            }
        });
    }
}
