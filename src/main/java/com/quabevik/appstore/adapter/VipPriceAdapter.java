/*
 * Lists VIP price plans in a ListView with one buy button per row. Each row shows before and after
 * texts, the current price, an optional struck-through original price and an optional corner
 * badge. The button reads "续费" for existing VIPs and "开通" otherwise. Every button shares one
 * PriceClickListener, which reads the row position from the button's tag and passes it to
 * onPriceClick.
 */
package com.quabevik.appstore.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VipBean;

import java.util.List;

import app.util.UserManager;

public class VipPriceAdapter extends BaseAdapter {

	private List<VipBean> items;
	/**
	 * A single listener instance is shared by the buy buttons of all rows.
	 */
	private PriceClickListener listener;//不同的真正的点击事件的业务逻辑

	private int selectedIndex = 0;

	public VipPriceAdapter(List<VipBean> items, PriceClickListener listener) {
		this.items = items;
		this.listener = listener;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setItems(List<VipBean> priceInfoList) {
		this.items = priceInfoList;
		notifyDataSetChanged();
	}

	/**
	 * Ignores indexes out of range or equal to the current one, so with 3 items only 0, 1 and 2
	 * are accepted. items must be non-null here.
	 */
	public void setSelectedIndex(int selectedIndex) {
		if (selectedIndex >= 0 && selectedIndex <= items.size() - 1
				&& this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder = null;
		View parentView = null;
		// A new row is inflated once with its views cached in a holder kept as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			holder = new PriceViewHolder();
			parentView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_buy_vip_item, null);
			holder.beforePriceView = (TextView) parentView.findViewById(R.id.befor_price_tv);
			holder.priceView = (TextView) parentView.findViewById(R.id.price_tv);
			holder.afterPriceView = (TextView) parentView.findViewById(R.id.after_price_tv);
			holder.originalPriceView = (TextView) parentView.findViewById(R.id.original_price_tv);
			holder.discountHintView = (ImageView) parentView.findViewById(R.id.discount_hint);
			holder.buyButton = (TextView) parentView.findViewById(R.id.tv_btn_tobuy);
			parentView.setTag(holder);
		} else {
			parentView = convertView;
			holder = (PriceViewHolder) parentView.getTag();
		}

		VipBean price = items.get(position);
		holder.beforePriceView.setText(price.getBeforPrice());
		holder.afterPriceView.setText(price.getAfterPrice());
		//控制价格显示
		if (price.getIsSale()) {
			holder.priceView.setText(price.getPrice());
			holder.originalPriceView.setVisibility(View.VISIBLE);
			String tips = String.format(parent.getContext().getString(R.string.original_price_hint),
					price.getMoney());
            holder.originalPriceView.setText(tips);// 原价加删除线
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			holder.priceView.setText(price.getMoney());
			holder.originalPriceView.setVisibility(View.INVISIBLE);
		}

		//价格右上角角标
		if (price.isShowRightTop()) {
			holder.discountHintView.setVisibility(View.VISIBLE);
		    holder.discountHintView.setBackgroundResource(price.getRightTopHint());
		} else {
			holder.discountHintView.setVisibility(View.GONE);
		}
		// The label reflects the VIP state when the row is bound and is updated only when the row
		// is bound again.
		if(UserManager.isVip()){
			//是会员
			holder.buyButton.setText("续费");
		}else{
			//不是会员
			holder.buyButton.setText("开通");
		}
		// The position stored here is what PriceClickListener reads back to report which row was
		// clicked.
		holder.buyButton.setTag(position);
		holder.buyButton.setOnClickListener(listener);
		return parentView;
	}

	static final class PriceViewHolder {
		TextView beforePriceView;
		TextView priceView;
		TextView afterPriceView;
		TextView originalPriceView;
		ImageView discountHintView;
		TextView buyButton;

	}

	/**
	 * Subclasses implement onPriceClick; onClick turns the clicked view's tag into the row
	 * position.
	 */
	public static abstract class PriceClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Works only on views tagged with an Integer, as getView does for each buy button.
			int position = (Integer) v.getTag();
			onPriceClick(position, v);
		}

		public abstract void onPriceClick(int position, View v);

	}

}
