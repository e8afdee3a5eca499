/*
 * Fills a grid of recommended games, showing at most 30 entries. Each getView inflates a new row
 * and sets the name and star rating. It asks the image loader for the cover depending on the
 * loadImages and scrolling flags, and hands each load an ImageColorListener that tints the row's
 * background view with a colour taken from the loaded bitmap. A tap opens either the game detail
 * screen or a web screen, depending on the game's system_type. onScrollFling and onScrollIdle set
 * the scrolling flag and refresh the grid, which changes which rows request images.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.view.RoundedCornerDisplayer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/*
 * 展示游戏的适配器
 */
public class HomeGameAdapter2 extends BaseAdapter {
    private List<HomeRecommendBean> items;
    private Context context;
 

    /**
     * When false, no row ever requests an image, whatever the scrolling state.
     */
    private boolean loadImages = true;          // 是否加载图片
    /**
     * Read by getView. When true, every row requests its image. When false, only the first four
     * rows do.
     */
    private boolean scrolling = false;

    public HomeGameAdapter2(Context mContext, List<HomeRecommendBean> mRes, int type, boolean load) {
         
        this.items  = mRes;
        this.context = mContext;
        this.loadImages = load;
    }

    /**
     * The listener is given the background view, so the colour extracted after loading lands
     * behind the image rather than on it.
     */
    private ImageLoadingListener createImageListener(ImageView iv) {
        return new ImageColorListener(iv);
    }

    /**
     * A new options object is built on each call. RGB_565 uses two bytes per pixel instead of
     * four. One gray placeholder covers empty, failed and in-progress loads.
     */
    private DisplayImageOptions createImageOptions() {

        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.bg_corner_gray_game)
                .showImageOnFail(R.drawable.bg_corner_gray_game)
                .showImageOnLoading(R.drawable.bg_corner_gray_game)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedCornerDisplayer(36))
                .build();
    }

    /**
     * This acts only while scrolling is already false, and then it simply writes false again and
     * refreshes the grid.
     */
    public void onScrollIdle() {
        if (!scrolling) {
            this.scrolling = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first call while not scrolling sets the flag and refreshes. Later fling calls do
     * nothing until the flag is cleared.
     */
    public void onScrollFling() {
        if (!scrolling) {
            this.scrolling = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        // Caps the grid at 30, so a list of 45 shows 30 cells.
        if(items.size()>30) {
            return 30;
        }else{
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final HomeRecommendBean item = items.get(i);

        // The recycled view argument is never used, so every call inflates and looks up a full
        // row.
        View gridView = LayoutInflater.from(context).inflate(R.layout.item_home_game, null);
        ImageView image = (ImageView) gridView.findViewById(R.id.imagegame);
        TextView gamename = (TextView) gridView.findViewById(R.id.tvgamename);
        RelativeLayout itemLayout = (RelativeLayout)gridView.findViewById(R.id.itemlayout);
        RoundedImageView iv_bg = (RoundedImageView)gridView.findViewById(R.id.iv_image_bg);
        RatingBar rb_rating = (RatingBar)gridView.findViewById(R.id.game_ratingbar);
        

        gamename.setText(item.getTitle());

        if(scrolling){
            if(loadImages) {
                ImageLoader.getInstance().displayImage(item.getPic(), image, createImageOptions(), createImageListener(iv_bg));
            }
        }else{
            // Not scrolling, only indices 0 to 3 request an image. With a list of ten, indices 4
            // to 9 send no load request.
            if(i <= 3) {
                if(loadImages) {
                    ImageLoader.getInstance().displayImage(item.getPic(), image, createImageOptions(), createImageListener(iv_bg));
                }
                scrolling = false;
            }
        }
 
        try {
            // A star of 4 becomes the string "4" and then the rating 4.0, while 0 falls back to 3.
            // A null game throws inside the try and is only logged, leaving the bar unset.
            if (item.getGame().getStar() != 0) {
                rb_rating.setRating(Float.parseFloat("" + item.getGame().getStar()));
            } else {
                rb_rating.setRating(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null game cannot be routed, so the user sees a short toast and nothing opens.
                if (item.getGame() == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }

                try {

                    // Any system_type other than 3 opens the native detail screen keyed by ref_id.
                    // Type 3 opens a web screen using down_url as the address.
                    if (item.getGame().getSystem_type() != 3) {

                        Intent intent = new Intent(context, GameDetailInfoActivity.class);
                        intent.putExtra("com.quabevik.appstore.GAME_ID", item.getRef_id());
                        intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                        context.startActivity(intent);

                    } else {

                        String pkg = item.getGame().getDown_url();

                        Intent i = new Intent();
                        i.setClass(context, H5InviteWebActivity.class);
                        if (pkg != null) {
                            i.putExtra("com.quabevik.appstore.BRANCH_URL", pkg);
                        } else {
                            // A null down_url still opens the web screen, with the literal "404"
                            // as its address.
                            i.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                        }
                        context.startActivity(i);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity("内容错误");
                }
            }
        });

        return gridView;
    }

}
