/*
 * Binds home recommendation items in one of several row layouts chosen by the pictureType string,
 * loading covers with a corner radius tied to that type and marking rows with a pay badge and
 * format tags from the item's program. Covers load only when the network flag given to the
 * constructor was true. The AdapterHost also serves as the Context for click routing. Its calls to
 * startLoading and resetLoading switch loadingMore, which only type "2" reads before loading
 * covers. The items list and the inflate and bind hooks come from BaseHolderAdapter.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import java.util.List;

import base.AdapterHost;
import app.util.ImageDisplayHelper;

public class HomeRecommendAdapter2 extends BaseHolderAdapter<HomeRecommendAdapter2.HomeRecommendViewHolder, HomeRecommendBean> {

    private AdapterHost listener;
    private String type;
    private String source;
    private int sourceId;
    /**
     * Set by startLoading, cleared by resetLoading; only type "2" rows read it.
     */
    private boolean loadingMore = false;
    /**
     * Fixed at construction from isNetworkAvailable; when false, no cover image is requested for
     * any type.
     */
    private boolean autoLoad = true;

    /**
     * Always refreshes, even when loadingMore was already false.
     */
    public void resetLoading() {
        this.loadingMore = false;
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes only when the flag changes from false to true, so repeated calls while loading do
     * nothing.
     */
    public void startLoading() {
        if (!loadingMore) {
            loadingMore = true;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The host must also be a Context, because the click handler casts it to one; any other host
     * fails with ClassCastException on the first tap.
     */
    public HomeRecommendAdapter2(AdapterHost activity, List<HomeRecommendBean> items, String title, String pictureType, int columnNum, boolean isNetworkAvailable, String source, int sourceId, int autoPlay) {
        super(activity, items);
        this.autoLoad = isNetworkAvailable;
        type = pictureType;
        listener = activity;
        this.source = source;
        this.sourceId = sourceId;
    }

    @Override
    public HomeRecommendViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // "1" and "5" share the two-line layout, "3" and "6" the horizontal one, and any unlisted
        // type, null included, gets item_video; the type is fixed per adapter, so viewType is not
        // consulted.
        if ("1".equals(type)) {
            view = inflateLayout(R.layout.item_video_twolines, null);
        } else if ("2".equals(type)) {
            view = inflateLayout(R.layout.item_video_onelines, null);
        } else if ("3".equals(type)) {
            view = inflateLayout(R.layout.item_video_hor, null);
        } else if ("5".equals(type)) {
            view = inflateLayout(R.layout.item_video_twolines, null);
        } else if ("6".equals(type)) {
            view = inflateLayout(R.layout.item_video_hor, null);
        } else if ("7".equals(type)) {
            view = inflateLayout(R.layout.item_video_one_big, null);
        } else if ("8".equals(type)) {
            view = inflateLayout(R.layout.item_video_twolines_wh, null);
        } else {
            view = inflateLayout(R.layout.item_video, null);
        }

        return new HomeRecommendViewHolder(view);
    }

    @Override
    public void bindView(HomeRecommendViewHolder holder, int position) {
        final HomeRecommendBean data = items.get(position);
        holder.title.setText(data.getTitle());

        trimImageExtension(data.getPic());
        // Radii: 24 for types "1", "2", "3" and the fallback, 0 for "5", "6" and "8", 10 for "7".
        if ("1".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 24);
            }
        } else if ("2".equals(type)) {
            if (loadingMore) {
                if (autoLoad) {
                    ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 24);
                }
            } else {
                // When not loading more, only positions 0 and 1 request a cover; from position 2
                // on, no load is started.
                if (position <= 1) {
                    if (autoLoad) {
                        ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 24);
                    }
                    loadingMore = false;
                }
            }
        } else if ("3".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 24);
            }
        } else if ("5".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 0);
            }
        } else if ("6".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 0);
            }
        } else if ("8".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 0);
            }
        } else if ("7".equals(type)) {
            if (autoLoad) {
                ImageDisplayHelper.displayWithRadius(data.getPic(), holder.cover, 10);
            }
        } else {
            if (autoLoad) {
                // The fallback loads the program's icon rather than pic, and loads nothing when
                // the program or its icon is null.
                if (data.getProgram() != null && data.getProgram().getIcon() != null) {
                    ImageDisplayHelper.displayWithRadius(data.getProgram().getIcon(), holder.cover, 24);
                }
            }
        }
        holder.title.setText(data.getTitle());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the whole item list with the tapped position, type and source fields,
                // so the router picks out the item itself.
                RecommendClickRouter.openRecommendItem(
                    (Context) listener,
                    items,
                    type,
                    position,
                        true,
                        source,
                        sourceId
                );
            }
        });
        // Without a program only the tag strip is hidden; vrTag is not set in that case.
        if (data.getProgram() != null) {
            if (data.getProgram().getPay_type() == 2){
                holder.vrTag.setImageResource(R.drawable.movie_pay_bg);
            }else if (data.getProgram().getPay_type() == 3){
                holder.vrTag.setImageResource(R.drawable.movie_vip_bg);
            }else if (data.getProgram().getPay_type() == 4){
                holder.vrTag.setImageResource(R.drawable.movie_allpay_bg);
            }else if (data.getProgram().getPay_type() == 5){
                holder.vrTag.setImageResource(R.drawable.movie_adiscount_bg);
            }else {
                holder.vrTag.setImageResource(R.drawable.tra_icon);
            }

            // Format 1 hides the strip, 2 shows only the 3D tag, 3 only the VR tag, 4 and 5 both;
            // any other value leaves the views as they were.
            switch (data.getProgram().getVideo_format()){
                case 1:
                    holder.videoTagLayout.setVisibility(View.GONE);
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
        } else {
            holder.videoTagLayout.setVisibility(View.GONE);
        }


    }

    static class HomeRecommendViewHolder extends BaseHolderAdapter.BaseViewHolder {
        ImageView cover;
        TextView title;
        ImageView vrTag;
        LinearLayout videoTagLayout;
        TextView vrTagText;
        TextView tag3dText;

        public HomeRecommendViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.videoIcon);
            title = (TextView) itemView.findViewById(R.id.videoTitle);
            vrTag = (ImageView) itemView.findViewById(R.id.vrTag);
            videoTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            vrTagText = itemView.findViewById(R.id.tv_tag_vr);
            tag3dText = itemView.findViewById(R.id.tv_tag_3d);
        }
    }

    /**
     * Each branch cuts at the last occurrence of its extension, so "a.png/b.png" becomes
     * "a.png/b". "gif" is checked first, so "gif/x.png" takes that branch, finds no ".gif" and
     * comes back unchanged. A URL without "gif" or "png" is cut at ".jpg", and a null URL throws
     * before any try block.
     */
    private String trimImageExtension(String url) {
        // Cuts the image file extension off the URL; on failure the URL is returned unchanged
        if (url.contains("gif")) {
            try {
                url = url.substring(0, url.lastIndexOf(".gif"));
            } catch (Exception e) {
            }
        } else if (url.contains("png")) {
            try {
                url = url.substring(0, url.lastIndexOf(".png"));
            } catch (Exception e) {
            }
        } else {
            try {
                url = url.substring(0, url.lastIndexOf(".jpg"));
            } catch (Exception e) {
            }
        }
        return url;
    }
}
