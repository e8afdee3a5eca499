/*
 * RecyclerView adapter that shows related games as an icon and a title. Each tap goes to an
 * optional listener with the icon view, the position and the item's ref_id.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageDisplayHelper;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateGameAdapter extends RecyclerView.Adapter<RelateGameAdapter.RelateViewHolder> {

	/**
	 * Used only to get a LayoutInflater when creating holders.
	 */
	private Context context;

	private List<RelateItemInfo> relateItems;

	/**
	 * Null until setOnItemClickListener is called; taps before that do nothing.
	 */
	private OnRelateItemClickListener clickListener;

    public RelateGameAdapter(Context ctx, List<RelateItemInfo> list) {
        this.context = ctx;
        this.relateItems = list;
    }

    /**
     * A null title or icon leaves that view untouched, so a recycled holder keeps what it showed
     * before.
     */
    public void onBindViewHolder(RelateViewHolder holder, final int position) {
        RelateItemInfo info = relateItems.get(position);


        if (info.getTitle() != null) {
            holder.titleView.setText(info.getTitle());
        }
        if (info.getIcon()!= null) {
			ImageDisplayHelper.displayCornerWithListener(info.getIcon(),holder.iconView);
        }

        // The listener is read at tap time, so one set after binding still receives taps; position
        // and ref_id are the values captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.iconView, position, info.getRef_id());
                }
            }
        });
    }

    public int getItemCount() {
        // A null list counts as zero rows.
        return relateItems != null ? relateItems.size() : 0;
    }

    public RelateViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_relate_game, null);
        return new RelateViewHolder(view);
    }

    static class RelateViewHolder extends RecyclerView.ViewHolder {

		ImageView iconView;

		TextView titleView;

        public RelateViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.relate_game_img);
            titleView = (TextView) itemView.findViewById(R.id.relate_game_name_tv);
        }
    }

    /**
     * Receives the tapped row's icon view, its bound position and the item's ref_id.
     */
    public interface OnRelateItemClickListener {

    	public void onItemClick(View clickedView, int position, int ref_id);

    }

    /**
     * Replaces any earlier listener; null stops taps from being forwarded.
     */
    public void setOnItemClickListener(OnRelateItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
