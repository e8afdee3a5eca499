package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Load-more for a ListView: when the last row comes into view and the list holds at least a full page
 * ({@code pageSize} rows), shows a "loading" footer and asks the listener for more; {@link #onLoadComplete()}
 * ends the load.
 */
public class LoadMoreHelper {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final int pageSize;
    private final ListView listView;
    private final LoadMoreListener listener;
    private final TextView footerView;
    private boolean loading;
    /** Rows the list had when the last load started: a load that brought nothing is not repeated by itself. */
    private int lastLoadRows = -1;

    public LoadMoreHelper(int pageSize, ListView listView, Activity activity, LoadMoreListener listener) {
        this.pageSize = pageSize;
        this.listView = listView;
        this.listener = listener;
        footerView = new TextView(activity);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText("加载中...");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // While lastLoadRows is set, the same row count won't start another load until
                    // the user drags the list again.
                    lastLoadRows = -1; // the user scrolls again: try again
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often while the last row is visible; startLoad's checks keep that
                // from starting repeated loads.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoad();
                }
            }
        });
    }

    private int rowCount() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Counts only data rows, so the loading footer and any headers don't break the page
        // arithmetic.
        return adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private void startLoad() {
        int rows = rowCount();
        // With pageSize 20: 40 rows loads, and 45 does not (last page short). A second try at 40
        // after a load added nothing waits for a new drag.
        if (rows < pageSize || rows % pageSize != 0 || rows == lastLoadRows) {
            return; // the last page was not full, or the last load brought nothing: nothing more to load
        }
        loading = true;
        lastLoadRows = rows;
        if (listView.getFooterViewsCount() == 0) {
            // Added as not selectable and only once; the same footer view is reused for every
            // load.
            listView.addFooterView(footerView, null, false);
        }
        footerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** The requested page arrived (or failed): hide the footer and allow the next load. */
    public void onLoadComplete() {
        // The listener must call this on failure too, or loading stays true and no further load
        // starts.
        loading = false;
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }
}
