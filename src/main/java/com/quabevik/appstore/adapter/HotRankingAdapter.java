/*
 * Renders a ranked list of videos on top of BaseHolderAdapter, which holds the items and
 * inflateLayout and calls bindView and createViewHolder. Each row shows a cover, a title and a
 * description. A pay tag is picked from pay_type, a rank badge from the row position, and two
 * format flags from video_format. Tapping a row opens VideoDetailWithPlayerActivity with the video
 * id as an extra.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;

import app.util.ImageDisplayHelper;

import java.util.List;

public class HotRankingAdapter extends BaseHolderAdapter<HotRankingAdapter.RankingViewHolder, ColumnVideoBean> {
    /**
     * Kept so the click listener can reach the host's context to build the intent and start the
     * activity.
     */
    private base.AdapterHost host3;
    public HotRankingAdapter(base.AdapterHost host, List<ColumnVideoBean> videos,String id,String name,int channal_id) {
        super(host, videos);
      this.host3 = host;
    }

    @Override
    public void bindView(RankingViewHolder holder, final int position) {
        final ColumnVideoBean video = items.get(position);

        holder.titleText.setText(video.getTitle());
        ImageDisplayHelper.displayGrayFade(video.getIcon(), holder.coverImage);
        holder.titleText.setText(video.getTitle());
        holder.descriptionText.setText(video.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(host3.getContext(), VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", video.getId());
                host3.getContext().startActivity(intent);
            }
        });


        // pay_type values 2, 3, 4 and 5 each have their own tag drawable; any other value falls
        // back to tra_icon.
        if(video.getPay_type()==2){

            holder.payTag.setImageResource(R.drawable.movie_pay_bg);


        }else if(video.getPay_type()==3){
            holder.payTag.setImageResource(R.drawable.movie_vip_bg);
        }else if(video.getPay_type()==4){
            holder.payTag.setImageResource(R.drawable.movie_allpay_bg);
        }else if(video.getPay_type()==5){
            holder.payTag.setImageResource(R.drawable.movie_adiscount_bg);

        }else{
            holder.payTag.setImageResource(R.drawable.tra_icon);

        }

        // Positions 0 to 2 get their own badge drawables with padding 0,20,28,0 in pixels; every
        // later position shares rank4_icon with smaller padding of 0,12,12,0.
        if(position == 0){
            holder.rankText.setBackgroundResource(R.drawable.rank1_icon);
            holder.rankText.setPadding(0,20,28,0);
        }else if(position == 1){
            holder.rankText.setBackgroundResource(R.drawable.rank2_icon);
            holder.rankText.setPadding(0,20,28,0);
        }else if(position == 2){
            holder.rankText.setBackgroundResource(R.drawable.rank3_icon);
            holder.rankText.setPadding(0,20,28,0);
        }else{
            holder.rankText.setBackgroundResource(R.drawable.rank4_icon);
            holder.rankText.setPadding(0,12,12,0);
        }


        // The rank is shown counting from one: position 0 shows "1" and position 9 shows "10".
        holder.rankText.setText(""+(position+1));


        // video_format 3 shows vr and tra, 2 shows 3d and tra, 4 shows vr and 3d, and any other
        // value shows imax and tra.
        if(video.getVideo_format()== 3){
            holder.flagOne.setImageResource(R.drawable.flag_vr);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);

        }else if(video.getVideo_format()== 2){
            holder.flagOne.setImageResource(R.drawable.flag_3d);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);
        }else if(video.getVideo_format()== 4){
            holder.flagOne.setImageResource(R.drawable.flag_vr);
            holder.flagTwo.setImageResource(R.drawable.flag_3d);
        }else{
            holder.flagOne.setImageResource(R.drawable.flag_imax);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);

        }

    }

    @Override
    public RankingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated through the base adapter's helper with a null parent, so no parent layout
        // params apply.
        View layout = inflateLayout(R.layout.item_videoranking, null);
        RankingViewHolder holder = new RankingViewHolder(layout);
        return holder;
    }

    static class RankingViewHolder extends BaseViewHolder{
        ImageView coverImage;
        TextView  titleText;
        ImageView payTag;
        TextView  descriptionText;
        TextView  rankText;
        ImageView  flagOne;
        ImageView  flagTwo;

        public RankingViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            titleText =(TextView)itemView.findViewById(R.id.videoTitle);
            payTag = (ImageView) itemView.findViewById(R.id.vrTag);
            descriptionText= (TextView) itemView.findViewById(R.id.description_tv);
            rankText = (TextView)itemView.findViewById(R.id.tv_ranknum);
            flagOne = (ImageView) itemView.findViewById(R.id.tv_flagbg_one);
            flagTwo = (ImageView) itemView.findViewById(R.id.tv_flagbg_two);
        }
    }
}
