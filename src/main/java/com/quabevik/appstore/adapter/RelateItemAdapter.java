/*
 * Lists related videos as rows with icon, title, description, pay badge and format tags, and
 * reports taps to an optional OnItemClickListener instead of opening anything itself. The list
 * given to the constructor is used directly; a null list yields no rows. The listener can be set
 * at any time, since each tap reads the field when it happens.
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

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.RelateItemInfo;

import java.util.List;

import app.util.ImageDisplayHelper;

public class RelateItemAdapter extends RecyclerView.Adapter<RelateItemAdapter.RelateItemViewHolder> {
    private List<RelateItemInfo> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Receives the tapped row's position and the item's ref_id.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, int refId);
    }

    public RelateItemAdapter(Context context, List<RelateItemInfo> videos){
        this.context = context;
        this.items = videos;
    }

    @Override
    public RelateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the params set below make the row full width with
        // wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dayrecommend_video,null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new RelateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RelateItemViewHolder holder, final int position) {
        final RelateItemInfo item = items.get(position);
        holder.title.setText(item.getTitle());
        // A null icon starts no load, so a recycled holder keeps the image it showed before; a
        // null description likewise leaves the old text.
        if (item.getIcon_h() != null) {
            ImageDisplayHelper.displayGrayFade(item.getIcon_h(), holder.icon);
        }
        // pay_type values 2 through 5 each pick their own badge; any other value shows tra_icon.
        if (item.getPay_type() == 2){
            holder.vrTag.setImageResource(R.drawable.movie_pay_bg);
        }else if (item.getPay_type() == 3){
            holder.vrTag.setImageResource(R.drawable.movie_vip_bg);
        }else if (item.getPay_type() == 4){
            holder.vrTag.setImageResource(R.drawable.movie_allpay_bg);
        }else if (item.getPay_type() == 5){
            holder.vrTag.setImageResource(R.drawable.movie_adiscount_bg);
        }else {
            holder.vrTag.setImageResource(R.drawable.tra_icon);
        }
        if (item.getDescription() != null) {
            holder.content.setText(item.getDescription());
        }
        // Format 1 makes the tag strip INVISIBLE, so it still takes its space, unlike GONE; 2
        // shows only the 3D tag, 3 only the VR tag, 4 and 5 both; other values leave the views
        // untouched.
        switch (item.getVideo_format()){
            case 1:
                holder.videoTagLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.videoTagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.GONE);
                break;
            case 3:
                holder.videoTagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.GONE);
                holder.vrTagText.setVisibility(View.VISIBLE);
                break;
            case 4 :
            case 5 :
                holder.videoTagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap does nothing.
                if (itemClickListener != null){
                    // position is the value captured at bind time, not read again at tap time.
                    itemClickListener.onItemClick(position,item.getRef_id());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null){
            return 0;
        }
        return items.size();
    }

    static class RelateItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView vrTag;
        TextView content;
        LinearLayout videoTagLayout;
        TextView vrTagText;
        TextView tag3dText;
        public RelateItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            vrTag = (ImageView) itemView.findViewById(R.id.vrTag);
            videoTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            vrTagText = itemView.findViewById(R.id.tv_tag_vr);
            tag3dText = itemView.findViewById(R.id.tv_tag_3d);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
