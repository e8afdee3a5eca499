/*
 * Binds HomeRecommendBean items into theme rows that show a rounded poster and open the item
 * through RecommendClickRouter on tap. Poster loading is gated by isLoading: while it is false
 * only the first two positions get an image, startLoading turns on images for all rows and
 * redraws, and stopLoading clears the flag and redraws again.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;

import java.util.List;

import app.util.ImageDisplayHelper;
import com.quabevik.appstore.ui.view.RecommendClickRouter;
import base.AdapterHost;

public class HomeRecommendAdapter5 extends BaseHolderAdapter<HomeRecommendAdapter5.ThemeViewHolder, HomeRecommendBean> {


    private AdapterHost activity;
    private boolean showPoster =true;
    private String categoryName;
    private String source;
    private int channelId;

    private boolean isLoading=false;
    public HomeRecommendAdapter5(AdapterHost activity, List<HomeRecommendBean> list, String date, String categoryName, int day, boolean showPoster,String source,int channelId,int videoType) {
        super(activity, list);
        this.showPoster=showPoster;
        this.categoryName=categoryName;
        this.activity=activity;
        this.source=source;
        this.channelId=channelId;
    }

    public void stopLoading(){
        isLoading=false;
        notifyDataSetChanged();

    }

    @Override
    public void bindView(final ThemeViewHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);

        // With isLoading false, only positions 0 and 1 load a poster, drawn with corner radius 26;
        // later rows get no image call.
        if (!isLoading){
            if (position<=1){
                if (showPoster){
                    ImageDisplayHelper.displayWithRadius(bean.getPic(), holder.poster,26);
                }
                isLoading=false;
            }
        }else {
            if (showPoster){
                ImageDisplayHelper.displayWithRadius(bean.getPic(), holder.poster,26);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The router receives the whole list and the position, plus category, source and
                // channel, and resolves the item itself.
                RecommendClickRouter.openRecommendItem((Context) activity, items, categoryName, position, true, source, channelId);
            }
        });

    }

    @Override
    public ThemeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view= inflateLayout(R.layout.item_gametheme, null);
        return new ThemeViewHolder(view);
    }

    public void startLoading() {

        // Redraws only when the flag actually changes, so repeated calls do no extra work.
        if(!isLoading){
            isLoading=true;
            notifyDataSetChanged();
        }
    }

    static class ThemeViewHolder extends BaseHolderAdapter.BaseViewHolder {
        ImageView poster;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.videoIcon);
        }
    }
}
