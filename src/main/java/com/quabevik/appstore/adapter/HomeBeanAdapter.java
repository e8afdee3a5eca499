/*
 * Shows recommendation beans as title-and-icon tiles and routes clicks by title. Two fixed titles
 * open VideoDayUpdateActivity and RankingVideoActivity directly from host.getContext(). All other
 * beans go to RecommendClickRouter with the full list, type, position, remark and channel id. The
 * router receives the host cast to Context, so the host must be a Context as well as an
 * AdapterHost. The name and column constructor arguments are not stored.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.RankingVideoActivity;
import com.quabevik.appstore.ui.activity.VideoDayUpdateActivity;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import app.util.ImageDisplayHelper;
import base.AdapterHost;

import java.util.List;

public class HomeBeanAdapter extends BaseHolderAdapter<HomeBeanAdapter.BeanViewHolder, HomeRecommendBean> {
	private boolean showPic = true;
	private String type;
	private List<HomeRecommendBean> beans;
	private AdapterHost host;
	private int channelId;
	private String extra;

	public HomeBeanAdapter(AdapterHost host, List<HomeRecommendBean> datas, String name, String type, String remark,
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
	public void bindView(BeanViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		holder.title.setText(bean.getTitle());
		if (showPic){
			ImageDisplayHelper.displayGrayFade(bean.getPic(),holder.icon);
		}
		holder.title.setText(bean.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Titles must match exactly, and getTitle must be non-null; any other wording,
				// even one extra space, falls through to the router branch.
				if(bean.getTitle().equals("每日上新")){
					Intent intent = new Intent(host.getContext(), VideoDayUpdateActivity.class);
					host.getContext().startActivity(intent);
				}else if(bean.getTitle().equals("热点排行")){
					Intent intent = new Intent(host.getContext(), RankingVideoActivity.class);
					host.getContext().startActivity(intent);
				}else{
					// The router gets the whole list and the bound position, not just this bean,
					// so it can read the neighbouring items as well.
					RecommendClickRouter.openRecommendItem((Context) host, beans, type, position, true,extra,channelId );
				}
			}
		});
	}

	@Override
	public BeanViewHolder createViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflateLayout(R.layout.home_bean_item, null);
		return new BeanViewHolder(itemView);
	}

	static class BeanViewHolder extends BaseHolderAdapter.BaseViewHolder {
		ImageView icon;
		TextView title;

		public BeanViewHolder(View itemView) {
			super(itemView);
			// These are the same view ids used by CircleBoxAdapter's holder, so home_bean_item
			// must define both.
			icon = (ImageView) itemView.findViewById(R.id.iv_gametop);
			title = (TextView) itemView.findViewById(R.id.tv_gametop);
		}
	}
}
