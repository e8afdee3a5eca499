package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import base.AdapterHost;

import java.util.List;

/**
 * List/grid adapter (for GridView/ListView) with a view holder per row: subclasses make the holder in
 * {@link #createViewHolder} and fill it in {@link #bindView}; the host gives the context.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, T> extends BaseAdapter {

    protected AdapterHost host;
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(AdapterHost host, List<T> items) {
        this.host = host;
        this.context = host.getContext();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public View inflateLayout(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            holder = createViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindView(holder, position);
        return holder.itemView;
    }

    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindView(VH holder, int position);

    public static class BaseViewHolder {
        public View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
