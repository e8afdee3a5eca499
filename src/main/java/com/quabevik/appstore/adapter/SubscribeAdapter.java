/*
 * Lists subscriptions, each row showing an icon, title, video count and a new marker, and opening
 * the subscription's URL through RecommendClickRouter on tap. r wraps a given view in a
 * SubscribeViewHolder, t inflates item_subscribe and f binds a row; the list grows through
 * addSubscribes and shrinks through removeSubscribe.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Subscibe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import com.quabevik.appstore.ui.view.RecommendClickRouter;

public class SubscribeAdapter extends com.yanzhenjie.recyclerview.swipe.d_2<SubscribeAdapter.SubscribeViewHolder> {

    private List<Subscibe> subscribes;
    private Context context;
    private DisplayImageOptions imageOptions;

    /**
     * If either argument is null the constructor returns at once, leaving list, context and image
     * options null; getItemCount then reports 0 and addSubscribes can still start a list.
     */
    public SubscribeAdapter(Context context, List<Subscibe> subscribes){
        if(subscribes==null||context==null)
            return;

        this.subscribes=subscribes;
        this.context=context;
        // Icons are drawn with corners rounded by 18.
        imageOptions=new DisplayImageOptions
                .Builder()
                .displayer(new RoundedBitmapDisplayer(18))
                .build();


    }

    @Override
    public SubscribeViewHolder r(View realContentView, int viewType) {
        return new SubscribeViewHolder(realContentView);
    }

    @Override
    public void f(SubscribeViewHolder holder, int position) {
        final Subscibe subscribe=subscribes.get(position);
        holder.titleView.setText(subscribe.getTitle());
        holder.countView.setText(subscribe.getVideo_total_number()+"部视频");
        // The new marker shows whenever the new-video count differs from the total, e.g. 3 of 12
        // shows it and 12 of 12 hides it.
        if(subscribe.getNew_video_number()!=subscribe.getVideo_total_number()){
            holder.newIcon.setVisibility(View.VISIBLE);
        }else{
            holder.newIcon.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(subscribe.getIcon(),holder.icon,imageOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String  url= subscribe.getUrl();
                // Rows without a URL do nothing on tap.
                if(url!=null)
                    RecommendClickRouter.openDeepLink(context, url, false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subscribes ==null?0: subscribes.size();
    }

    @Override
    public View t(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_subscribe,parent,false);
    }

    public void addSubscribes(List<Subscibe> subscribes) {

        if(subscribes==null)
            return;

        if(subscribes.size()==0)
            return;

        // The stored list is the same object the constructor received, so appending below also
        // grows the caller's list.
        if(this.subscribes==null)
            this.subscribes=new ArrayList<Subscibe>();

        // For example, 5 existing rows plus 3 added notifies an insert of 3 items at index 5, so
        // only the new rows are bound.
        int lastIndex=this.subscribes.size();
        this.subscribes.addAll(subscribes);
        notifyItemRangeInserted(lastIndex,subscribes.size());

    }

    static class SubscribeViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        TextView countView;
        ImageView  icon;
        ImageView newIcon;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            icon= (ImageView) itemView.findViewById(R.id.img);
            newIcon= (ImageView) itemView.findViewById(R.id.new_icon);

            titleView= (TextView) itemView.findViewById(R.id.branch_name_title);
            countView= (TextView) itemView.findViewById(R.id.video_count);

        }
    }

    /**
     * Notifies a full refresh rather than a single removal, so every row rebinds with its new
     * position.
     */
    public void removeSubscribe(int position) {
        subscribes.remove(position);
        this.notifyDataSetChanged();
    }

    public Subscibe getSubscribe(int position){
        return subscribes.get(position);
    }

    /**
     * Ids are just positions, so an item's id changes after any removal above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
