/*
 * Serves as a base for list adapters that keep a holder object on each row view's tag, so a
 * recycled row is bound again without new view lookups. getView asks the subclass for a holder
 * only when no recycled view is given, stores it on the holder's itemView, and otherwise reads it
 * back from the tag. It then always calls bindView. Subclasses supply createViewHolder and
 * bindView; the row data comes from the list handed to the constructor.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import base.AdapterHost;

import java.util.List;

/**
 * Adapter基类
 * ViewHolder及findViewByIds优化的 Adapter {@link android.widget.BaseAdapter}
 */
public abstract class BaseHolderAdapter<VH extends BaseHolderAdapter.BaseViewHolder, T> extends BaseAdapter {

    public LayoutInflater inflater;

    protected Context context;
    protected AdapterHost host;
    protected List<T> items;

    public BaseHolderAdapter(AdapterHost host, List<T> items) {
        this.host = host;
        this.context = host.getContext();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public View inflateLayout(int layoutId, ViewGroup parent) {
        // Passing attachToRoot false lets the parent's layout params apply while leaving it to the
        // list to attach the row.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;

        if (convertView == null) {
            // The row position is what gets passed in as the viewType argument.
            holder = createViewHolder(parent, position);
            holder.itemView.setTag(holder);
        } else {
            // The cast holds only because every recycled view came out of this method with its
            // holder set as the tag just above.
            holder = (VH) convertView.getTag();
        }

        bindView(holder, position);
        return holder.itemView;
    }
    
    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindView(VH holder, int position);

    public static class BaseViewHolder {
        View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
