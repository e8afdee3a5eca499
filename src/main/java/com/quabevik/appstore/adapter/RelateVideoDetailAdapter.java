/*
 * Shows related videos as rows in the item_relate_var layout, marking the current one by comparing
 * each 1-based position with the play position saved in the "playhistory" SharedPreferences under
 * the constructor's id. Titles are cut at their first hyphen, and new videos get a visible tag.
 * Because the stored value is looked up on every getView, redrawing the list is enough to move the
 * highlight after the value changes.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Videos;

import java.util.List;

public class RelateVideoDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Videos> videos;
	private int historyKey;
	private SharedPreferences history;

	public RelateVideoDetailAdapter(Context context, List<Videos> videos, int id) {
		// Stored as an int and turned into a string key on lookup, so id 7 reads preference "7".
		historyKey = id;
		this.context = context;
		this.videos = videos;
		this.history=context.getSharedPreferences("playhistory", Context.MODE_PRIVATE);
	}

	// Stored play position (1-based) for the key, defaults to the first item
	private  int readHistory(int code){
		return history.getInt(String.valueOf(code),1);
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Videos video = videos.get(position);
		RelateDetailViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_var, null);
			holder = new RelateDetailViewHolder();
			holder.newTag=(TextView)convertView.findViewById(R.id.tv_new_tv);
			holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (RelateDetailViewHolder) convertView.getTag();
		}
		// A saved value of 2 marks position 1; a missing value defaults to 1 and marks position 0.
		int playid=readHistory(historyKey);
		// Keeps the part before the first hyphen, e.g. "Title-Extra" shows "Title"; getTitle must
		// be non-null.
		holder.title.setText(video.getTitle().split("-")[0]);
		if (position+1==playid){
			// The normal colour is set again on rows that do not match, since a reused row may
			// still show the highlight.
			holder.title.setTextColor(Color.parseColor("#00b0ff"));
		}else {
			holder.title.setTextColor(Color.parseColor("#666666"));
		}
		if (video.isNews()){
			// Visibility is set on every bind so that a reused row does not keep a stale tag.
			holder.newTag.setVisibility(View.VISIBLE);
		}else {
			holder.newTag.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class RelateDetailViewHolder {
		TextView title;
		TextView newTag;
	}

}
