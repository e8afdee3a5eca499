/*
 * Shows a list of comments, each with author, avatar, trimmed time, level, a VIP icon, a praise
 * toggle with its count, and a reply button. A praise click updates the row at once, then asks the
 * praise presenter to send the request. The adapter, as the presenter's callback, writes the
 * result back into the comment list. The selectedPos and praising fields tie each callback to the
 * row that started it, so only one praise request is pending at a time.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.view.MyTextView;

import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.InputMethodUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import contract.PraisePresenter;
import contract.PraiseCallback;
import model.CommentPraiseModel;
import presenter.CommentPraisePresenter;

import java.util.List;

public class CommentAdapter3 extends BaseAdapter implements PraiseCallback {
	private Context context;
	private List<CommentInfo.ResultSetBean> comments;
	private EditText replyInput;
	private ReplyListener replyListener;
	private PraisePresenter praisePresenter;
	/**
	 * Index into comments of the row whose praise request is pending; every praise callback reads
	 * it.
	 */
	private int selectedPos;
	// Blocks further praise clicks until the pending request has answered
	private boolean praising = false;


	/**
	 * A null or empty list leaves comments null, so getCount reports zero until updateComments
	 * supplies data. The context must be an Activity, since the click handlers cast it to one.
	 */
	public CommentAdapter3(Context mContext, List<CommentInfo.ResultSetBean> comments, EditText commentEd,ReplyListener listener) {
		this.context = mContext;
		this.replyInput = commentEd;
		this.replyListener = listener;
		praisePresenter = new CommentPraisePresenter(new CommentPraiseModel(), this);
		if (comments == null || comments.size() == 0) return;
		this.comments = comments;
	}

	private void updatePraiseView(CommentViewHolder holder, boolean isPraise, String text) {
		holder.praiseBtn.setSelected(isPraise);
		holder.praiseCount.setText(text);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when convertView is null; its holder is kept in the view's
		// tag so reused rows skip the lookups.
		final CommentInfo.ResultSetBean comment = comments.get(position);
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_comment_news_list, null);
			holder = new CommentViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.comment_user_face_img);
			holder.userName = (TextView) convertView.findViewById(R.id.comment_user_name_tv);
			holder.content = (MyTextView) convertView.findViewById(R.id.comment_content_tv);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date_tv);
			holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.rl_praise);
			holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.comment_praise_btn);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count_tv);
			holder.replyBtn = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_level_icon);
			holder.userState = (TextView) convertView.findViewById(R.id.comment_user_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder)convertView.getTag();
		}

		holder.userName.setText(comment.getUser_name());
		holder.praiseCount.setText(String.valueOf(comment.getZan()));
		String str = comment.getTime();
		// The time is cut at its last colon to drop the seconds, so "12:30:45" becomes "12:30"; an
		// empty time falls back to a fixed string.
		if (TextUtils.isEmpty(str)){
			str="2016-01-01 00:00";
		}else {
			str=str.substring(0, str.lastIndexOf(":"));
		}
		holder.date.setText(str);
		holder.content.setText(comment.getContents());
		holder.userState.setText(String.valueOf(comment.getLevel()));
		if (comment.isVip()){
			holder.vipIcon.setVisibility(View.VISIBLE);
		}else {
			holder.vipIcon.setVisibility(View.GONE);
		}
		ImageDisplayHelper.displayLogo(comment.getFace(),holder.face);
		// Both branches set the state because a reused row may still show the previous comment's
		// state.
		if (comment.isIsPraise()) {
			holder.praiseBtn.setSelected(true);
		} else {
			holder.praiseBtn.setSelected(false);
		}
		final CommentViewHolder viewHolder = holder;
		holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen for a result, and no
				// request is made.
				if (!UserManager.isLogin()){
					ToastUtils.showShortResToast(context,R.string.please_login);
					AppNavigator.navigateForResult((Activity) context, LoginActivity.class, 0);
					return;
				}
				// While a request is pending, clicks on any row are ignored, since selectedPos can
				// track only one row.
				if (praising) return;
				praising = true;

				selectedPos = position;
				CommentInfo.ResultSetBean rs = comments.get(selectedPos);
				try {
					if (rs.isIsPraise()) {
						// The view changes before any reply arrives: with zan 5 and not praised,
						// the row shows 6 and selected. The model changes only in the callbacks.
						updatePraiseView(viewHolder,false,String.valueOf(rs.getZan()-1));
						praisePresenter.cancelPraise(context,comment.getId(), UserManager.getCurrentUser().getUser_id());
					}else {
						updatePraiseView(viewHolder,true,String.valueOf(rs.getZan()+1));
						praisePresenter.praise(context,comment.getId(), UserManager.getCurrentUser().getUser_id());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		holder.replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reply needs a non-empty author name; the input is filled with "@name:" and the
				// keyboard is opened.
				if (comment.getUser_name().length()>0){
					if (replyListener!=null) {
						replyListener.onReply();
					}
					if (replyInput!=null) {
						replyInput.setText("@"+comment.getUser_name()+":");
						InputMethodUtil.showKeyboard((Activity) context,replyInput);
					}
				}
			}
		});
		return convertView;
	}

	public void updateComments(List<CommentInfo.ResultSetBean> data) {
		// Null or empty data is ignored, so the current list stays shown.
		if (data == null || data.size() == 0) return;
		comments = data;
		notifyDataSetChanged();
	}

	@Override
	public void onPraiseSuccess() {
		// Only the model is updated, because the row already shows the new state.
		comments.get(selectedPos).setIsPraise(true);
		comments.get(selectedPos).setZan(comments.get(selectedPos).getZan()+1);
		praising = false;
	}

	@Override
	public void onCancelPraiseSuccess() {
		comments.get(selectedPos).setIsPraise(false);
		comments.get(selectedPos).setZan(comments.get(selectedPos).getZan()-1);
		praising = false;
	}

	@Override
	public void onCancelPraiseFailed(int errorType, String errorMsg) {
		// The comment is marked praised again and the list is refreshed, so the row is rebound
		// from the unchanged zan and the earlier view change is undone.
		comments.get(selectedPos).setIsPraise(true);
		notifyDataSetChanged();
		praising = false;
	}

	@Override
	public void onPraiseFailed(int errorType, String errorMsg) {
		// The same rollback for a failed praise: with zan 5 the row goes from 6 and selected back
		// to 5 and unselected.
		comments.get(selectedPos).setIsPraise(false);
		notifyDataSetChanged();
		praising = false;
	}

	static class CommentViewHolder {
		ImageView face;
		TextView date;
		TextView userName;
		MyTextView content;
		TextView userState;
		ImageButton praiseBtn;
		TextView praiseCount;
		ImageView vipIcon;
		TextView replyBtn;
		RelativeLayout praiseLayout;
	}

	/**
	 * Called before the reply input is filled, so the host can react to a reply click.
	 */
	public interface ReplyListener {
		void onReply();
	}

}
