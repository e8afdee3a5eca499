/*
 * Feeds a list of recommended games into a list view, at most 30 rows, each showing a cover image,
 * title and game category, and routes taps either to the game detail screen or to a web page. A
 * paused flag, toggled by pauseImageLoading and resumeImageLoading, decides in getView which rows
 * request their cover. While paused, every bound row loads it; otherwise only positions 0 to 4 do,
 * and imageEnabled can turn cover loading off entirely. Rows are recycled through a holder stored
 * as the view's tag.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageDisplayHelper;
import app.util.ToastUtils;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;

import java.util.List;

public class HomeRecommendAdapter4 extends BaseAdapter {
    private List<HomeRecommendBean> items;
    private Context context;
    private boolean paused = false;
    private boolean imageEnabled = true;

    public HomeRecommendAdapter4(Context context,List<HomeRecommendBean> items, int resource,boolean imageEnabled){
        this.items=items;
        this.context=context;
        this.imageEnabled=imageEnabled;
    }

    /**
     * Each toggle calls notifyDataSetChanged only when the flag actually changes, so repeated
     * calls with the same state do not rebind the visible rows.
     */
    public void resumeImageLoading() {
        if (paused) {
            paused = false;
            notifyDataSetChanged();
        }
    }
    public void pauseImageLoading() {
        if (!paused) {
            paused = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount(){
        // Caps the row count at 30; with 45 items only positions 0 to 29 are shown, so getView
        // never reads past index 29.
        if(items.size()>30){
            return 30;
        }else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeRecommendBean bean = items.get(position);
        HomeRecommendHolder holder = null;
        if (convertView == null) {
            holder = new HomeRecommendHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_haveclass, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imagegame);
            holder.name = (TextView) convertView.findViewById(R.id.tvgamename);
            holder.classify = (TextView)convertView.findViewById(R.id.gameclass);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemlayout);
            convertView.setTag(holder);
        } else {
            holder = (HomeRecommendHolder) convertView.getTag();
        }

        // The image view is tagged with the item's ref_id. The category text is written only when
        // the item has a game, so a recycled row whose item has none keeps its earlier text.
        holder.thumbnail.setTag(bean.getRef_id());
        holder.name.setText(bean.getTitle());
        if(bean.getGame()!=null){
            holder.classify.setText(String.format(context.getString(R.string.aty_game_class),bean.getGame().getGame_classify()));
        }
        if (paused) {
            if(imageEnabled){
                ImageDisplayHelper.displayCornerWithListener(bean.getPic(),holder.thumbnail);
            }
        } else {
            // When not paused, rows at positions 0 to 4 load their cover and rows from 5 on
            // request none, leaving whatever image the recycled view already held.
            if (position <= 4) {
                if(imageEnabled){
                    ImageDisplayHelper.displayCornerWithListener(bean.getPic(),holder.thumbnail);
                }
                paused = false;
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item without a game has no type or id to route on, so a short error toast is
                // shown and nothing opens.
                if(null==bean.getGame()){
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }

                try{
                    // system_type 3 opens the web activity with the game's down_url, or the
                    // literal "404" when that is null. Every other type opens the detail screen
                    // with ref_id and RELATE_TYPE set to false. Any exception while building or
                    // starting either intent is printed and shown as the same error toast.
                    if(bean.getGame().getSystem_type()!=3){
                        Intent intent = new Intent(context, GameDetailInfoActivity.class);
                        intent.putExtra("com.quabevik.appstore.GAME_ID", bean.getRef_id());
                        intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                        context.startActivity(intent);
                    }else{
                        String down_url=bean.getGame().getDown_url();
                        Intent intent = new Intent();
                        intent.setClass(context, H5InviteWebActivity.class);
                        if(down_url!=null){
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", down_url);
                        }else{
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                        }
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity("内容错误");
                }
            }
        });
        return convertView;
    }

    class HomeRecommendHolder {
        ImageView thumbnail;
        TextView name;
        TextView classify;
        LinearLayout itemLayout;
    }
}
