/*
 * Turns a list of feedback entries into a two-sided chat list. getItemViewType sends reply entries
 * to the left layout (type 0) and all others to the right layout (type 1). getView then inflates
 * or reuses a holder of the matching type. Each row shows the date and text, shows the image frame
 * only when a picture URL is present, and opens an enlarged-image screen when the image is tapped.
 * The caller's list is kept by reference rather than copied.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.FeedbackListBean;
import com.quabevik.appstore.ui.activity.EnlargeImageDetailActivity;
import com.quabevik.appstore.ui.view.UpMoreListView;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

	Activity activity ;
	
	/**
	 * This starting empty list is replaced by the caller's list in the constructor.
	 */
	List<FeedbackListBean> items = new ArrayList<FeedbackListBean>();
	
	public FeedbackListAdapter(Activity activity,List<FeedbackListBean> items,UpMoreListView listview,LinearLayout zoomLayout) {
		this.items = items;
		this.activity = activity;
		
	}
	
	
	@Override
	public FeedbackListBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Must match the two values getItemViewType returns, so ListView keeps separate recycle pools
	 * and a left row is never handed to a right item.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position).isReply()) {
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		final FeedbackListBean feedback = items.get(position);
		
		LeftFeedbackHolder leftHolder = null;
		RightFeedbackHolder rightHolder = null;
		// The type picks both the layout to inflate and the holder class the tag is cast to. A
		// recycled view comes from the same type's pool, so the cast matches.
		int type = getItemViewType(position);
		
		if (convertView == null) {
			if (type == 0) {
				leftHolder = new LeftFeedbackHolder();
				convertView = View.inflate(activity, R.layout.item_feedback_left_list, null);
				leftHolder.timeView = (TextView) convertView.findViewById(R.id.consume_time);
				leftHolder.contentView = (TextView) convertView.findViewById(R.id.consume_content);
				leftHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
				leftHolder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_img);
				convertView.setTag(leftHolder);
			}else {
				rightHolder = new RightFeedbackHolder();
				convertView = View.inflate(activity, R.layout.item_feedback_right_list, null);
				rightHolder.timeView = (TextView) convertView.findViewById(R.id.consume_time);
				rightHolder.contentView = (TextView) convertView.findViewById(R.id.consume_content);
				rightHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
				rightHolder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_img);
				convertView.setTag(rightHolder);
			}
		}else {
			if (type == 0) {
				leftHolder = (LeftFeedbackHolder) convertView.getTag();
			}else {
				rightHolder = (RightFeedbackHolder) convertView.getTag();
			}
		}
		
		
		if (type==0) {
			leftHolder.timeView.setText(feedback.getDates());
			leftHolder.contentView.setText(feedback.getInfo());
			
			// A null or empty URL hides the frame with GONE. The visible case is set explicitly as
			// well, because a recycled row may have been hidden before.
			if (feedback.getPicture_url() != null && !feedback.getPicture_url().isEmpty()) {
				leftHolder.imageFrame.setVisibility(View.VISIBLE);
				ImageLoader2.displayPicture(feedback.getPicture_url(), leftHolder.imageView);
			} else {
				leftHolder.imageFrame.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every bind so it captures the feedback of the current
			// position, not the one the recycled view last showed.
			leftHolder.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					Intent it = new Intent(activity, EnlargeImageDetailActivity.class);
					it.putExtra("images", feedback.getPicture_url());
					// location is a fresh array, so locationX and locationY are both sent as 0.
					int[] location = new int[2]; 
					it.putExtra("locationX", location[0]);
					it.putExtra("locationY", location[1]);
					activity.overridePendingTransition(0, 0);
					activity.startActivity(it);
				}
			});
			
			
		}else {
			rightHolder.timeView.setText(feedback.getDates());
			rightHolder.contentView.setText(feedback.getInfo());
			
			// Same rule as the left side: show the frame and load the picture only for a non-empty
			// URL, otherwise collapse it.
			if (feedback.getPicture_url() != null && !feedback.getPicture_url().isEmpty()) {
				rightHolder.imageFrame.setVisibility(View.VISIBLE);
				ImageLoader2.displayPicture(feedback.getPicture_url(), rightHolder.imageView);
			} else {
				rightHolder.imageFrame.setVisibility(View.GONE);
			}
			
			
			rightHolder.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					Intent it = new Intent(activity, EnlargeImageDetailActivity.class);
					it.putExtra("images", feedback.getPicture_url());
					
					int[] location = new int[2]; 
					it.putExtra("locationX", location[0]);
					it.putExtra("locationY", location[1]);
					activity.overridePendingTransition(0, 0);
					activity.startActivity(it);
				}
			});
			
			
		}

		
		return convertView;
		
		
		
	}
	
	
	/**
	 * The two holders have identical fields. Keeping them as separate classes makes the tag cast
	 * in getView tie each holder to its layout type.
	 */
	class LeftFeedbackHolder {
		TextView timeView, contentView;
		ImageView imageView;
		FrameLayout imageFrame;
	}

	class RightFeedbackHolder {
		TextView timeView, contentView;
		ImageView imageView;
		FrameLayout imageFrame;
	}
	
	

	
	
}
