/*
 * Feeds a RecyclerView of article rows. For each ArticleBean it shows the picture, content text,
 * creation time and poster name. When the article has comments, it fills a nested comment list
 * with a fresh ArticleCommentAdapter2 built from them. Tapping the picture opens
 * EnlargeImageDetailActivity with the picture url and the image's on-screen position and size.
 * Tapping elsewhere on the row opens ArticleDetailsInfoActivity with the article id. Holders are
 * recycled, so most view visibility is reassigned on every bind instead of being set once.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtil;
import app.util.ImageDisplayHelper;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ArticleBean;
import com.quabevik.appstore.ui.activity.ArticleDetailsInfoActivity;
import com.quabevik.appstore.ui.activity.EnlargeImageDetailActivity;
import com.quabevik.appstore.ui.view.CustomLinearLayoutManager;
import com.quabevik.appstore.ui.view.ItemDivider;

import java.util.List;

public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.ArticleViewHolder> {

    private Context context;
    private List<ArticleBean> articles;
    /**
     * Replaced on every bind of an article that has comments, so it refers only to the adapter of
     * the most recently bound row with comments.
     */
    private ArticleCommentAdapter2 commentAdapter;

    /**
     * Stores the caller's list reference itself, so rows reflect later changes to that list once
     * the adapter is notified.
     */
    public ArticleCommentAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        this.articles = list;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        final ArticleBean article = articles.get(position);
        // A new manager is built per bind because a LayoutManager can be attached to only one
        // RecyclerView at a time. setScrollEnabled(false) turns off scrolling of the nested
        // comment list.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        layoutManager.setScrollEnabled(false);
        holder.commentList.setLayoutManager(layoutManager);
        // An empty comment list hides the whole comment block. A null list would throw here, since
        // isEmpty is called on it directly.
        if (article.getArticle_comments().isEmpty()) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // The lookCount view appears from three comments up: two comments keep it hidden,
            // while three or more show it.
            if (article.getArticle_comments().size() >= 3) {
                holder.lookCount.setVisibility(View.VISIBLE);
            } else {
                holder.lookCount.setVisibility(View.GONE);
            }
            // A transparent divider 3 dp high, converted to pixels by DisplayUtil, serves only as
            // spacing between comment rows.
            ItemDivider itemDivider = new ItemDivider();
            itemDivider.setDividerColor(Color.parseColor("#00000000"));
            itemDivider.setDividerHeight(DisplayUtil.dpToPx(3.0F));
            // Recycled holders keep their decorations, and each addItemDecoration call stacks
            // another one. Without this check, a holder bound three times would space its comments
            // by 9 dp instead of 3.
            if (holder.commentList.getItemDecorationCount() == 0) {
                holder.commentList.addItemDecoration(itemDivider);
            }
            // Each bind attaches a fresh adapter over this article's own comment list, so a
            // recycled holder never shows the previous article's comments.
            commentAdapter = new ArticleCommentAdapter2(context, article.getArticle_comments());
            holder.commentList.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
        }
        // The picture is requested even when its url is empty; in that case the view is hidden a
        // few steps below.
        ImageDisplayHelper.displayGrayFade(article.getPicture_url(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationOnScreen fills index 0 with x and index 1 with y. These values,
                // together with the view's current width and height, are sent as extras next to
                // the image url.
                Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                intent.putExtra("images", article.getPicture_url());
                int[] location = new int[2];
                holder.image.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", holder.image.getWidth());
                intent.putExtra("height", holder.image.getHeight());
                context.startActivity(intent);
            }
        });
        // An empty url hides the picture, and a non-empty one shows it again on a recycled holder.
        // The click listener above is set in both cases.
        if (article.getPicture_url().isEmpty()) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
        }
        holder.title.setText(article.getContent());
        holder.time.setText(article.getCreated_at());
        // An is_anonymity value of 2 prefixes anonymity_name with a fixed label; any other value
        // shows the name unchanged.
        if (article.getIs_anonymity() == 2) {
            holder.name.setText("匿名" + article.getAnonymity_name());
        } else {
            holder.name.setText(article.getAnonymity_name());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ArticleDetailsInfoActivity.class);
                // The extra named ArticleBean carries only the article id, not the bean object.
                intent.putExtra("ArticleBean", article.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not turned
        // into layout params at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_anonymous_list, null);
        return new ArticleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return articles == null ? 0 : articles.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding only sets their content.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        RecyclerViewFinal commentList;
        LinearLayout commentLayout;
        ImageView image;
        TextView lookCount;
        TextView name;
        TextView time;
        TextView title;

        public ArticleViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_newsimg);
            time = (TextView) v.findViewById(R.id.tv_time);
            name = (TextView) v.findViewById(R.id.tv_name);
            title = (TextView) v.findViewById(R.id.tv_title);
            commentList = (RecyclerViewFinal) v.findViewById(R.id.lv_commentlist);
            lookCount = (TextView) v.findViewById(R.id.tv_look);
            commentLayout = (LinearLayout) v.findViewById(R.id.erticle_comment_layout);
        }
    }
}
