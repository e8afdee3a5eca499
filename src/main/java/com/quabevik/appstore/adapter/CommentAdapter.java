/*
 * Displays an article's comments in a RecyclerView and lets a logged-in user praise a comment or
 * take the praise back. When a row is bound, its views are filled from a CommentInfo.ResultSetBean
 * and click handlers are attached for praise, reply and image enlargement. The adapter is also the
 * presenter's PraiseCallback: a click updates the row at once and starts one request, and the
 * matching callback later writes the result into the model. The praising and position fields link
 * that single in-flight request to its row.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.ui.activity.AddArticleActivity;
import com.quabevik.appstore.ui.activity.EnlargeImageDetailActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.view.MyTextView;

import java.util.List;

import contract.PraiseCallback;
import contract.PraisePresenter;
import model.CommentPraiseModel;
import presenter.CommentPraisePresenter;
import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.ToastUtils;
import app.util.UserManager;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> implements PraiseCallback {
    private List<CommentInfo.ResultSetBean> comments;
    private Activity activity;
    private PraisePresenter praisePresenter;
    /**
     * True from a praise click until any of the four callbacks runs, so only one request across
     * all rows can be pending at a time.
     */
    private boolean praising = false;
    /**
     * Row of the pending request, which every callback reads; this is separate from the position
     * parameter of onBindViewHolder.
     */
    private int position;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
        // The presenter is given this adapter as its callback, so request results come back
        // through the onPraise and onCancelPraise methods below.
        this.praisePresenter = new CommentPraisePresenter(new CommentPraiseModel(), this);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML layout params, so full-width, wrap-content
        // params are set on the next lines.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_articleinfo_comment_list, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new CommentViewHolder(view);
    }


    /**
     * A null or empty list keeps the previous data but still refreshes the view.
     */
    public void setComments(List<CommentInfo.ResultSetBean> comments) {
        if (comments != null && comments.size() != 0) {
            this.comments = comments;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the list object stored by setComments, so the caller's list grows too;
     * nothing is added if setComments never stored a list.
     */
    public void addComments(List<CommentInfo.ResultSetBean> temps) {
        if (comments != null && temps != null && temps.size() != 0) {
            comments.addAll(temps);
        }
        notifyDataSetChanged();

    }

    /**
     * No rebind is needed because the click already showed the new state; this brings the model
     * into line, e.g. zan 5 was shown as 6 and now becomes 6.
     */
    @Override
    public void onPraiseSuccess() {
        comments.get(position).setIsPraise(true);
        comments.get(position).setZan(comments.get(position).getZan() + 1);
        praising = false;
    }

    @Override
    public void onPraiseFailed(int code, String message) {
        comments.get(position).setIsPraise(false);
        notifyItemChanged(position);
        praising = false;
    }

    @Override
    public void onCancelPraiseSuccess() {
        // Mirrors onPraiseSuccess, lowering the stored count to match what the click already
        // showed.
        comments.get(position).setIsPraise(false);
        comments.get(position).setZan(comments.get(position).getZan() - 1);
        praising = false;
    }

    @Override
    public void onCancelPraiseFailed(int code, String message) {
        // The rebind shows the praised state and the unchanged count again.
        comments.get(position).setIsPraise(true);
        notifyItemChanged(position);
        praising = false;
    }

    private void updatePraiseState(CommentViewHolder holder, boolean isPraise, String count) {
        holder.praiseButton.setSelected(isPraise);
        holder.praiseCount.setText(count);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        final CommentInfo.ResultSetBean comment = comments.get(position);
        // An anonymity value of 2 prefixes the user name with a fixed label; any other value shows
        // the bare name.
        if (comment.getIsAnonymity() == 2) {
            holder.userName.setText("匿名" + comment.getUser_name());
        } else {
            holder.userName.setText(comment.getUser_name());
        }
        holder.praiseCount.setText(String.valueOf(comment.getZan()));
        String date = comment.getTime();
        // An empty time gets a fixed fallback; otherwise everything from the last colon on is cut,
        // so "12:30:45" shows as "12:30".
        if (TextUtils.isEmpty(date)) {
            date = "2016-01-01 00:00";
        } else {
            date = date.substring(0, date.lastIndexOf(":"));
        }
        holder.date.setText(date);
        holder.content.setText(comment.getContents());
        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // A blank or whitespace-only URL hides the image view, so a recycled row shows no old
        // picture.
        if (comment.getPicture_url().trim().equals("")) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayGrayFade(comment.getPicture_url(), holder.image);
        }
        holder.floor.setText(comment.getFloor() + "楼");

        if (comment.isIsPraise()) {
            holder.praiseButton.setSelected(true);
        } else {
            holder.praiseButton.setSelected(false);
        }

        holder.praiseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user who is not logged in gets a toast and is sent to the login screen, and no
                // request is made.
                if (!UserManager.isLogin()) {
                    ToastUtils.showShortResToast(activity, R.string.please_login);
                    AppNavigator.navigateForResult(activity, LoginActivity.class, Activity.RESULT_CANCELED);
                } else {
                    // A second tap while any request is pending is ignored.
                    if (praising) {
                        return;
                    }
                    praising = true;
                    // Saved so the callback can find this row after the request returns.
                    CommentAdapter.this.position = position;
                    CommentInfo.ResultSetBean bean = comments.get(CommentAdapter.this.position);
                    // Update the button right away; the callbacks settle the final state
                    if (bean.isIsPraise()) {
                        updatePraiseState(holder, false, String.valueOf(bean.getZan() - 1));
                        // Sends the comment id and the current user's id; the button is already
                        // unselected and shows the count minus one.
                        praisePresenter.cancelPraise(activity, comment.getId(), UserManager.getCurrentUser().getUser_id());
                    } else {
                        updatePraiseState(holder, true, String.valueOf(bean.getZan() + 1));
                        praisePresenter.praise(activity, comment.getId(), UserManager.getCurrentUser().getUser_id());
                    }
                }
            }
        });

        holder.replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddArticleActivity.class);
                // Opens the composer for the comment's mid, pre-filled with "@name:" to address
                // the reply.
                intent.putExtra("article_id", comment.getMid());
                intent.putExtra("replyContent", "@" + comment.getUser_name() + ":");
                activity.startActivity(intent);
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EnlargeImageDetailActivity.class);
                intent.putExtra("images", comment.getPicture_url());
                // The thumbnail's on-screen position and size are passed with the image URL to the
                // enlarge screen.
                final int[] location = new int[2];
                holder.image.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", holder.image.getWidth());
                intent.putExtra("height", holder.image.getHeight());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // With no list stored yet, the adapter shows no rows.
        if (comments == null) {
            return 0;
        } else {
            return comments.size();
        }
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets their
     * contents.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView userName;
        MyTextView content;
        TextView date;
        ImageButton praiseButton;
        TextView praiseCount;
        TextView replyButton;
        TextView floor;

        public CommentViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_newsimg);
            userName = (TextView) view.findViewById(R.id.tv_name);
            content = (MyTextView) view.findViewById(R.id.tv_title);
            date = (TextView) view.findViewById(R.id.comment_date_tv);
            praiseButton = (ImageButton) view.findViewById(R.id.comment_praise_btn);
            praiseCount = (TextView) view.findViewById(R.id.comment_praise_count_tv);
            replyButton = (TextView) view.findViewById(R.id.tv_reply);
            floor = (TextView) view.findViewById(R.id.comment_flot);
        }
    }
}
