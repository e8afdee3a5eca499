/*
 * Lists message entries and routes a tapped message to a screen. getView binds time, title,
 * subtitle and an optional icon, and hides the bottom section when ref_type is 0. It also sets a
 * click listener that logs a msgclick event and calls openMessageTarget. openMessageTarget checks
 * msg_type first: type 2 goes to a URL; otherwise ref_type picks a detail, video, category, web or
 * news screen. At most one Intent is built, and it is started only if some branch set it.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.MessageListBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.activity.NewsInfoActivity;
import com.quabevik.appstore.ui.activity.NewsListInfoActivity;
import com.quabevik.appstore.ui.activity.RecommendGameListActivity;
import com.quabevik.appstore.ui.activity.RecommendVideoListActivity;
import com.quabevik.appstore.ui.activity.TopicListActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import image.ImageLoader2;
import analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private List<MessageListBean> messages = new ArrayList<MessageListBean>();
	private Context context;
	

	public MessageListAdapter(Context context, List<MessageListBean> messages, String type) {
		this.context = context;
		this.messages = messages;

	}


	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row uses the single adapter_message_item layout, so one recycle pool is enough.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		View view = convertView;
		final MessageListBean message = messages.get(position);
		if (null == convertView) {
			holder = new MessageViewHolder();
			view = View.inflate(context, R.layout.adapter_message_item, null);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content);
			TextView infoView = view.findViewById(R.id.tv_info);
			holder.iconView = (ImageView) view.findViewById(R.id.tv_img);
			holder.messageLayout = view.findViewById(R.id.rl_message);
			holder.bottomLayout = view.findViewById(R.id.ll_content_bot);
			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}
		// Both branches are needed because a recycled row keeps the visibility from its previous
		// message.
		if (message.getRef_type() == 0) {
			holder.bottomLayout.setVisibility(View.GONE);
		}else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		holder.timeView.setText(message.getRuntime());
		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getSub_title());
		// Without an icon URL the icon view is removed with GONE. Otherwise it is made visible
		// again and loaded.
		if (message.getIcon() != null && !message.getIcon().isEmpty()) {
			holder.iconView.setVisibility(View.VISIBLE);
			ImageLoader2.displayIcon(message.getIcon(), holder.iconView);
		}else {
			holder.iconView.setVisibility(View.GONE);
		}
		
		// The listener is reattached on every bind so the click sees the message now at this
		// position. Each tap is tracked before routing.
		holder.messageLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				EventTracker.track("msgclick", String.valueOf(message.getId()), "", message.getTitle());
				openMessageTarget(message);
			}

		});
		
		

		return view;

	}

	/**
	 * Builds at most one Intent from the message's msg_type, ref_type and category. Numeric ids
	 * come from Integer.parseInt on ref_id, which throws NumberFormatException for a non-numeric
	 * ref_id inside the click handler.
	 */
	private void openMessageTarget(MessageListBean sBean) {
		int branchTyep = sBean.getRef_type();
		String branchUrl = sBean.getUrl();
		int msg_type = sBean.getMsg_type();
		
		Intent it = null;
		// msg_type 2 takes priority over ref_type. A non-null URL goes to RecommendClickRouter and
		// leaves it null, so nothing else starts. A null URL falls back to the web activity with
		// the fixed BRANCH_URL extra.
		if (msg_type == 2) {
			if (sBean.getUrl() != null) {
				RecommendClickRouter.openDeepLink(context,branchUrl,false);
			}else {
				it = new Intent(context, H5InviteWebActivity.class);
				it.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
			}
		}else {
			switch (branchTyep) {
			case 1: { // 详情页
				it = new Intent(context, GameDetailInfoActivity.class);
				it.putExtra("com.quabevik.appstore.GAME_ID", Integer.parseInt(sBean.getRef_id()));
				it.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
			}
				break;

			case 2: { // 播放页

				int videoId = 0;
				// Without a program object, it stays null and a tap on this message opens nothing.
				if (sBean.getProgram()!= null) {
					it = new Intent(context, VideoDetailWithPlayerActivity.class);
					videoId =Integer.parseInt(sBean.getRef_id()) ;
					it.putExtra("com.quabevik.appstore.VIDEO_ID", videoId);
				}
			}
				break;

			case 5: // 进入分类
				// Layout 3 opens the topic list with datatype equal to the category type, 1 or 2.
				// Any other category with type 1, 2 or 7 opens a game, video or news list. A null
				// category or any other type opens nothing.
				if (sBean.getCategory()!= null && sBean.getCategory().getLayout()==3) {//3,专题
					if (sBean.getCategory().getType()==1) {//游戏
						it = new Intent( context,TopicListActivity.class);
						it.putExtra("categoryid", Integer.parseInt(sBean.getRef_id()));
						it.putExtra("datatype", 1);
						
					}else if(sBean.getCategory().getType()==2){//视频
						it = new Intent( context,TopicListActivity.class);
						it.putExtra("categoryid", Integer.parseInt(sBean.getRef_id()));
						it.putExtra("datatype", 2);
						
					}
				}else if (sBean.getCategory() != null) {
					if (sBean.getCategory().getType()==1) {//游戏
						it = new Intent(context, RecommendGameListActivity.class);
						it.putExtra("categoryid", Integer.parseInt(sBean.getRef_id()));
						it.putExtra("titlename", sBean.getTitle());
						
					}else if(sBean.getCategory().getType()==2){//视频
						it = new Intent(context, RecommendVideoListActivity.class);
						it.putExtra("id", Integer.parseInt(sBean.getRef_id()));
						it.putExtra("titlename", sBean.getTitle());
						// Only the video list gets the category layout, passed on as layoutype.
						it.putExtra("layoutype", sBean.getCategory().getLayout());	
					}else if(sBean.getCategory().getType()==7){//新闻
						it = new Intent(context, NewsListInfoActivity.class);
						it.putExtra("code", Integer.parseInt(sBean.getRef_id()));
					}
				}
				
				break;

			case 6: // h5
			{	
				if (sBean.getUrl() != null) {
					RecommendClickRouter.openDeepLink(context,branchUrl,false);
				}else {
					it = new Intent(context, H5InviteWebActivity.class);
					it.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
				}
				// This event is logged for ref_type 6 on both the URL and the fallback path, in
				// addition to the msgclick event from the row listener.
				EventTracker.track("otherclick", String.valueOf(sBean.getRef_id()), "", sBean.getTitle());
			}
				break;

			case 8: // 新闻
			{
				it = new Intent(context, NewsInfoActivity.class);
				it.putExtra("com.quabevik.appstore.ID",Integer.parseInt(sBean.getRef_id()));
			}
				break;

			// Unlisted ref_type values leave it null, so the tap only records the click event.
			default:
				break;
			}
		}
		// The null check covers every branch that routed through RecommendClickRouter or matched
		// no screen.
		if (it != null) {
			context.startActivity(it);
		}

	}

	private class MessageViewHolder {
		
		public TextView timeView, titleView, contentView;
		public ImageView iconView;
		public RelativeLayout messageLayout;
		public LinearLayout bottomLayout;
		
	}

}
