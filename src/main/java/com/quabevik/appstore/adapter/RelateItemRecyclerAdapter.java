/*
 * Shows related videos in a RecyclerView with the same row content as the list-view related-item
 * adapter: thumbnail, title, pay-type badge and VR/3D format tags. onCreateViewHolder inflates a
 * fixed row layout, and the holder finds its views once. onBindViewHolder then fills them from the
 * item at the given position.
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

import app.util.ImageDisplayHelper;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateItemRecyclerAdapter extends RecyclerView.Adapter<RelateItemRecyclerAdapter.RelateItemRecyclerHolder> {
    private Context context = null;
    private List<RelateItemInfo> items = null;

    public RelateItemRecyclerAdapter(Context context, List<RelateItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RelateItemRecyclerHolder holder, int i) {
            RelateItemInfo info = items.get(i);
            holder.title.setText(info.getTitle());
            ImageDisplayHelper.displayGrayFade(info.getIcon(),holder.thumbnail);

            // pay_type 2 to 5 pick their own badge drawable and every other value falls back to
            // tra_icon, so a reused holder always has its badge reset.
            if(info.getPay_type()==2){
                holder.payIcon.setImageResource(R.drawable.movie_pay_bg);
            }else if(info.getPay_type()==3){
                holder.payIcon.setImageResource(R.drawable.movie_vip_bg);
            }else if(info.getPay_type()==4){
                holder.payIcon.setImageResource(R.drawable.movie_allpay_bg);
            }else if(info.getPay_type()==5){
                holder.payIcon.setImageResource(R.drawable.movie_adiscount_bg);
            }else{
                holder.payIcon.setImageResource(R.drawable.tra_icon);
            }

            // video_format 1 hides the tags, 2 shows 3D only, 3 VR only, and 4 and 5 both; any
            // other value leaves the holder's tag visibility as its previous binding set it.
            switch (info.getVideo_format()){
                case 1:holder.tagLayout.setVisibility(View.GONE);break;
                case 2:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.VISIBLE);holder.vrTagText.setVisibility(View.GONE);break;
                case 3:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.GONE);holder.vrTagText.setVisibility(View.VISIBLE);break;
                case 4:
                case 5:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.VISIBLE);holder.vrTagText.setVisibility(View.VISIBLE);break;
            }

    }

    @Override
    public RelateItemRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_relate_video, null);
        // The view is inflated with no parent, so the layout root's own layout params are not
        // applied. Setting them here gives each row a fixed width equal to the dp_100 dimension
        // and a content-sized height.
        view.setLayoutParams(new RecyclerView.LayoutParams((int)context.getResources().getDimension(R.dimen.dp_100), RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RelateItemRecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called against it.
        return null == items ? 0 : items.size();
    }

    static class RelateItemRecyclerHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        ImageView payIcon;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView tag3dText;

        public RelateItemRecyclerHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.relate_video_img);
            title = (TextView) itemView.findViewById(R.id.relate_video_name_tv);
            payIcon =(ImageView) itemView.findViewById(R.id.vrTag);
            tagLayout= (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            vrTagText= (TextView)itemView.findViewById(R.id.tv_tag_vr);
            tag3dText= (TextView)itemView.findViewById(R.id.tv_tag_3d);
        }
    }
}
