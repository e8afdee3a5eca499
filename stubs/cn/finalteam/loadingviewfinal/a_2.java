// Stand-in for loadingviewfinal's obfuscated adapter wrapper "a_2" with its item-click listener "a_2.e_2" (not served): header views, the list's adapter, the load-more footer.
package cn.finalteam.loadingviewfinal;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Adapter set on the RecyclerView by RecyclerViewFinal: the header views, then the caller's adapter, then the
 * load-more footer. Positions handed to the caller's adapter and to the item-click listener are the caller's
 * (headers not counted). Header and footer rows take the full width of grid layouts.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Click on an item of the caller's adapter; position is the caller's position. */
    public interface e_2 {
        void a(RecyclerView.ViewHolder holder, int position);
    }

    private static final int TYPE_HEADER = -0x10000;
    private static final int TYPE_FOOTER = -0x20000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers;
    private final View footer;
    private e_2 itemClickListener;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
            }
        }
    };

    public a_2(RecyclerView.Adapter inner, List<View> headers, View footer) {
        this.inner = inner;
        this.headers = headers;
        this.footer = footer;
        setHasStableIds(inner.hasStableIds());
        inner.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    /** Stops following the caller's adapter (the list has been given another one). */
    public void release() {
        inner.unregisterAdapterDataObserver(observer);
    }

    public void setOnItemClickListener(e_2 listener) {
        this.itemClickListener = listener;
    }

    private static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + 1;
    }

    private boolean isInner(int position) {
        return position >= headers.size() && position < headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        if (!isInner(position)) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        if (isInner(position)) {
            return inner.getItemId(position - headers.size());
        }
        return Long.MIN_VALUE + position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FixedHolder(holderView(parent, footer));
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return new FixedHolder(holderView(parent, headers.get(TYPE_HEADER - viewType)));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    private static View holderView(ViewGroup parent, View view) {
        ViewParent old = view.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(view);
        }
        FrameLayout box = new FrameLayout(parent.getContext());
        box.addView(view);
        RecyclerView.LayoutManager lm = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            box.setLayoutParams(lp);
        } else {
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return box;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FixedHolder) {
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (itemClickListener != null && isInner(p)) {
                        itemClickListener.a(holder, p - headers.size());
                    }
                }
            });
        }
        inner.onBindViewHolder(holder, position - headers.size(), payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return !(holder instanceof FixedHolder) && inner.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        fixSpans(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /** In a grid, header and footer rows span all columns; the items keep the span the caller's lookup gives. */
    public void fixSpans(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) lm;
        GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
        if (current instanceof FullSpanLookup) {
            if (((FullSpanLookup) current).owner == this) {
                return;
            }
            current = ((FullSpanLookup) current).itemLookup;
        }
        grid.setSpanSizeLookup(new FullSpanLookup(this, grid, current));
    }

    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final a_2 owner;
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup itemLookup;

        FullSpanLookup(a_2 owner, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.owner = owner;
            this.grid = grid;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (!owner.isInner(position)) {
                return grid.getSpanCount();
            }
            return itemLookup.getSpanSize(position - owner.headers.size());
        }
    }
}
