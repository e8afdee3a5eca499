package recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses create their holder (onCreateViewHolder) and fill it for
 * one item in {@link #onBindItem}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * The list is used as given, not copied, so changes to it need a notify call on the adapter.
     */
    protected List<T> mData;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Only called for positions below getItemCount(), so a null mData (count 0) never gets
        // here.
        onBindItem(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    protected abstract void onBindItem(VH holder, T item, int position);
}
