/*
 * Abstract list adapter base that keeps the item list, the host, the host's Context and a
 * LayoutInflater built from it; count, item lookup and position-as-id read the list directly,
 * leaving getView to subclasses.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import base.AdapterHost;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected Context context;
	protected AdapterHost host;
	public LayoutInflater inflater;
	
	public BaseListAdapter(AdapterHost host,List<T> items) {
		this.host = host;
		this.context = host.getContext();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

}
