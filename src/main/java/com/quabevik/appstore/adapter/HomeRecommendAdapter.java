/*
 * Supplies a list of recommendation beans to a BaseAdapter, showing at most 30 rows, each with a
 * title, a rounded poster and a star rating. Rows reuse their views through a holder stored in the
 * view tag. The loadingPaused flag, shared by pauseLoading and getView, decides which posters are
 * requested. A tap opens either a game detail screen or a web screen, depending on the game's
 * system type.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ImageDisplayHelper;
import app.util.ToastUtils;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;

import java.util.List;

public class HomeRecommendAdapter extends BaseAdapter {
    private List<HomeRecommendBean> items;
    private Context context;
    private boolean showPoster = true;
    /**
     * With showPoster false no poster URL is requested. Rows past position 3 still get a null
     * image while loading is not paused.
     */
    public HomeRecommendAdapter(Context context, List<HomeRecommendBean> items, int resourceId, boolean showPoster) {
        this.items = items;
        this.context = context;
        this.showPoster = showPoster;
    }

    public void resumeLoading(){
        if (!loadingPaused) {
            loadingPaused = false;
            notifyDataSetChanged();
        }
    }

    /**
     * This acts only when loading is not already paused, so repeated calls do not redraw the list
     * again.
     */
    public void pauseLoading(){
        if (!loadingPaused) {
            loadingPaused = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With 45 items this returns 30, and rows 30 to 44 are never shown. getItem still indexes
        // the full list.
        if (items.size() > 30) {
            return 30;
        } else {
            return items.size();
        }
    }

    /**
     * This flag is read by getView on every bind, so toggling it and calling notifyDataSetChanged
     * redraws the posters.
     */
    private boolean loadingPaused = false;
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
        GameItemHolder holder = null;
        // A new row inflates its layout once and caches its child views in the holder; a recycled
        // row takes them back from the tag.
        if (convertView == null) {
            holder = new GameItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_havebg, null);
            holder.posterView = (ImageView) convertView.findViewById(R.id.imagegame);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvgamename);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemlayout);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.game_ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }
        holder.nameView.setText(bean.getTitle());
        // While paused, every row requests its poster when showPoster is set. Otherwise position 2
        // requests its poster, and position 5 passes null instead of the URL.
        if (loadingPaused){
            if (showPoster) {
                ImageDisplayHelper.displayCornerWithListener(bean.getPic(), holder.posterView);
            }
        } else {
            if (position <= 3 ) {
                if (showPoster) {
                    ImageDisplayHelper.displayCornerWithListener(bean.getPic(), holder.posterView);
                }
            } else {
                ImageDisplayHelper.displayCornerWithListener(null, holder.posterView);
            }
            loadingPaused = false;
        }

        //改变星数
        try {
            // If getGame() returns null, the NullPointerException is caught below, so the bar
            // keeps whatever rating the reused row last had.
            if (bean.getGame().getStar() != 0) {
                // The star value goes through a string before parsing, so 4 becomes "4" and then
                // 4.0. A star of 0 is shown as 3.
                float star = Float.parseFloat("" + bean.getGame().getStar());
                holder.ratingBar.setRating(star);
            } else {
                holder.ratingBar.setRating(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener replaces the old one on each bind, and it captures the final bean, so a
        // tap acts on the row's current item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The game is checked again at click time, since the rating step above tolerates a
                // null game.
                if (bean.getGame() == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }
                String downurl = bean.getGame().getDown_url();
                // System type 3 opens the web screen with the download URL, or "404" when there is
                // none; any other type opens the detail screen with the bean's ref id.
                if(bean.getGame().getSystem_type()!=3) {
                    Intent it_gamedetail = new Intent(context, GameDetailInfoActivity.class);
                    it_gamedetail.putExtra("com.quabevik.appstore.GAME_ID", bean.getRef_id());
                    it_gamedetail.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                    context.startActivity(it_gamedetail);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, H5InviteWebActivity.class);
                    if (downurl != null) {
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", downurl);
                    } else {
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                    }
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class GameItemHolder {
        ImageView posterView;
        TextView nameView;
        RelativeLayout itemLayout;
        RatingBar ratingBar;
    }

}
