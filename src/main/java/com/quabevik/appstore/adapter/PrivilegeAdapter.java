/*
 * Adapts privilege entries for a ListView, using a RecyclerView.ViewHolder subclass as the row
 * holder. For a new row, getView builds a holder through createViewHolder and stores it as the
 * row's tag. A recycled row gets its holder back from that tag, and bindView then fills in the
 * title and icon. setItems swaps in a new list and asks the list to redraw.
 */
package com.quabevik.appstore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PrivilegeInfo;

import java.util.List;

import app.util.ImageDisplayHelper;

public class PrivilegeAdapter extends BaseAdapter {

	private List<PrivilegeInfo> items;

	public PrivilegeAdapter(List<PrivilegeInfo> items) {
		this.items = items;
	}

	public void bindView(PrivilegeViewHolder holder, int position) {
		// With no list there is nothing to bind; getCount also reports 0 in that case.
		if (items == null) return;

		PrivilegeInfo privilegeInfo = items.get(position);
		int imgResId = privilegeInfo.getImgResId();
		String title = privilegeInfo.getText();
		String imgUrl = privilegeInfo.getImgUrl();

		holder.titleView.setText(title);

		// A URL takes priority over a drawable id. The id is used only when there is no URL and it
		// is non-zero; with neither, the icon keeps whatever it showed before.
		if(imgUrl == null && imgResId != 0) {
			holder.iconView.setImageResource(imgResId);
		}

		if(imgUrl != null) {
			ImageDisplayHelper.displayTransparentFade(imgUrl, holder.iconView);
		}
	}

	public PrivilegeViewHolder createViewHolder(ViewGroup parent) {
		// Inflated against the parent without attaching it, so the root's layout attributes are
		// resolved while ListView still adds the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_privilege_list_item, parent, false);
		PrivilegeViewHolder holder = new PrivilegeViewHolder(view);
		return holder;
	}

	public void setItems(List<PrivilegeInfo> items) {
		// Keeps the given list reference as is, so later changes to it show on the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView;
		PrivilegeViewHolder vh;
		if (convertView == null) {
			vh = createViewHolder(parent);
			rootView = vh.itemView;
			rootView.setTag(vh);
		} else {
			rootView = convertView;
			vh = (PrivilegeViewHolder) rootView.getTag();
		}
		bindView(vh, position);
		return rootView;
	}

	static final class PrivilegeViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		ImageView iconView;

		public PrivilegeViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.privilege_item_tv);
			iconView = (ImageView) itemView.findViewById(R.id.privilege_item_iv);
		}
	}
}
