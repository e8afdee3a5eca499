/*
 * Shows at most three article comments in a RecyclerView, each row with author, trimmed time, text
 * and floor number. The constructor keeps the context and list only when the list is non-empty.
 * Otherwise both fields stay null, getItemCount reports zero and RecyclerView never asks for a
 * row, so the create and bind methods can rely on both fields being set.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ArticleCommentBean;

import java.util.List;

public class ArticleCommentAdapter2 extends RecyclerView.Adapter<ArticleCommentAdapter2.ArticleCommentViewHolder> {
    private List<ArticleCommentBean> comments;
    private Context context;

    public ArticleCommentAdapter2(Context activity, List<ArticleCommentBean> comments) {
        if (comments != null && comments.size() != 0) {
            this.context = activity;
            this.comments = comments;
        }
    }


    @Override
    public ArticleCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row takes its size only from the params set on the
        // next lines: full width, height wrapping the content.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_article_list, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ArticleCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleCommentViewHolder holder, int position) {
        ArticleCommentBean comment = comments.get(position);

        // An is_anonymity of 2 puts a fixed label before the name; any other value shows the name
        // as it is.
        if (comment.getIs_anonymity() == 2) {
            holder.userName.setText("匿名" + comment.getName());
        } else {
            holder.userName.setText(comment.getName());
        }
        String date = comment.getCreate_time();
        if (TextUtils.isEmpty(date)) {
            date = "2016-01-01 00:00";
        } else {
            // Drops everything from the last colon on, so a value ending "10:20:30" shows as
            // "10:20"; a value with no colon makes lastIndexOf return -1 and substring throws.
            date = date.substring(0, date.lastIndexOf(":"));
        }
        holder.date.setText(date);
        holder.content.setText(comment.getContent());
        holder.floor.setText(comment.getFloor() + "楼");
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        } else if (comments.size() > 3) {
            return 3;
        } else {
            return comments.size();
        }
    }

    static class ArticleCommentViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView content;
        TextView date;
        TextView floor;

        public ArticleCommentViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name_tv);
            content = (TextView) itemView.findViewById(R.id.comment_content_tv);
            date = (TextView) itemView.findViewById(R.id.comment_date_tv);
            floor = (TextView) itemView.findViewById(R.id.comment_flot_tv);
        }
    }


}
