/*
 * Caches the child views of one row by id, so each id costs one findViewById per row view; the
 * setters fetch the view through that cache and return the holder so calls can be chained.
 */
package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The views of one list row, found once by id and kept. */
public class ViewHolder {

    private final View convertView;
    /**
     * Keyed by view id; a lookup that finds nothing stores null, so that id is searched again on
     * the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
