/*
 * Grid adapter that shows one poster per URL in the given list, loading each into a reused
 * ImageView through the shared ImageLoader instance.
 */
package com.quabevik.appstore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quabevik.appstore.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoPosterGridAdapter extends BaseAdapter {
    private ArrayList<String> posterUrls;

    public VideoPosterGridAdapter(ArrayList<String> posterUrls) {
        super();
        this.posterUrls = posterUrls;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the grid shows nothing and getView is not asked for
        // rows.
        if (posterUrls == null) {
            return 0;
        }
        return posterUrls.size();
    }

    @Override
    public Object getItem(int position) {
        if (posterUrls == null) {
            return null;
        }
        return posterUrls.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View retView = null;

        PosterViewHolder viewHolder = null;

        // A new row is inflated with the parent's Context and its holder stored in the tag. A
        // recycled row reuses that holder.
        if (convertView == null && viewGroup != null) {
            viewHolder = new PosterViewHolder();
            retView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_poster_grid, null);

            viewHolder.posterView = (ImageView) retView.findViewById(R.id.video_poster_img);

            retView.setTag(viewHolder);
        } else {
            viewHolder = (PosterViewHolder) convertView.getTag();
            retView = convertView;
        }

        // Every bind loads the URL for this position, replacing whatever poster the recycled view
        // showed.
        ImageLoader.getInstance().displayImage(posterUrls.get(position), viewHolder.posterView);

        return retView;
    }

    // 缓存对象
    // 将要缓存的组件放到缓存对象中
    private final static class PosterViewHolder {
        ImageView posterView;
    }
}
