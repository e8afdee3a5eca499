/*
 * Adapts a list of related videos for a list view, showing a thumbnail, title, pay-type badge and
 * VR/3D format tags on each row. The caller can choose the row layout. Each row's views are found
 * once and cached in a holder kept as the view's tag.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageDisplayHelper;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateItemAdapter3 extends BaseAdapter {
    private Context context = null;
    private List<RelateItemInfo> items = null;
    private int layoutRes = 0;

    public RelateItemAdapter3(Context context, List<RelateItemInfo> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks getView for no rows in that case.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelateItemHolder holder = null;
        if (convertView == null) {
            // A layoutRes of 0 falls back to item_relate_video. A custom layout must contain the
            // same view ids, since the holder looks up all six of them.
            if (layoutRes == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_video, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            }
            holder = new RelateItemHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.relate_video_img);
            holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
            holder.payIcon =(ImageView) convertView.findViewById(R.id.vrTag);
            holder.tagLayout= (LinearLayout) convertView.findViewById(R.id.ll_video_tag);
            holder.vrTagText= (TextView)convertView.findViewById(R.id.tv_tag_vr);
            holder.tag3dText= (TextView)convertView.findViewById(R.id.tv_tag_3d);

            convertView.setTag(holder);
        } else {
            holder = (RelateItemHolder) convertView.getTag();
        }

        RelateItemInfo info = items.get(position);
        holder.title.setText(info.getTitle());
        ImageDisplayHelper.displayGrayFade(info.getIcon(),holder.thumbnail);

        // pay_type 2 to 5 each select their own badge drawable; any other value sets tra_icon, so
        // a recycled row never keeps an earlier item's badge.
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

        // video_format 1 hides the tag row, 2 shows only the 3D tag, 3 only the VR tag, and 4 or 5
        // both. Any other value leaves the tag views as the recycled row last had them.
        switch (info.getVideo_format()){
            case 1:holder.tagLayout.setVisibility(View.GONE);break;
            case 2:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.VISIBLE);holder.vrTagText.setVisibility(View.GONE);break;
            case 3:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.GONE);holder.vrTagText.setVisibility(View.VISIBLE);break;
            case 4:
            case 5:holder.tagLayout.setVisibility(View.VISIBLE);holder.tag3dText.setVisibility(View.VISIBLE);holder.vrTagText.setVisibility(View.VISIBLE);break;
        }
        return convertView;
    }

    static class RelateItemHolder {
        ImageView thumbnail;
        TextView title;
        ImageView payIcon;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView tag3dText;
    }
}
