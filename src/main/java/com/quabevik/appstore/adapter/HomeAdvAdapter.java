/*
 * Shows recommendation beans as image-only advertisement tiles, loading each picture with a gray
 * fade when showPic is set. A click passes the full bean list, type, position, remark and channel
 * id to RecommendClickRouter, which decides the destination. The name and column constructor
 * arguments are not stored.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import app.util.ImageDisplayHelper;
import base.AdapterHost;

import java.util.List;

public class HomeAdvAdapter extends BaseHolderAdapter<HomeAdvAdapter.AdvViewHolder, HomeRecommendBean> {
	private boolean showPic = true;
	private String type;
	private List<HomeRecommendBean> beans;
	private AdapterHost host;
	private int channelId;
	private String extra;

	public HomeAdvAdapter(AdapterHost host, List<HomeRecommendBean> datas, String name, String type, String remark,
	                      int id, boolean showPic, int column) {
		super(host, datas);
		this.showPic = showPic;
		this.type = type;
		this.beans = datas;
		this.host = host;
		this.extra = remark;
		this.channelId = id;
	}

	@Override
	public void bindView(final AdvViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		if (showPic){
			ImageDisplayHelper.displayGrayFade(bean.getPic(),holder.icon);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time, and the host must also be a
				// Context because it is cast here.
				RecommendClickRouter.openRecommendItem((Context) host, beans, type, position, true,extra,channelId );
			}
		});
	}

	@Override
	public AdvViewHolder createViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflateLayout(R.layout.home_adv_item, null);
		return new AdvViewHolder(itemView);
	}

	static class AdvViewHolder extends BaseHolderAdapter.BaseViewHolder {
		ImageView icon;

		public AdvViewHolder(View itemView) {
			super(itemView);
			// Only the advIcon view is looked up, so home_adv_item must contain it.
			icon = (ImageView) itemView.findViewById(R.id.advIcon);
		}
	}
}
