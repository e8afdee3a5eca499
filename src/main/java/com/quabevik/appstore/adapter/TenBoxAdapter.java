/*
 * Binds recommended home entries through BaseHolderAdapter. bindView sets the title, loads a cover
 * image when showImages is on, and installs a click handler on the row. That handler compares the
 * entry title with two fixed labels to open VideoDayUpdateActivity or RankingVideoActivity. Every
 * other entry goes to RecommendClickRouter with the list and position. The constructor keeps its
 * own references to the host and list, in host2 and items2, alongside those given to the
 * superclass.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.RankingVideoActivity;
import com.quabevik.appstore.ui.activity.VideoDayUpdateActivity;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import java.util.List;

import base.AdapterHost;
import app.util.ImageDisplayHelper;

/**
 * 首页视频的适配器
 *
 */

public class TenBoxAdapter extends BaseHolderAdapter<TenBoxAdapter.TenBoxViewHolder, HomeRecommendBean> {
    @Override
    public void bindView(TenBoxViewHolder holder, final int position) {
        // items comes from BaseHolderAdapter and is the same list object as items2.
        final HomeRecommendBean bean = items.get(position);
        holder.titleView.setText(bean.getTitle());

        if (showImages) {
            ImageDisplayHelper.displayGrayFade(bean.getPic(), holder.coverView);
        }

        holder.titleView.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is matched with equals, so an entry with a null title fails here when
                // tapped.
                if (bean.getTitle().equals("每日上新")) {
                    Intent intent = new Intent(host2.getContext(), VideoDayUpdateActivity.class);
                    host2.getContext().startActivity(intent);
                }else if (bean.getTitle().equals("热点排行")){
                    Intent intent = new Intent(host2.getContext(), RankingVideoActivity.class);
                    host2.getContext().startActivity(intent);
                }else{
                    // host2 is cast to Context, so for this branch the AdapterHost passed in must
                    // itself be a Context.
                    RecommendClickRouter.openRecommendItem((Context) host2, items2, categoryName, position,true, sourceTag, sourceIndex);
                }
            }
        });

    }

    /**
     * Taken from the constructor's isMianfei flag; when false, no cover image is loaded during
     * binding.
     */
    private boolean showImages = true;
    private String categoryName;
    private List<HomeRecommendBean> items2;
    private AdapterHost host2;
    private String sourceTag;
    private int sourceIndex;

    /**
     * sourceId and type are not stored; items goes both to the superclass and to items2.
     */
    public TenBoxAdapter(AdapterHost host, List<HomeRecommendBean> items, String sourceId, String categoryName, String sourceTag, int sourceIndex, boolean isMianfei, int type) {
        super(host, items);
        this.showImages = isMianfei;
        this.categoryName = categoryName;
        this.items2 = items;
        this.host2 = host;
        this.sourceTag = sourceTag;
        this.sourceIndex = sourceIndex;
    }


    @Override
    public TenBoxViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateLayout(R.layout.item_tenbox, null);
        TenBoxViewHolder hoder = new TenBoxViewHolder(view);
        return hoder;
    }


    /**
     * Caches the cover and title views for one inflated row.
     */
    static class TenBoxViewHolder extends BaseHolderAdapter.BaseViewHolder {

        TextView titleView;

        ImageView coverView;

        public TenBoxViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.videoIcon);
            titleView = (TextView) itemView.findViewById(R.id.videoTitle);


        }

    }
}
