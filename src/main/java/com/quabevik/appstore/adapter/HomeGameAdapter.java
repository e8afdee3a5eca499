/*
 * Shows up to eight home-page recommendations, each with a title, an optional icon, a star rating
 * and an optional tag image, using the usual view-holder reuse. Each entry wraps a nested game
 * object whose fields drive the rating, the tag and the tap. A tap opens the detail screen for
 * most games, or an in-app web page for system type 3. The loadImages flag switches off both image
 * loads without changing the rest of the binding.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.TagBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;

import app.util.ImageDisplayHelper;
import app.util.ToastUtils;

import java.util.List;

/**
 * 首页的游戏列表
 */
public class HomeGameAdapter extends BaseAdapter {

    private List<HomeRecommendBean> games;

    private Context context;

    /**
     * When false, the icon and tag images are never loaded during a bind.
     */
    private boolean loadImages = true;

    public HomeGameAdapter(Context context,
                           List<HomeRecommendBean> games,
                           String categoryId,
                           int categoryType, boolean loadImages) {
        this.loadImages = loadImages;
        this.games = games;
        this.context = context;

    }


    /**
     * Caps the visible items at eight, for example 12 items show 8 and 5 items show 5; getItem is
     * not capped, but the list only asks for positions below this count.
     */
    @Override
    public int getCount() {
        //只保留前8个数据
        if (games.size() > 8) {
            return 8;
        } else {
            return games.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * The layout is inflated and its holder stored as a tag only on first use; reused views get
     * their holder back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gameview = null;
        final HomeRecommendBean game = games.get(position);
        HomeGameViewHolder holder = null;

        if (convertView == null) {


            holder = new HomeGameViewHolder();
            gameview = View.inflate(context, R.layout.item_home_game_eight, null);
            holder.icon = (ImageView) gameview.findViewById(R.id.iv_gameicon);
            holder.title = (TextView) gameview.findViewById(R.id.tv_gamename);
            holder.rating = (RatingBar) gameview
                    .findViewById(R.id.ratingbar);
            holder.tag = (ImageView) gameview.findViewById(R.id.iv_tag);

            holder.content = (RelativeLayout) gameview.findViewById(R.id.rl_content);

            gameview.setTag(holder);
        } else {
            holder = (HomeGameViewHolder) convertView.getTag();
            gameview = convertView;
        }

        holder.title.setText(game.getTitle());
        if (loadImages) {
            ImageDisplayHelper.displayCornerWithListener(game.getPic(), holder.icon);
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry without a nested game shows an error toast on tap instead of
                // navigating.
                if (game.getGame() == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }
                try {
                    if (game.getGame().getSystem_type() != 3) {
                        Intent intent = new Intent(context, GameDetailInfoActivity.class);
                        // The detail screen gets the entry's ref_id, not an id read from the
                        // nested game.
                        intent.putExtra("com.quabevik.appstore.GAME_ID", game.getRef_id());
                        intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                        context.startActivity(intent);
                    } else {//3 是H5 游戏
                        //获取下载地址
                        String down_url = game.getGame().getDown_url();
                        //跳转到内部浏览器打开
                        Intent intent = new Intent();
                        intent.setClass(context, H5InviteWebActivity.class);
                        // A missing URL is replaced with the literal "404" before the web page is
                        // opened.
                        if (down_url != null) {
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", down_url);
                        } else {
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                        }
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity("内容错误");
                }

            }
        });

        // A star of 0 gets a default rating of 3; a null nested game throws inside the try, and
        // the rating is left as it was.
        try {
            if(game.getGame().getStar()!=0) {
                String star_str = game.getGame().getStar() + "";
                float star = Float.parseFloat(star_str);
                holder.rating.setRating(star);
            }else{
                holder.rating.setRating(3);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Only the first tag is shown, and only when the list is non-empty and images are enabled.
        try {
            if (game.getGame().getTags() != null) {
                if (game.getGame().getTags().size() > 0) {
                    if (loadImages) {
                        ImageDisplayHelper.displayGrayFade(((TagBean) game.getGame().getTags().get(0)).getIcon(), holder.tag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return gameview;
    }

    class HomeGameViewHolder {
        private ImageView icon;
        public TextView title;
        public RatingBar rating;
        private ImageView tag;
        private RelativeLayout content;

    }
}
