/*
 * RecyclerView adapter for video cards whose layout and view ids are resolved by name at runtime
 * through ResourceUtils instead of generated R constants. Binding loads the cover with no corner
 * radius and dims the play icon to 40% alpha. It also hides the nickname, shows the bean's title
 * in the flag view, and applies the auto-link helper to the content view with a fixed text. Only
 * the like view reacts to clicks; it sends the full list with type "2", an empty remark and
 * channel 0 to RecommendClickRouter.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;
import com.quabevik.appstore.utils.autolinktextview.AutoLinkTextView;

import app.util.AutoLinkHelper;
import app.util.ImageDisplayHelper;
import app.util.ResourceUtils;
import recycler.BaseRecyclerAdapter;

import java.util.List;

public class VideoListAdapter2 extends BaseRecyclerAdapter<HomeRecommendBean,VideoListAdapter2.VideoViewHolder> {
	Context context;
	/**
	 * The list passed to the constructor, kept so that the click handler can give the whole list
	 * to the router.
	 */
	List<HomeRecommendBean> items;

	public VideoListAdapter2(Context mContext, List<HomeRecommendBean> data) {
		super(mContext, data);
		this.context=mContext;
		this.items=data;
	}

	@Override
	protected void onBindItem(final VideoViewHolder holder, HomeRecommendBean bean, final int position) {
		// A radius of 0 loads the cover with square corners.
		ImageDisplayHelper.displayWithRadius(bean.getPic(), holder.cover,0);
		holder.play.setAlpha(.4f);
		holder.like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time, together with fixed type, remark and
				// channel values.
				RecommendClickRouter.openRecommendItem(context, items, "2", position, true,"",0 );
			}
		});
		initLikeView(holder.container);
		holder.cover.setVisibility(View.VISIBLE);
		holder.play.setVisibility(View.VISIBLE);
		holder.nickname.setVisibility(View.GONE);
		holder.flag.setText(bean.getTitle());
		AutoLinkHelper.applyAutoLink("@即刻",holder.content);
	}

	/**
	 * Only notifies; the caller changes the list passed to the constructor first, because this
	 * adapter reads that same reference.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	private void initLikeView(ViewGroup container) {
	}


	@Override
	public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with the parent and false gives the item the parent's layout params and leaves
		// attaching it to the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"tk_item_video") , parent, false);
		return new VideoViewHolder(view);
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder {
		ImageView cover;
		ImageView play;
		TextView nickname;
		TextView flag;
		AutoLinkTextView content;
		ViewGroup container;
		View like;

		public VideoViewHolder(View itemView) {
			super(itemView);
			// Every id is resolved by name for each new holder, so the layout must define views
			// with these names, and tv_content must be an AutoLinkTextView.
			cover = itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(), "iv_cover"));
			container = itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(), "rl_container"));
			like = itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(), "likeview"));
			play = itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(), "iv_play"));
			content=itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(),"tv_content"));
			nickname=itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(),"tv_nickname"));
			flag=itemView.findViewById(ResourceUtils.getResourceId(itemView.getContext(),"tv_flag"));
		}
	}
}
