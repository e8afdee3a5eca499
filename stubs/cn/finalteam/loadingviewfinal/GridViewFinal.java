// Stand-in for loadingviewfinal's GridViewFinal (not served): GridView with header rows and a load-more footer row; obfuscated calls h, m, o, q, r, s, t, u as the app makes them.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import listener.LoadMoreListener;

/**
 * Rows of the grid: one full-width row per header view, the caller's items, then a full-width footer row that
 * shows the load-more state. Item clicks reach the caller with the caller's positions.
 */
public class GridViewFinal extends GridView {
    private int requestedColumns;
    private List<FullWidth> headerRows;
    private LoadMoreFooter footer;
    private FullWidth footerRow;
    private Wrapper wrapper;

    public GridViewFinal(Context context) {
        super(context);
        init(context);
    }

    public GridViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headerRows = new ArrayList<>();
        footer = new LoadMoreFooter(context);
        footerRow = new FullWidth(context);
        footerRow.addView(footer);
        footer.watch(this);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedColumns = numColumns;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private int columns() {
        if (requestedColumns > 0) {
            return requestedColumns;
        }
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (wrapper != null && wrapper.cols != columns()) {
            wrapper.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            wrapper.release();
            wrapper = null;
        }
        if (adapter != null) {
            wrapper = new Wrapper(adapter);
        }
        super.setAdapter(wrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (wrapper == null) {
                    listener.onItemClick(parent, view, position, id);
                } else if (wrapper.isInner(position)) {
                    listener.onItemClick(parent, view, position - wrapper.headerCells(), id);
                }
            }
        });
    }

    /** Adds a header view as a full-width row above the items. */
    public void h(View header) {
        FullWidth row = new FullWidth(getContext());
        ViewParent old = header.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(header);
        }
        row.addView(header);
        headerRows.add(row);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        footer.setOnLoadMoreListener(listener);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        footer.setHasLoadMore(hasLoadMore);
    }

    /** Hides the load-more footer (the grid has nothing, or is loading its first page). */
    public void m() {
        footer.setVisibility(View.GONE);
    }

    /** Shows the load-more footer again (the grid has items). */
    public void s() {
        footer.setVisibility(View.VISIBLE);
    }

    /** The loading is over: the loading view goes. */
    public void r() {
        footer.loadMoreComplete();
    }

    /** The load-more is over; the next end of the grid loads again. */
    public void o() {
        footer.loadMoreComplete();
    }

    /** The page could not be had (offline): the footer offers a retry. */
    public void q() {
        footer.showFail();
    }

    /** No more pages. */
    public void t() {
        footer.setHasLoadMore(false);
    }

    /** There are more pages. */
    public void u() {
        footer.setHasLoadMore(true);
    }

    /** A row cell that takes the grid's whole width (header or footer). */
    private final class FullWidth extends FrameLayout {
        FullWidth(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int full = GridViewFinal.this.getMeasuredWidth() - GridViewFinal.this.getPaddingLeft()
                    - GridViewFinal.this.getPaddingRight();
            if (full <= 0) {
                full = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(full, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** The empty cells after a full-width cell in its row, as tall as it. */
    private static final class Placeholder extends View {
        private final View row;

        Placeholder(Context context, View row) {
            super(context);
            this.row = row;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    private final class Wrapper extends BaseAdapter {
        final ListAdapter inner;
        int cols;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        Wrapper(ListAdapter inner) {
            this.inner = inner;
            this.cols = columns();
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            cols = columns();
            super.notifyDataSetChanged();
        }

        int headerCells() {
            return headerRows.size() * cols;
        }

        int padding() {
            int n = inner.getCount();
            return n % cols == 0 ? 0 : cols - n % cols;
        }

        boolean isInner(int position) {
            return position >= headerCells() && position < headerCells() + inner.getCount();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount() + padding() + cols;
        }

        @Override
        public Object getItem(int position) {
            return isInner(position) ? inner.getItem(position - headerCells()) : null;
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? inner.getItemId(position - headerCells()) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isInner(position) && inner.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isInner(position)) {
                return inner.getItemViewType(position - headerCells());
            }
            int afterItems = position - headerCells() - inner.getCount();
            if (afterItems >= 0 && afterItems < padding()) {
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int hc = headerCells();
            if (position < hc) {
                FullWidth row = headerRows.get(position / cols);
                return position % cols == 0 ? row : new Placeholder(parent.getContext(), row);
            }
            int n = inner.getCount();
            if (position < hc + n) {
                return inner.getView(position - hc, convertView, parent);
            }
            if (position < hc + n + padding()) {
                // fills the last item row so that the footer row starts below it, as tall as the last item
                View filler = inner.getView(n - 1, null, parent);
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            return position == hc + n + padding() ? footerRow : new Placeholder(parent.getContext(), footerRow);
        }
    }
}
