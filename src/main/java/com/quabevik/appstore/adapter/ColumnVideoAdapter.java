/*
 * Lists the videos of a column as rows with a cover image, title, pay badge and a short tagline,
 * and tapping a row opens the video detail screen for that video. The list passed in is used
 * directly, and a null list shows no rows.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;

import java.util.List;

import app.util.ImageDisplayHelper;

public class ColumnVideoAdapter extends RecyclerView.Adapter<ColumnVideoAdapter.ColumnVideoViewHolder> {
    private List<ColumnVideoBean> videos;
    private Context context;

    public ColumnVideoAdapter(Context context, List<ColumnVideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(ColumnVideoViewHolder holder, int position) {
        // Declared final so the click listener below can capture it; each bind installs a new
        // listener, so a recycled row always opens the video it currently shows.
        final ColumnVideoBean video = videos.get(position);
        holder.title.setText(video.getTitle());
        ImageDisplayHelper.displayGray(video.getIcon_h(), holder.icon);
        holder.title.setText(video.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                // The video id is passed under this exact extra key.
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", video.getId());
                context.startActivity(intent);
            }
        });
        // pay_type values 2 through 5 each pick their own badge drawable; any other value falls
        // back to tra_icon, so a recycled row never keeps the badge of the video it showed before.
        if (video.getPay_type() == 2){
            holder.vrTag.setImageResource(R.drawable.movie_pay_bg);
        }else if (video.getPay_type() == 3){
            holder.vrTag.setImageResource(R.drawable.movie_vip_bg);
        }else if (video.getPay_type() == 4){
            holder.vrTag.setImageResource(R.drawable.movie_allpay_bg);
        }else if (video.getPay_type() == 5){
            holder.vrTag.setImageResource(R.drawable.movie_adiscount_bg);
        }else {
            holder.vrTag.setImageResource(R.drawable.tra_icon);
        }
        // Null and empty taglines both set an empty string, which clears any text left from the
        // row's previous binding.
        if (video.getAword() != null && !video.getAword().isEmpty()){
            holder.content.setText(video.getAword());
        } else {
            holder.content.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (videos == null){
            return 0;
        }
        return videos.size();
    }

    @Override
    public ColumnVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent and no layout params are given here, so the row gets the layout manager's
        // default params rather than the root attributes of the XML layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_topic, null);
        return new ColumnVideoViewHolder(view);
    }

    static class ColumnVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView vrTag;
        TextView content;

        public ColumnVideoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.videoIcon);
            title = itemView.findViewById(R.id.videoTitle);
            vrTag = itemView.findViewById(R.id.vrTag);
            content = itemView.findViewById(R.id.video_content);
        }
    }
}
