/*
 * Shows the comment list for one game inside GameDetailInfoActivity, lets a signed-in user post a
 * comment, and slides the input bar above the soft keyboard. initData reads the game id from the
 * host activity and creates the shared comment list. initViews wires the button, text watcher,
 * list header and load-more listener, then fetches the first page. loadComments appends each
 * returned page to that list, updates the header count and the activity's tab title, and advances
 * page. After a successful post, submitComment clears the list, resets page to 1 and reloads, so
 * comments, page and lastPageCount are state shared by both request callbacks.
 */
package com.quabevik.appstore.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.LoadMoreListener;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CommentAdapter3;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.CommentInfoResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppNavigator;
import app.util.DisplayUtil;
import app.util.InputMethodUtil;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import callback.ResponseCallback;

import base.BaseFragment2;

public class GameCommentFragment extends BaseFragment2 {
    @BindView(R.id.gvf_comment)
    GridViewFinal mCommentGvf;
    @BindView(R.id.empty_comment_layout)
    LinearLayout mEmptyCommentLl;
    @BindView(R.id.edit_text)
    EditText mCommentEdit;
    @BindView(R.id.btn_comment)
    Button mCommentBtn;

    @BindView(R.id.ll_edcomment)
    LinearLayout mCommentLayout;
    /**
     * Found in the inflated list header during initViews, so loadComments must not run before
     * initViews has set it.
     */
    private TextView commentAmountTv;

    /**
     * Taken from the host activity's game info and sent as "mid" in both the list request and the
     * post request.
     */
    private int gameId;
    /**
     * Refreshed in onResume, so returning from LoginActivity picks up the newly signed-in user
     * before the next list request reads its id.
     */
    private User user;
    private CommentAdapter3 commentAdapter;
    /**
     * Accumulates every loaded page; the same instance is handed to the adapter, so clearing it
     * empties the shown list too.
     */
    private List<CommentInfo.ResultSetBean> comments;
    private GameDetailInfoActivity activity;
    /**
     * Next page to request: it starts at 1 and is incremented after each successful load. After
     * two loads it is 3.
     */
    private int page = 1;
    /**
     * Size of the page just received, compared with per_page (10) in onFinish; reset to 0 after
     * every request, so an error or an empty result reads as a short page.
     */
    private int lastPageCount = 0;

    /**
     * Sends the trimmed text only if validateComment accepts it; the form carries uid, type 1, mid
     * and the contents.
     */
    private void submitComment() {
        String content = mCommentEdit.getText().toString().trim();
        if (!validateComment(content)) {
            return;
        }
        //提交评论
        UserManager.getCurrentUser().getUser_id();
        RequestParams params = createRequestParams("addcomment");
        params.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("type", 1);
        params.addFormDataPart("mid", gameId);
        // Contents is capped at the same 255 characters validateComment enforces, then passed
        // through NetworkUtils.removeWhitespace.
        params.addFormDataPart("contents", NetworkUtils.removeWhitespace(content.length() > 255 ? content.substring(0, 255) : content));

        // The box is emptied as soon as the request is sent, so the typed text is gone whatever
        // the server answers.
        mCommentEdit.setText("");
        HttpRequest.post("https://api.store.example/vrworldapi/api/v1/comment/addcomment", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShortToast(activity, msg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                // Only a nonzero code shows anything. 2000 means posted; 3017 shows a fixed
                // network message; other codes show the server message, or a fallback text when it
                // is null.
                int code = response.getCode();
                if (code != 0) {
                    //成功
                    if (code == 2000) {
                        ToastUtils.showShortToast(activity, "评论成功");
                        //成功后清空评论框
                        mCommentEdit.setText("");
                        //成功后刷新评论列表
                        comments.clear();
                        // Clearing the list and resetting page before reloading makes loadComments
                        // rebuild the adapter from page 1, so the new comment appears without
                        // older pages being appended twice.
                        page = 1;
                        loadComments();
                        //完成任务
                        MyMissionActivity.advanceTaskState("comment");
                    } else {
                        if (response.getMsg() != null) {
                            int response_code = response.getCode();
                            if (response_code == 3017) {
                                ToastUtils.showShortToastOnActivity("网络异常:3017");
                            } else {
                                ToastUtils.showShortToastOnActivity(response.getMsg());
                            }
                        } else {
                            ToastUtils.showShortToast(activity, "暂时无法评论请稍后再试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                //提示失败信息
                ToastUtils.showShortToast(activity, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Returns false, with a toast, for empty text, text over 255 characters, status 2 (frozen) or
     * status 3 (muted); with no current user it returns false silently.
     */
    private boolean validateComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastOnActivity("请先输入评论内容");
            return false;
        }
        if (content.length() > 255) {
            ToastUtils.showLongToastOnActivity("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        }

        User user = UserManager.getCurrentUser();
        if (user != null) {
            if (user.getStatus() == 2) {
                //帐号被冻结
                try {
                    // For a frozen account the stored password is blanked and the user saved
                    // again; any exception is only printed, and the method still returns false.
                    if (UserManager.isLogin()) {
                        user.setPassword("");
                        UserManager.saveUser(user);
                    }
                    ToastUtils.showShortToastOnActivity("您的账号已被冻结，如有任何疑问请联系客服");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return false;
            }
            if (user.getStatus() == 3) {
                //禁言
                ToastUtils.showShortToastOnActivity("您的账号已被禁言,如有任何疑问请联系客服!");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Signed-out users get a toast and LoginActivity started for a result with request code 0;
     * nothing is submitted in that case.
     */
    private void submitOrLogin() {
        if (UserManager.isLogin()) {
            submitComment();
        } else {
            //提示登录并跳转到登录页
            ToastUtils.showShortResToast(activity, R.string.please_login);
            AppNavigator.navigateForResultFromFragment(GameCommentFragment.this, LoginActivity.class, 0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later toast, string lookup and tab update goes through this cast activity, so
        // hosting the fragment in any other activity throws ClassCastException here.
        activity = (GameDetailInfoActivity) getActivity();
        return View.inflate(activity, R.layout.frag_game_comment, null);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserManager.getCurrentUser();
        // Relies on activity having been set in createView.
        gameId = activity.getGameInfo().getId();
        comments = new ArrayList<>();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mCommentBtn.setOnClickListener(this);
        //评论列表加载更多监听器
        mCommentGvf.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a connection no request is made, so page stays unchanged and the same
                // page is asked for on the next load-more.
                if (!NetworkUtils2.isConnected()) {
                    ToastUtils.showShortToastOnActivity(activity.getString(R.string.no_network));
                    mCommentGvf.o();
                    return;
                }
                loadComments();
            }

        });

        //头部
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View commentHeaderView = inflater.inflate(R.layout.public_comment_header_layout, null);
        //将头部添加到评论列表上面
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(42.0F));
        commentHeaderView.setLayoutParams(headerLayoutParams);
        mCommentGvf.h(commentHeaderView);


        commentAmountTv = (TextView) commentHeaderView.findViewById(R.id.comment_amount_tv);
        //注册评论输入框监听
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (text.length() > 0) {
                    mCommentBtn.setEnabled(true);
                } else {
                    mCommentBtn.setEnabled(false);
                }
            }

        };
        mCommentEdit.addTextChangedListener(textWatcher);

        TextView tvToComment = (TextView) commentHeaderView.findViewById(R.id.tv_to_comment);
        tvToComment.setVisibility(View.VISIBLE);

        // Both the header link and the empty-list view empty the box and open the keyboard on it.
        tvToComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentEdit.setText("");
                InputMethodUtil.showKeyboard(activity, mCommentEdit);
            }
        });

        mEmptyCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentEdit.setText("");
                InputMethodUtil.showKeyboard(activity, mCommentEdit);
            }
        });

        // Runs on every layout pass of the input's tree. Keyboard height is root height minus the
        // visible frame's bottom; with root 1920 and bottom 1200 that is 720.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //拿到根布局的可视区域
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取整个窗口的高度
                int screenX = activity.getWindow().getDecorView().getRootView().getHeight();
                //用整个窗口的高度减去根布局的可视区域,得到键盘的高度
                int keywordHeight = screenX - rect.bottom;
                int tranyDistance = keywordHeight;
                if(keywordHeight > 0) {
                    //计算偏移高度
                    // 键盘高度 + 滚动高度(滚动后显示的顶部视图高度), 如果滚动过,滚动高度只需要减去已经滚动的高度
                    tranyDistance = keywordHeight + activity.scrollRange - activity.scrollY;
                }
                // Each pass animates from 0 to the new offset in 100 ms; a hidden keyboard gives
                // 0, which returns the bar to its place.
                ObjectAnimator.ofFloat(mCommentLayout, "translationY", new float[]{0, -tranyDistance})
                        .setDuration(100).start();
            }
        };

        //添加键盘弹出监听
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // The first page is requested only after the header text view and list listeners exist,
        // because the callbacks use them.
        loadComments();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            //发表评论
            case R.id.btn_comment:
                // The keyboard is hidden before the login check, whichever branch follows.
                InputMethodUtil.hideKeyboard(activity, view);
                //判断是否登录,登录了就发评论,没有就跳转到登录页
                submitOrLogin();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        user = UserManager.getCurrentUser();
    }

    /**
     * Fetches page number page, 10 per page, for this game; user_id is added only when signed in.
     */
    public void loadComments() {
        RequestParams params = createRequestParams("getcommentlist");
        params.addFormDataPart("mid", gameId);
        params.addFormDataPart("type", 1);
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", page);
        if (UserManager.isLogin())
            params.addFormDataPart("user_id", user.getUser_id());

        HttpRequest.get("http://api.store.example/vrworldapi/api/v1/comment/getcommentlist", params, new ResponseCallback<CommentInfoResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            public void onSuccess(CommentInfoResponse response) {
                CommentInfo data = response.getData();
                // total drives both the header text and the tab title through format strings from
                // resources.
                int total = data.getTotal();
                String commAmountContent;
                //设置评论数量
                commAmountContent = String.format(activity.getString(R.string.common_detailinfo_after_comment), total);
                commentAmountTv.setText(commAmountContent);

                String panelText = String.format(activity.getString(R.string.common_detailinfo_title), total);
                activity.updateCommentTab(panelText);

                if (mCommentGvf != null) {
                    // A positive total hides the empty view, calls r() and s() on the list, and
                    // appends this page; otherwise the empty view shows and m() is called.
                    if (total > 0) {
                        //隐藏空页面
                        if (mEmptyCommentLl != null) {
                            mEmptyCommentLl.setVisibility(View.GONE);
                        }
                        mCommentGvf.r();
                        mCommentGvf.s();
                        List<CommentInfo.ResultSetBean> comms = data.getResult_set();
                        lastPageCount = comms.size();
                        comments.addAll(comms);
                    } else {
                        //显示空页面
                        if (mEmptyCommentLl != null) {
                            mEmptyCommentLl.setVisibility(View.VISIBLE);
                        }
                        mCommentGvf.m();
                    }

                    // Page 1 builds a fresh adapter over the shared list and sets it; later pages
                    // reuse it and only refresh.
                    if (page == 1) {
                        commentAdapter = new CommentAdapter3(activity, comments, mCommentEdit, new CommentAdapter3.ReplyListener() {
                            @Override
                            public void onReply() {
                            }
                        });
                        mCommentGvf.setAdapter(commentAdapter);
                    }
                    commentAdapter.updateComments(comments);
                    commentAdapter.notifyDataSetChanged();
                    // page advances after every successful response handled here, including one
                    // with total 0.
                    page++;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mCommentGvf != null) {
                    // No network calls q(). Otherwise a page under 10 items calls t() and a full
                    // page calls u(); for example 7 items gives t(), 10 gives u().
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        mCommentGvf.q();
                    } else {
                        if (lastPageCount < 10) {
                            mCommentGvf.t();
                        } else {
                            mCommentGvf.u();
                        }
                    }
                }
                lastPageCount = 0;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

}
