/*
 * Binds a mixed news feed in which each HomeRecommendBean's info type picks a row layout: 1 for a
 * normal article, 2 for a single GIF and 3 for a GIF group. Any other type, or a failed lookup,
 * produces an empty no-data row. onCreateViewHolder inflates by the code from getItemViewType, and
 * onBindViewHolder dispatches on the holder class to bindNormal, bindGifOne or bindGifGroup. Each
 * of these shows one of two layout strips according to showMain and opens NewsInfoActivity on tap.
 * Single-GIF rows show a static icon with a play button and animate only after a tap;
 * expandedStates remembers tapped positions, and the window set through setRange decides where
 * that memory is kept or reset.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.BitmapUtils;
import app.util.DisplayUtil;
import app.util.ImageDisplayHelper;
import app.util.Logger;
import app.util.NetworkUtils;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.NewsListBean;
import com.quabevik.appstore.ui.activity.NewsInfoActivity;
import com.quabevik.appstore.ui.view.CinctureTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import executor.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cache.DiskCacheMode;
import image.ImageLoaderManager;
import key.StringKey;

public class NewsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The empty list here is replaced by the constructor argument, so passing null makes
     * getItemCount throw.
     */
    private List<HomeRecommendBean> items = new ArrayList<>();
    /**
     * startIndex and endIndex form an inclusive range of positions where a started GIF keeps its
     * played state. The defaults cover positions 0 to 6 until setRange changes them.
     */
    private int startIndex = 0;
    private int endIndex = 6;
    /**
     * When true, every row type shows mainLayout and hides listLayout; when false, it does the
     * reverse.
     */
    private boolean showMain = false;

    /**
     * Maps an adapter position to whether its single-GIF play button was tapped. Positions without
     * an entry read as false.
     */
    private SparseBooleanArray expandedStates;

    /**
     * Holds the views of a type 3 row inflated from item_news_gif_group, looked up once per
     * inflate.
     */
    private class GifGroupViewHolder extends RecyclerView.ViewHolder {
        CinctureTextView title;
        ImageView cover;
        TextView moreCountText;
        TextView timeText;
        TextView lookCount;
        TextView commentCount;
        LinearLayout groupLayout;
        ImageView classIcon;
        TextView mainLayout;
        TextView listLayout;

        public GifGroupViewHolder(View v) {
            super(v);
            title = (CinctureTextView) v.findViewById(R.id.tv_title);
            cover = (ImageView) v.findViewById(R.id.iv_newsimg);
            moreCountText = (TextView) v.findViewById(R.id.tv_news);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            lookCount = (TextView) v.findViewById(R.id.tv_look);
            commentCount = (TextView) v.findViewById(R.id.tv_comment);
            groupLayout = (LinearLayout) v.findViewById(R.id.ll_gifgroup);
            classIcon = (ImageView) v.findViewById(R.id.tv_classimg);
            mainLayout = (TextView) v.findViewById(R.id.vw_layout_main);
            listLayout = (TextView) v.findViewById(R.id.vw_layout_list);
        }
    }

    /**
     * Holds the views of a type 2 row inflated from item_news_one_gif, including the play button
     * drawn over the cover.
     */
    private class GifOneViewHolder extends RecyclerView.ViewHolder {
        CinctureTextView title;
        ImageView cover;
        TextView timeText;
        TextView lookCount;
        TextView commentCount;
        ImageButton playButton;
        LinearLayout gifLayout;
        ImageView classIcon;
        TextView mainLayout;
        TextView listLayout;

        public GifOneViewHolder(View v) {
            super(v);
            title = (CinctureTextView) v.findViewById(R.id.tv_title);
            cover = (ImageView) v.findViewById(R.id.iv_newsimg);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            lookCount = (TextView) v.findViewById(R.id.tv_look);
            commentCount = (TextView) v.findViewById(R.id.tv_comment);
            playButton = (ImageButton) v.findViewById(R.id.ib_imgplay);
            gifLayout = (LinearLayout) v.findViewById(R.id.ll_newsonegif);
            classIcon = (ImageView) v.findViewById(R.id.tv_classimg);
            mainLayout = (TextView) v.findViewById(R.id.vw_layout_main);
            listLayout = (TextView) v.findViewById(R.id.vw_layout_list);
        }
    }

    /**
     * Holds the views of a type 1 row inflated from item_news_nomal.
     */
    private class NormalNewsViewHolder extends RecyclerView.ViewHolder {
        CinctureTextView title;
        ImageView cover;
        TextView timeText;
        TextView lookCount;
        TextView commentCount;
        LinearLayout normalLayout;
        ImageView classIcon;
        TextView mainLayout;
        TextView listLayout;

        public NormalNewsViewHolder(View v) {
            super(v);
            title = (CinctureTextView) v.findViewById(R.id.tv_title);
            cover = (ImageView) v.findViewById(R.id.iv_newsimg);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            lookCount = (TextView) v.findViewById(R.id.tv_look);
            commentCount = (TextView) v.findViewById(R.id.tv_comment);
            normalLayout = (LinearLayout) v.findViewById(R.id.ll_newsnomal);
            classIcon = (ImageView) v.findViewById(R.id.tv_classimg);
            mainLayout = (TextView) v.findViewById(R.id.vw_layout_main);
            listLayout = (TextView) v.findViewById(R.id.vw_layout_list);
        }
    }

    /**
     * Holds the no-data layout used for type 0; it has nothing to bind.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    public NewsRecommendAdapter(Context context, List<HomeRecommendBean> list, boolean showMain) {
        this.context = context;
        this.items = list;
        this.expandedStates = new SparseBooleanArray();
        this.showMain = showMain;
    }

    /**
     * Cuts the url just before its last .gif, so a/b.gif becomes a/b, and a/b.gif?x=1 becomes a/b
     * too. Without .gif, lastIndexOf gives -1 and substring(0, -1) throws, so the url is returned
     * unchanged. A null url takes the same catch path and returns null.
     */
    private String stripGif(String url) {
        try {
            return url.substring(0, url.lastIndexOf(".gif"));
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * A null or empty url loads nothing, leaving whatever the view already shows, such as the
     * color_f7f7f7 fill set just before in bindNormal and bindGifGroup.
     */
    private void loadIcon(String url, ImageView icon) {
        if (url != null && !url.isEmpty()) {
            ImageDisplayHelper.displayGrayFade(url, icon);
        }
    }

    /**
     * Fills a GIF-group row. The whole group layout opens NewsInfoActivity with the news id, and
     * the count label embeds pic_num, so a value of 12 puts 12 into the view-all text.
     */
    private void bindGifGroup(GifGroupViewHolder holder, NewsListBean news) throws IOException {
        if (showMain) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", news.getId());
                context.startActivity(intent);
            }
        });
        holder.moreCountText.setText("查看全部" + news.getPic_num() + "张GIF图");
        holder.commentCount.setText(String.valueOf(news.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(news.getUpdated_at()));
        holder.title.setText(news.getTitle());
        holder.lookCount.setText(String.valueOf(news.getView_num()));
        // Resetting the cover to a flat colour before loading means that, when the icon url is
        // missing, a recycled row shows this colour rather than the previous row's cover.
        holder.cover.setImageResource(R.color.color_f7f7f7);
        loadIcon(news.getIcon(), holder.cover);
        loadIcon(news.getClassify_icon(), holder.classIcon);
    }

    /**
     * Fills a normal row with the same counters, date, title and icon steps as the group row, but
     * without the GIF count; a tap on normalLayout opens NewsInfoActivity with the news id.
     */
    private void bindNormal(NormalNewsViewHolder holder, NewsListBean news) throws IOException {
        if (showMain) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }
        holder.commentCount.setText(String.valueOf(news.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(news.getUpdated_at()));
        holder.title.setText(news.getTitle());
        holder.lookCount.setText(String.valueOf(news.getView_num()));
        holder.cover.setImageResource(R.color.color_f7f7f7);
        loadIcon(news.getIcon(), holder.cover);
        loadIcon(news.getClassify_icon(), holder.classIcon);
        holder.normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", news.getId());
                context.startActivity(intent);
            }
        });
    }

    private void bindGifOne(GifOneViewHolder holder, final NewsListBean news, final int position) throws IOException {
        // The cover keeps the icon's aspect ratio across the full screen width. For example, with
        // a 1080 px screen and an icon_scale of 0.75, the height is (int)(1080 × 0.75) = 810.
        float scale = news.getIcon_scale();
        int width = DisplayUtil.getScreenWidth();
        final int height = (int) (((float) width) * scale);
        // A one-element array lets the background task hand its drawable to the play-button
        // listener. The listener reads it only when tapped, so it uses whatever the task has
        // stored by then, which is null if the task has not finished.
        final Drawable[] cachePlaceholder = new Drawable[1];
        // Decodes the icon drawable off the UI thread; nothing in the bind waits for it.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                cachePlaceholder[0] = BitmapUtils.loadDrawable(news.getIcon());
            }
        });
        // The stripped url is passed below as the loader signature, so the played GIF is keyed by
        // the address without its .gif ending.
        final String glideUrl = stripGif(news.getIcon());
        boolean mainLayoutVisible = showMain;
        boolean ifPlay = false;
        if (mainLayoutVisible) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }
        // SparseBooleanArray.get returns false for an unknown key, so an empty map and an
        // untouched position both count as not played.
        boolean isExpanded = expandedStates.size() > 0 ? expandedStates.get(position) : false;
        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        // A zero or negative screen width or scale falls back to a fixed 1080 × 810 pixel cover.
        // The HEIGHT extra sent on a row tap still carries the computed height, not 810.
        if (width <= 0 || height <= 0) {
            params.width = 1080;
            params.height = 810;
        } else {
            params.height = height;
            params.width = width;
        }
        holder.cover.setLayoutParams(params);
        // This is an inclusive window check: with the defaults 0 and 6, positions 0 through 6 are
        // inside and position 7 is outside.
        Boolean isPlayVisible = position >= this.startIndex && position <= this.endIndex;
        holder.commentCount.setText(String.valueOf(news.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(news.getUpdated_at()));
        holder.title.setText(news.getTitle());
        holder.lookCount.setText(String.valueOf(news.getView_num()));
        loadIcon(news.getClassify_icon(), holder.classIcon);
        // Inside the window, a position that was played keeps its button hidden, and the cover is
        // not reloaded, so the image already in the view stays. An unplayed position shows the
        // button over the static icon.
        if (isPlayVisible) {
            if (isExpanded) {
                holder.playButton.setVisibility(View.GONE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                if (Objects.equals(items.get(position).getInfo().getIcon(), news.getIcon())) {
                    loadIcon(news.getIcon(), holder.cover);
                } else {
                    loadIcon(items.get(position).getInfo().getIcon(), holder.cover);
                }
            }
        } else {
            // Outside the window, the row goes back to the static icon with its button, and its
            // played flag is cleared. Scrolling back into the window therefore needs another tap
            // to animate it.
            holder.playButton.setVisibility(View.VISIBLE);
            if (Objects.equals(items.get(position).getInfo().getIcon(), news.getIcon())) {
                loadIcon(news.getIcon(), holder.cover);
            } else {
                loadIcon(items.get(position).getInfo().getIcon(), holder.cover);
            }
            expandedStates.put(position, false);
        }
        // If looking up the icon in Universal Image Loader's disk cache succeeds, the tap plays
        // the GIF from that file. If the lookup throws, ifPlay stays false and the tap loads from
        // the url instead. A null icon sets ifPlay with no file, so the tap takes the file branch
        // with file2 null.
        File file;
        if (news.getIcon() != null) {
            file = null;
            try {
                file = new File(ImageLoader.getInstance().getDiskCache().get(news.getIcon()).getPath());
                ifPlay = true;
            } catch (Exception e) {
                // 无缓存文件时改用网址加载
            }
        } else {
            file = null;
            ifPlay = true;
        }
        // These final copies let the anonymous click listener capture values that were decided
        // above.
        final boolean ifPlay2 = ifPlay;
        final File file2 = file;

        // A tap loads the animated GIF into the cover with all disk caching and no animation,
        // using the background-loaded drawable as the placeholder. It then records the position as
        // played and hides the button, which later binds inside the window respect.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifPlay2) {
                    ImageLoaderManager.with(context).load(file2).asGif().placeholder(cachePlaceholder[0]).diskCacheStrategy(DiskCacheMode.ALL).dontAnimate().signature(new StringKey(glideUrl)).into(holder.cover);
                } else {
                    ImageLoaderManager.with(context).load(news.getIcon()).asGif().placeholder(cachePlaceholder[0]).diskCacheStrategy(DiskCacheMode.ALL).dontAnimate().signature(new StringKey(glideUrl)).into(holder.cover);
                }

                expandedStates.put(position, true);
                holder.playButton.setVisibility(View.GONE);
            }
        });
        // A row tap opens NewsInfoActivity with the news id and the computed cover height.
        holder.gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", news.getId());
                intent.putExtra("com.quabevik.appstore.HEIGHT", height);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sets the inclusive window that bindGifOne reads on later binds. Rows already on screen keep
     * their state until they are bound again.
     */
    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Info types 1, 2 and 3 pass through unchanged. Any other type, and any exception from a
     * missing item or a null info, map to 0, which onCreateViewHolder turns into the no-data row.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            int type = items.get(position).getInfo().getType();
            if (type == 1) {
                return 1;
            } else if (type == 2) {
                return 2;
            } else if (type == 3) {
                return 3;
            } else {
                return 0;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * When the RecyclerView uses a GridLayoutManager, every view type gets a span size of 1, so
     * each row occupies a single span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 1;
                        case 2:
                            return 1;
                        case 3:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // Logs the play window and the position on every bind, which helps trace why a GIF row
            // kept or lost its played state.
            Logger.info("mStartIndex = " + this.startIndex + "   mEndIndex = " + this.endIndex + "  position = " + position);
            // The holder class was chosen in onCreateViewHolder from this same item's type, so
            // each binder receives the info object matching its layout.
            NewsListBean news = items.get(position).getInfo();
            if (holder instanceof NormalNewsViewHolder) {
                NormalNewsViewHolder normalNewsViewHolder = (NormalNewsViewHolder) holder;
                bindNormal(normalNewsViewHolder, news);
            } else if (holder instanceof GifOneViewHolder) {
                GifOneViewHolder gifOneViewHolder = (GifOneViewHolder) holder;
                bindGifOne(gifOneViewHolder, news, position);
            } else if (holder instanceof GifGroupViewHolder) {
                GifGroupViewHolder gifGroupViewHolder = (GifGroupViewHolder) holder;
                bindGifGroup(gifGroupViewHolder, news);
            } else {
                bindNoData();
            }
        } catch (IOException e) {
            bindNoData();
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mirrors the codes from getItemViewType. Inflating with the parent and attachToRoot false
        // lets the XML root's layout params apply without adding the view twice.
        switch (viewType) {
            case 1 :
                View convertView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_nomal, parent, false);
                return new NormalNewsViewHolder(convertView1);
            case 2 :
                View convertView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_one_gif, parent, false);
                return new GifOneViewHolder(convertView2);
            case 3 :
                View convertView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_group, parent, false);
                return new GifGroupViewHolder(convertView3);
            default :
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_nodata_layout, parent, false);
                return new EmptyViewHolder(convertView);
        }
    }

    private void bindNoData() {

    }

    // 获取第一个可见项的位置
    public int firstVisiblePosition(RecyclerView recyclerView) {
        // Defaults to 0 when the manager is none of the three handled kinds.
        int firstVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = layoutManager.findFirstVisibleItemPosition();
            firstVisibleItemPosition = lastPosition;
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            // A staggered layout reports one first-visible position per span, and the smallest of
            // them is returned.
            layoutManager.findFirstVisibleItemPositions(lastPositions);
            int lastPosition = minOf(lastPositions);
            firstVisibleItemPosition = lastPosition;
        }
        return firstVisibleItemPosition;
    }

    // 获取最后一个可见项的位置
    public int lastVisiblePosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            lastVisibleItemPosition = lastPosition;
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            // A staggered layout reports one last-visible position per span, and the largest of
            // them is returned.
            layoutManager.findLastVisibleItemPositions(lastPositions);
            int lastPosition = maxOf(lastPositions);
            lastVisibleItemPosition = lastPosition;
        } else {
            // Any other manager is assumed to show up to the final item.
            lastVisibleItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        // 最后一项时返回前一项的位置
        if (recyclerView.getLayoutManager().getItemCount() - 1 == lastVisibleItemPosition) {
            // When the last visible position is the final item, it is moved back one: with 10
            // items and item 9 visible, the result is 8. With no items, the -1 result equals
            // itemCount - 1, so -2 is returned.
            lastVisibleItemPosition = lastVisibleItemPosition - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int maxOf(int[] nums) {
        int max = Integer.MIN_VALUE;
        for (int num : nums) {
            max = Math.max(max, num);
        }
        return max;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array.
     */
    private int minOf(int[] nums) {
        int min = Integer.MAX_VALUE;
        for (int num : nums) {
            min = Math.min(min, num);
        }
        return min;
    }

}
