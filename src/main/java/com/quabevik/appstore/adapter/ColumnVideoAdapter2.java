/*
 * Binds video entries into RecyclerView cards, choosing a vertical or horizontal item layout from
 * the layoutType string. Each bind sets the title and cover image, picks a pay badge from
 * pay_type, and shows or hides the 3D and VR tags from video_format. Tapping a card opens the
 * video detail screen with that video's id.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageDisplayHelper;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;

import java.util.List;

/**
 * 视频列表 适配器
 */
public class ColumnVideoAdapter2 extends RecyclerView.Adapter<ColumnVideoAdapter2.VideoViewHolder> {

	private List<ColumnVideoBean> videos=null;
	/**
	 * It is compared with equals in both create and bind, so a null value throws there.
	 */
	String layoutType;
	private Context context;
	
	public ColumnVideoAdapter2(Context mContext, List<ColumnVideoBean> mVideos, String title,String layoutType,int type){
		this.layoutType=layoutType;
		this.context = mContext;
		this.videos = mVideos;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		// "1" selects item_video. Any other value, "2" included, selects item_video_hor.
		if(layoutType.equals("1")){
			 itemView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
		}else{
			itemView = LayoutInflater.from(context).inflate(R.layout.item_video_hor, null);
		}
		 
		return new VideoViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		final ColumnVideoBean video = videos.get(position);
		
		holder.title.setText(video.getTitle());
		
		// Only "2" loads the horizontal icon_h with a rounded displayer, and it leaves the image
		// view as it is when icon_h is null. Every other value loads icon with a radius of 24.
		if(layoutType.equals("2")){
			 if(video.getIcon_h()!=null)
			ImageDisplayHelper.displayRoundedWithListener(video.getIcon_h(), holder.icon);
		}else{
			ImageDisplayHelper.displayWithRadius(video.getIcon(), holder.icon, 24);
		}
		holder.title.setText(video.getTitle());
		// A new listener is set on each bind and captures this row's bean, so a recycled holder
		// opens the video it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, VideoDetailWithPlayerActivity.class).putExtra("com.quabevik.appstore.VIDEO_ID", video.getId()));
			}
		});
		
		// Values 2 to 5 pick their own badge and any other value falls back to tra_icon. Every
		// bind therefore overwrites the badge left by a previous row.
		if(video.getPay_type()==2){
			holder.payIcon.setImageResource(R.drawable.movie_pay_bg);
		}else if(video.getPay_type()==3){
			holder.payIcon.setImageResource(R.drawable.movie_vip_bg);
		}else if(video.getPay_type()==4){
			holder.payIcon.setImageResource(R.drawable.movie_allpay_bg);
		}else if(video.getPay_type()==5){
			holder.payIcon.setImageResource(R.drawable.movie_adiscount_bg);
		}else{
			holder.payIcon.setImageResource(R.drawable.tra_icon);
		}

		// 视频格式 1-普通 2-3D 3-VR 4-VR3D
		switch (video.getVideo_format()){
			case 1:
				holder.tagLayout.setVisibility(View.GONE);
				break;
			case 3: // VR
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tag3dText.setVisibility(View.GONE);
				holder.vrTagText.setVisibility(View.VISIBLE);
				break;
			case 2: // 3D
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tag3dText.setVisibility(View.VISIBLE);
				holder.vrTagText.setVisibility(View.GONE);
				break;
			case 4: // VR3D
			case 5:
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tag3dText.setVisibility(View.VISIBLE);
				holder.vrTagText.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return videos == null ? 0 : videos.size();
	}

	static class VideoViewHolder extends RecyclerView.ViewHolder {
		
		TextView title;
		ImageView icon;
		ImageView payIcon;
		LinearLayout tagLayout;  // tag布局
		TextView vrTagText;
		TextView tag3dText;
		
		public VideoViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.videoIcon);
			title = (TextView) itemView.findViewById(R.id.videoTitle);
			// The pay badge is looked up under the vrTag view id.
			payIcon = (ImageView) itemView.findViewById(R.id.vrTag);
			tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
			vrTagText = itemView.findViewById(R.id.tv_tag_vr);
			tag3dText = itemView.findViewById(R.id.tv_tag_3d);
		}
	}
}
