/*
 * Binds a list of VideoDailyNewBean rows, each showing a rounded icon, the title, a pay-type badge
 * and 3D/VR format tags. Tapping a row opens VideoDetailWithPlayerActivity with the video id. The
 * layoutType given to the constructor picks the row layout in onCreateViewHolder: "1" selects
 * item_video_twolines, and any other value selects item_video.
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
import com.quabevik.appstore.domain.VideoDailyNewBean;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Keeps the caller's list reference; a null list counts as zero items in getItemCount.
     */
    private List<VideoDailyNewBean> videos;
    private Context context;
    private boolean showIcons = true;
    private String layoutType;

    /**
     * Only context, the list and layoutType are stored; the layout a row uses depends on
     * layoutType alone.
     */
    public VideoListAdapter(Context context, List<VideoDailyNewBean> list, String layout2, String layoutType, int iconType) {
        this.layoutType = layoutType;
        this.context = context;
        this.videos = list;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // equals is called on layoutType itself, so layoutType must not be null. A null parent at
        // inflate time leaves the XML root's layout_ attributes unapplied.
        if (layoutType.equals("1")) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_twolines, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_video, null);
        }
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoDailyNewBean video = videos.get(position);
        holder.title.setText(video.getTitle());
        if (showIcons) {
            // Draws the icon with a corner radius of 24 through ImageDisplayHelper.
            ImageDisplayHelper.displayWithRadius(video.getIcon(), holder.icon, 24);
        }
        holder.title.setText(video.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                // The video id travels under the VIDEO_ID extra key.
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", video.getId());
                context.startActivity(intent);
            }
        });

        // Pay types 2 to 5 each pick their own badge drawable, and any other value sets tra_icon.
        // Every bind therefore replaces the badge that a recycled row showed before.
        if (video.getPay_type() == 2) {
            holder.vrTag.setImageResource(R.drawable.movie_pay_bg);
        } else if (video.getPay_type() == 3) {
            holder.vrTag.setImageResource(R.drawable.movie_vip_bg);
        } else if (video.getPay_type() == 4) {
            holder.vrTag.setImageResource(R.drawable.movie_allpay_bg);
        } else if (video.getPay_type() == 5) {
            holder.vrTag.setImageResource(R.drawable.movie_adiscount_bg);
        } else {
            holder.vrTag.setImageResource(R.drawable.tra_icon);
        }

        // Format 1 hides the tag strip, 2 shows only the 3D tag, 3 shows only the VR tag, and 4 or
        // 5 show both. Any other value changes none of these views, so a recycled row keeps the
        // tags of the video it last showed.
        int videoFormat = video.getVideo_format();
        if (videoFormat != 1) {
            if (videoFormat != 2) {
                if (videoFormat != 3) {
                    if (videoFormat == 4 || videoFormat == 5) {
                        holder.tagLayout.setVisibility(View.VISIBLE);
                        holder.tag3dText.setVisibility(View.VISIBLE);
                        holder.vrTagText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tag3dText.setVisibility(View.GONE);
                    holder.vrTagText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.GONE);
            }
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Looks up the icon, title, badge and tag views once per inflated row.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView vrTag;
        TextView tag3dText;
        LinearLayout tagLayout;
        TextView title;
        TextView vrTagText;

        public VideoViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.videoIcon);
            title = (TextView) v.findViewById(R.id.videoTitle);
            vrTag = (ImageView) v.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) v.findViewById(R.id.ll_video_tag);
            vrTagText = (TextView) v.findViewById(R.id.tv_tag_vr);
            tag3dText = (TextView) v.findViewById(R.id.tv_tag_3d);
        }
    }
}
