/*
 * Shows a history of redeemed VIP codes in a RecyclerView. Each row shows the title, the code and
 * the change time, each with a fixed Chinese prefix, plus a fixed success status. addItems appends
 * a further batch to the held list and asks for a redraw.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VipCrashingBean;

import java.util.List;

public class VipCrashingAdapter extends RecyclerView.Adapter<VipCrashingAdapter.CrashingViewHolder> {

	private Context context;
	private List<VipCrashingBean> items;

	public VipCrashingAdapter(Context context, List<VipCrashingBean> items) {
		this.context = context;
		this.items = items;

	}

	/**
	 * A null or empty batch is ignored. Other batches are appended to the list given to the
	 * constructor, which must therefore be non-null.
	 */
	public void addItems(List<VipCrashingBean> items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(CrashingViewHolder holder, int position) {
		final VipCrashingBean bean = items.get(position);

		holder.titleView.setText(bean.getTitle());
		// Built by string concatenation, so a null code or time shows as the text "null".
		holder.codeView.setText("激活码："+bean.getCode());

		holder.timeView.setText("激活时间："+bean.getChange_time());

		// The status text is the same for every row and does not depend on the bean.
		holder.statusView.setText("兑换成功");

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CrashingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_vipcashing_history, null);
		CrashingViewHolder viewHolder = new CrashingViewHolder(view);
		return viewHolder;
	}

	/**
	 * codeView is looked up under balance_tv and statusView under consume_amount_tv.
	 */
	static class CrashingViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;

		TextView codeView;

		TextView statusView;

		TextView timeView;

		public CrashingViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.consume_title_tv);

			codeView = (TextView) itemView.findViewById(R.id.balance_tv);

			statusView = (TextView) itemView.findViewById(R.id.consume_amount_tv);
			timeView = (TextView) itemView.findViewById(R.id.consume_time);

		}

	}
}
