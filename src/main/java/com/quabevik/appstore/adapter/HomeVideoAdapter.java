/*
 * Binds home-page recommended videos into a RecyclerView, using one of two row layouts chosen by
 * layoutType. Binding sets the title and loads a cover from either the entry picture or the
 * program icon. It also picks a pay badge from the program's pay_type and shows 3D or VR tag
 * labels from its video_format. Tapping a row sends the list, layoutType and position to
 * RecommendClickRouter.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import java.util.List;

import app.util.ImageDisplayHelper;

/**
 * 首页视频的适配器
 *
 */

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.VideoViewHolder> {

	private Context context;

	private List<HomeRecommendBean> items;
	/**
	 * 是否加载图片，默认加载
	 */
	private boolean loadImages = true;
	private String sourceTag;
	private int sourceIndex;
	private String layoutType;

	/**
	 * Of the extra arguments only layoutType is stored. It must be non-null, since both view
	 * creation and binding call equals on it.
	 */
	public HomeVideoAdapter(Context context, List<HomeRecommendBean> items, String sourceId, String layoutType,
	                        int sourceIndex) {
		this.layoutType = layoutType;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}


	@Override
	public void onBindViewHolder(final VideoViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		holder.titleView.setText(bean.getTitle());
		// Layout "2" loads the entry's picture; every other layout loads the program icon with a
		// 24 corner radius, and only when the program and its icon are both non-null.
		if (layoutType.equals("2")){
			if (loadImages) {
				ImageDisplayHelper.displayRoundedWithListener(bean.getPic(), holder.coverView);
			}
		}else{
			if (loadImages&&bean.getProgram()!=null&&bean.getProgram().getIcon()!=null) {
				ImageDisplayHelper.displayWithRadius(bean.getProgram().getIcon(), holder.coverView, 24);
			}
		}

		holder.titleView.setText(bean.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click passes layoutType as the router's third argument, with the bind-time
				// position.
				RecommendClickRouter.openRecommendItem(context, items, layoutType, position, true,
						sourceTag, sourceIndex);

			}
		});

		// Pay types 2 to 5 each pick their own badge drawable and any other value picks tra_icon.
		// Without a program the badge is not touched.
		if (bean.getProgram() != null){
			if (bean.getProgram().getPay_type()==2){
				holder.vrIcon.setImageResource(R.drawable.movie_pay_bg);
			}else if (bean.getProgram().getPay_type()==3){
				holder.vrIcon.setImageResource(R.drawable.movie_vip_bg);
			}else if (bean.getProgram().getPay_type()==4){
				holder.vrIcon.setImageResource(R.drawable.movie_allpay_bg);
			}else if (bean.getProgram().getPay_type()==5){
				holder.vrIcon.setImageResource(R.drawable.movie_adiscount_bg);
			}else{
				holder.vrIcon.setImageResource(R.drawable.tra_icon);
			}
		}



		// 根据视频格式显示标签
		switch (bean.getProgram() == null ? 1 : bean.getProgram().getVideo_format()) {
			case 1:
				holder.tagLayout.setVisibility(View.GONE);
				break;
			case 2:
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.threeDTagText.setVisibility(View.VISIBLE);
				holder.vrTagText.setVisibility(View.GONE);
				break;
			case 3:
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.threeDTagText.setVisibility(View.GONE);
				holder.vrTagText.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 5:
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.threeDTagText.setVisibility(View.VISIBLE);
				holder.vrTagText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}


	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view;
		// Only "1" picks the vertical item_video layout. For example, "3" gets item_video_hor and,
		// at bind time, the program-icon branch.
		if (layoutType.equals("1")){
			view = LayoutInflater.from(context).inflate(R.layout.item_video, null);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.item_video_hor, null);
		}


		VideoViewHolder holder = new VideoViewHolder(view);

		return holder;
	}


	/**
	 * Holds the title, cover, pay badge, tag container and the two tag labels of one row.
	 */
	static class VideoViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;

		ImageView coverView;

		ImageView vrIcon;
		LinearLayout tagLayout;
		TextView vrTagText;
		TextView threeDTagText;

		public VideoViewHolder(View itemView) {
			super(itemView);
			coverView = (ImageView) itemView.findViewById(R.id.videoIcon);
			titleView = (TextView) itemView.findViewById(R.id.videoTitle);
			vrIcon = (ImageView) itemView.findViewById(R.id.vrTag);

			tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);

			vrTagText = (TextView) itemView.findViewById(R.id.tv_tag_vr);
			threeDTagText = itemView.findViewById(R.id.tv_tag_3d);

		}

	}
}
