/*
 * Shows a list of user comments in a RecyclerView and lets a logged-in user praise or un-praise a
 * comment, or start a reply. setComments and appendComments supply the list, and onBindViewHolder
 * fills each row from it. A praise click records the row position, changes the button and count on
 * screen at once, and sends the request through the presenter. The presenter reports back through
 * the PraiseCallback methods below, which update the model at that stored position and clear the
 * loading flag. In Part mode at most five rows are shown and long text is cut to three lines.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.view.MyTextView;

import model.CommentPraiseModel;
import presenter.CommentPraisePresenter;
import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentViewHolder> implements contract.PraiseCallback{

    /**
     * Part limits the list to five rows, shortens text and ignores appendComments. All shows every
     * comment.
     */
    public static enum CommentMode{Part,All}

    private List<CommentInfo.ResultSetBean> comments;

    private Context context;

    private CommentMode mode = CommentMode.Part;

    private contract.PraisePresenter presenter;

    /**
     * Set when a praise click sends a request and cleared by each of the four callbacks. A click
     * that comes while it is set is ignored, so only one request is in flight and the single
     * position field stays valid.
     */
    private boolean loading = false;

    /**
     * Index of the row whose praise request is pending. The callbacks read it to find which model
     * to update.
     */
    private int position;
    private EditText inputEdit;

    public CommentAdapter2(Context context, CommentMode mode, EditText inputEdit){
        this.context = context;
        this.mode = mode;
        this.inputEdit=inputEdit;
        presenter = new CommentPraisePresenter(new CommentPraiseModel(),this);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout params are set by hand on the next
        // line to fill the width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_news_list, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {

        final CommentInfo.ResultSetBean comment = comments.get(position);
        holder.nameText.setText(comment.getUser_name());
        holder.praiseCountText.setText(String.valueOf(comment.getZan()));
        String time = comment.getTime();
        if(TextUtils.isEmpty(time)){
            time = "2016-01-01 00:00";
        }else{
            // Drops everything from the last colon on, so "12:30:45" shows as "12:30".
            time = time.substring(0, time.lastIndexOf(":"));
        }

        holder.dateText.setText(time);

        holder.contentText.setText(comment.getContents());
        holder.stateText.setText(String.valueOf(comment.getLevel()));
        if(comment.isVip()){
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else{
            holder.vipIcon.setVisibility(View.GONE);
        }
        if(mode == CommentMode.Part){
            // Posting waits until the view has been laid out, so getLineCount and getLayout return
            // real values.
            holder.contentText.post(new Runnable() {
                 @Override
                 public void run() {
                     if (holder.contentText.getLineCount() > 3) {

                         // getLineEnd(2) is the offset just after the third line. Two more chars
                         // are cut to make room for "...". For example, an end of 60 keeps 58
                         // chars and shows 61.
                         int index = holder.contentText.getLayout().getLineEnd(2);
                         String content = comment.getContents().substring(0, index - 2);
                         content += "...";
                         holder.contentText.setText(content);
                     }
                }
            });
        }
        ImageDisplayHelper.displayLogo(comment.getFace(), holder.faceImage);
        if(comment.isIsPraise()){
            holder.praiseButton.setSelected(true);
        }else{
            holder.praiseButton.setSelected(false);
        }
        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLogin()) {
                    ToastUtils.showShortResToast(context, R.string.please_login);
                    AppNavigator.navigateForResult((Activity) context, LoginActivity.class, 0);
                    return;
                }
                if (loading)
                    return;
                loading = true;
                // position is the index this row was bound with, taken from the bind call.
                CommentAdapter2.this.position = position;
                CommentInfo.ResultSetBean current = CommentAdapter2.this.comments.get(CommentAdapter2.this.position);
                // The button and count change at once, by one up or down, but the model is only
                // changed when the request succeeds.
                if (current.isIsPraise()) {
                    //取消评论点赞
                    //将按钮设置为取消选择
                    setPraiseState(holder, false, String.valueOf(current.getZan() - 1));
                    presenter.cancelPraise(context, comment.getId(), UserManager.getCurrentUser().getUser_id());
                } else {
                    //点赞 将按钮设置为选择
                    setPraiseState(holder, true, String.valueOf(current.getZan() + 1));
                    presenter.praise(context, comment.getId(), UserManager.getCurrentUser().getUser_id());
                }
            }
        });
        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the input with "@name:" and then opens the keyboard so the reply can be
                // typed straight after it.
                inputEdit.setText("@"+comment.getUser_name()+":");
                showKeyboard((Activity) context, inputEdit);
            }
        });

    }
    /**
     * Makes the field focusable and focuses it, forces the soft keyboard to show, and puts the
     * cursor after any existing text.
     */
    public static void showKeyboard(Activity activity,EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        editText.setSelection(editText.getText().length());//将光标移至文字末尾

    }
    /**
     * Changes only the views. The model is left for the callbacks to update.
     */
    private void setPraiseState(CommentViewHolder holder, boolean selected, String count){
        holder.praiseButton.setSelected(selected);
        holder.praiseCountText.setText(count);
    }

    @Override
    public int getItemCount() {
        // comments is null until the first non-empty setComments.
        if (comments == null)
            return 0;
        if (mode == CommentMode.Part) {
            // With eight comments in Part mode, five rows are shown.
            return comments.size() > 5 ? 5 : comments.size();
        } else
            return comments.size();
    }


    public void setComments(List<CommentInfo.ResultSetBean> comments) {
        // A null or empty list is ignored, so the rows already shown stay in place.
        if(comments==null||comments.size()==0){
            return;
        }
        // The list is kept by reference, so appendComments adds to the caller's own list.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public void onPraiseSuccess() {
        // The model is brought in line with what the row already shows, so no rebind is needed.
        comments.get(position).setIsPraise(true);
        comments.get(position).setZan(comments.get(position).getZan() + 1);
        loading = false;
    }

    @Override
    public void onPraiseFailed(int code, String message) {
        // Sets the flag back to false and rebinds the row. The count is redrawn from zan, which
        // was never raised.
        comments.get(position).setIsPraise(false);
        notifyItemChanged(position);
        loading = false;
    }

    @Override
    public void onCancelPraiseSuccess() {
        // The model takes the lower count that the row already shows.
        comments.get(position).setIsPraise(false);
        comments.get(position).setZan(comments.get(position).getZan() - 1);
        loading = false;
    }

    @Override
    public void onCancelPraiseFailed(int code, String message) {
        // Sets the flag back to true and rebinds the row, which shows the count again from the
        // unchanged zan.
        comments.get(position).setIsPraise(true);
        notifyItemChanged(position);
        loading = false;
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the layout
     * again.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView faceImage;
        TextView nameText;
        MyTextView contentText;
        TextView dateText;
        TextView replyText;
        ImageButton praiseButton;
        TextView praiseCountText;
        ImageView vipIcon;
        TextView stateText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            faceImage = (ImageView) itemView.findViewById(R.id.comment_user_face_img);
            nameText = (TextView) itemView.findViewById(R.id.comment_user_name_tv);
            contentText = (MyTextView) itemView.findViewById(R.id.comment_content_tv);
            dateText = (TextView) itemView.findViewById(R.id.comment_date_tv);
            praiseButton = (ImageButton) itemView.findViewById(R.id.comment_praise_btn);
            praiseCountText = (TextView) itemView.findViewById(R.id.comment_praise_count_tv);
            replyText= (TextView) itemView.findViewById(R.id.tv_reply);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_level_icon);
            stateText = (TextView) itemView.findViewById(R.id.comment_user_state_tv);
        }
    }

    public void appendComments(List<CommentInfo.ResultSetBean> newComments){
        // Appends only in All mode, only after a list exists and only when there are new items.
        // The whole list is then rebound.
        if(mode == CommentMode.Part)
            return;
        if(comments != null && newComments != null && newComments.size() != 0){
            comments.addAll(newComments);
            notifyDataSetChanged();
        }
    }


}
