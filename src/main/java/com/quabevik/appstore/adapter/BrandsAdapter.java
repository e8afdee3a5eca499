/*
 * Binds recommendation beans into brand tiles whose layout and image style depend on the type
 * string: "1" gets item_brands with a gray-fade image, "3" gets item_brands_big_img with a corner
 * radius of 8, and any other value, null included, gets item_brands_all with a circular image.
 * createViewHolder and bindView both branch on the same type, and every one of the three layouts
 * must carry the videoIcon and videoTitle views that the holder looks up. A click passes the whole
 * list, the type, the position, the remark and the channel id to RecommendClickRouter, which
 * decides where to go.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import app.util.ImageDisplayHelper;
import base.AdapterHost;

import java.util.List;

public class BrandsAdapter extends BaseHolderAdapter<BrandsAdapter.BrandViewHolder, HomeRecommendBean> {
	/**
	 * When false, bindView makes no image request for any row.
	 */
	private boolean showPic = true;
	private String type;
	private List<HomeRecommendBean> beans;
	private AdapterHost host;
	private int channelId;
	private String extra;

	public BrandsAdapter(AdapterHost host, List<HomeRecommendBean> datas, String name, String type, String remark,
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
	public void bindView(BrandViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		holder.title.setText(bean.getTitle());
		// Calling equals on the literal lets a null type fall through to the circular-image branch
		// without throwing.
		if ("1".equals(type)){
			if (showPic){
				ImageDisplayHelper.displayGrayFade(bean.getPic(),holder.icon);
			}
		}else if("3".equals(type)) {
			if (showPic){
				ImageDisplayHelper.displayWithRadius(bean.getPic(),holder.icon, 8);
			}
		}else{
			if (showPic){
				ImageDisplayHelper.displayCircle(bean.getPic(),holder.icon);
			}
		}
		holder.title.setText(bean.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is cast to Context here, so the host object must also be a Context when
				// the tile is clicked.
				RecommendClickRouter.openRecommendItem((Context) host, beans, type, position, true,extra,channelId );
			}
		});
	}

	@Override
	public BrandViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// Uses the same three-way choice as bindView, so a given type always pairs a layout with
		// its matching image style.
		View itemView = "1".equals(type) ? inflateLayout(R.layout.item_brands, null) : ("3".equals(type)) ? inflateLayout(R.layout.item_brands_big_img, null) :  inflateLayout(R.layout.item_brands_all, null);
		return new BrandViewHolder(itemView);
	}

	static class BrandViewHolder extends BaseHolderAdapter.BaseViewHolder {
		ImageView icon;
		TextView title;

		public BrandViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.videoIcon);
			title = (TextView) itemView.findViewById(R.id.videoTitle);
		}
	}
}
