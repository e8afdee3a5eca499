/*
 * Shows recommendation beans as circle-box tiles, each with a title and a gray-fade image, and
 * routes clicks itself instead of using RecommendClickRouter. A bean whose title equals one fixed
 * string opens ArticleCommentListActivity with no extras. Every other bean opens
 * NewsListInfoActivity, with its title passed as "titlename" and its ref_id as "code". Both
 * branches log a "recomendclick" event before starting the activity. The name, type and column
 * constructor arguments are accepted but not stored.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.ArticleCommentListActivity;
import com.quabevik.appstore.ui.activity.NewsListInfoActivity;

import app.util.ImageDisplayHelper;
import base.AdapterHost;
import analytics.EventTracker;

import java.util.List;

public class CircleBoxAdapter extends BaseHolderAdapter<CircleBoxAdapter.CircleViewHolder, HomeRecommendBean> {
	private boolean showPic = true;
	private List<HomeRecommendBean> beans;
	private AdapterHost host;
	private int channelId;
	/**
	 * Remark from the constructor, used only as the label on tracking events.
	 */
	private String sourceTag;

	public CircleBoxAdapter(AdapterHost host, List<HomeRecommendBean> datas, String name, String type, String remark,
	                        int id, boolean showPic, int column) {
		super(host, datas);
		this.showPic = showPic;
		this.beans = datas;
		this.host = host;
		this.sourceTag = remark;
		this.channelId = id;
	}

	@Override
	public void bindView(CircleViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		holder.title.setText(bean.getTitle());
		if (showPic){
			ImageDisplayHelper.displayGrayFade(bean.getPic(),holder.icon);
		}
		holder.title.setText(bean.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// equals is called on the bean's title, so getTitle must be non-null when the tile
				// is clicked.
				if(bean.getTitle().equals("VR匿名板")) {
					EventTracker.track("recomendclick", "VR匿名板", "VR匿名板", "VR匿名板");
					Intent intent = new Intent(host.getContext(), ArticleCommentListActivity.class);
					host.getContext().startActivity(intent);
				}else{
					// The channel id is sent as text, so id 12 is logged as "12", and the remark
					// fills both of the last two fields.
					EventTracker.track("recomendclick", String.valueOf(channelId), sourceTag, sourceTag);
					Intent intent = new Intent();
					intent.setClass(host.getContext(), NewsListInfoActivity.class);
					intent.putExtra("titlename", bean.getTitle());
					// The target activity receives the bean's ref_id under "code" and uses it to
					// pick which list to show.
					intent.putExtra("code", bean.getRef_id());
					host.getContext().startActivity(intent);
				}
			}
		});
	}

	@Override
	public CircleViewHolder createViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflateLayout(R.layout.item_circlebox, null);
		return new CircleViewHolder(itemView);
	}

	static class CircleViewHolder extends BaseHolderAdapter.BaseViewHolder {
		ImageView icon;
		TextView title;

		public CircleViewHolder(View itemView) {
			super(itemView);
			// These are the same view ids that HomeBeanAdapter's holder uses, so item_circlebox
			// must define both.
			icon = (ImageView) itemView.findViewById(R.id.iv_gametop);
			title = (TextView) itemView.findViewById(R.id.tv_gametop);
		}
	}
}
