/*
 * Lists a series' episodes in an Android BaseAdapter, marking the episode last played and any
 * episode flagged as new. getView reuses rows through RelateVideoHolder tags. It compares each
 * one-based position with the episode number saved in the "playhistory" preferences under the key
 * given by playingIndex.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Videos;

import java.util.List;

public class RelateVideoAdapter extends BaseAdapter {
    private Context context;
    private List<Videos> videos;
    /**
     * Used as the preferences key, in its string form, not as a list position.
     */
    private int playingIndex;
    private SharedPreferences historyPrefs;

    public RelateVideoAdapter(Context context, List<Videos> videos, int playingIndex) {
        this.context = context;
        this.videos = videos;
        this.playingIndex = playingIndex;
        // Mode 0 is Context.MODE_PRIVATE.
        this.historyPrefs = context.getSharedPreferences("playhistory", 0);
    }

    /**
     * 从播放记录中读取上次播放的集数，默认第 1 集
     */
    private int getSavedEpisode(int videoId) {
        return historyPrefs.getInt(String.valueOf(videoId), 1);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == videos ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == videos ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Videos video = videos.get(position);
        RelateVideoHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_tv, null);
            holder = new RelateVideoHolder();
            holder.newTag = (TextView) convertView.findViewById(R.id.tv_new_tv);
            holder.episodeName = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_tv_playing);
            convertView.setTag(holder);
        } else {
            holder = (RelateVideoHolder) convertView.getTag();
        }
        // Positions are zero-based and episodes one-based. With nothing saved, the default 1 marks
        // position 0, whose number is hidden behind the playing icon.
        if (position + 1 == getSavedEpisode(playingIndex)) {
            holder.episodeName.setText("");
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.episodeName.setText(String.valueOf(video.getEpiscode()));
            holder.playingIcon.setVisibility(View.GONE);
        }
        // Both branches set visibility, because a recycled row could still show the previous tag.
        if (video.isNews()) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class RelateVideoHolder {
        TextView episodeName, newTag;
        ImageView playingIcon;
    }
}
