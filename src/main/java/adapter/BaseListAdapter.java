package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list of T with one item layout: each row gets a {@link ViewHolder}
 * ({@link #onViewCreated} once per row view) and {@link #convert} fills it for an item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Only BaseDownloadCallback-style subclasses and the row code use these; the list is
     * referenced as given, not copied.
     */
    protected final Context context;
    protected final int layoutId;
    protected List<T> items;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it; the list view adds it itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            // The tag carries the holder to later reuses of this row view.
            convertView.setTag(holder);
            // Runs only for freshly inflated views, so one-time setup (listeners, fixed styling)
            // goes here, not in convert.
            onViewCreated(holder, convertView);
        } else {
            // A recycled view always has a holder, because every view this adapter returns was
            // tagged when inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /** A new row view was inflated (once per view, before the first convert). */
    public void onViewCreated(ViewHolder holder, View convertView) {
    }

    /** Fills the row for this item. */
    public abstract void convert(ViewHolder holder, T item, int position);
}
