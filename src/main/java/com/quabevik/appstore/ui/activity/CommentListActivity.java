/*
 * Shows the comments for one item in a paged list and lets the signed-in user post a new one.
 * initData reads the item id, type and optional user id from the launching intent and asks a
 * CommentPresenterImpl for the first page. The presenter answers through the CommentView
 * callbacks, which fill or extend CommentAdapter2 and decide whether load-more stays on.
 * onLoadMore raises pageIndex before each request, and the load-more error callback lowers it
 * again. Posting goes through HttpRequest instead of the presenter, and a successful post reloads
 * the first page and marks the result OK for the caller.
 */
package com.quabevik.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CommentAdapter2;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.List;

import listener.LoadMoreListener;

import callback.ResponseCallback;

import contract.CommentPresenter;
import contract.CommentView;

import model.CommentModel;

import presenter.CommentPresenterImpl;

import app.util.AppNavigator;
import app.util.InputMethodUtil;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * The button's click listener is this activity, and its clicks arrive in widgetClick; the recycler
 * reports scrolls to the end through onLoadMore.
 */
public class CommentListActivity extends BaseActivity implements CommentView, LoadMoreListener {

    @BindView(R.id.comment_recycler) RecyclerViewFinal mCommentRecycler;

    @BindView(R.id.edit_text) EditText mCommentEdit;
    @BindView(R.id.btn_comment) Button mCommentBtn;
    @BindView(R.id.ll_edcomment) LinearLayout mCommentLayout; //评论信息区

    private List<CommentInfo.ResultSetBean> comments;
    private CommentAdapter2 adapter;

    private CommentPresenter presenter;

    /**
     * Id of the commented item, read from the intent; it is 0 when the extra is missing.
     */
    private int commentId;
    private int commentType = 1;
    /**
     * Optional. When it is non-empty, every load passes it with the flag true; otherwise each load
     * passes an empty string with false.
     */
    private String userId;

    /**
     * Total reported by the server, compared with the adapter's item count to decide when
     * load-more stops.
     */
    private int totalCount;
    /**
     * Page last requested. It starts at 1, is pre-incremented by onLoadMore, is decremented when
     * that load fails, and is reset to 1 after a successful post.
     */
    private int pageIndex = 1;

    /**
     * Set after a successful post so that onDestroy can report RESULT_OK.
     */
    private boolean hasCommented;

    @Override
    public void setRootView() {
        StatusBarHelper.setupStatusBar(this, findViewById(R.id.status_bar_fix), true);
        setContentView(R.layout.aty_comment_list);
    }

    @Override
    public void initData() {
        super.initData();

        Intent data = getIntent();
        if (data != null) {
            // Missing extras fall back to id 0 and type 1. A missing user id stays null, which the
            // isEmpty check below treats the same as an empty one.
            commentId = data.getIntExtra("com.quabevik.appstore.ID", 0);
            userId = data.getStringExtra("com.quabevik.appstore.USER_ID");
            commentType = data.getIntExtra("com.quabevik.appstore.TYPE", 1);
        }

        presenter = new CommentPresenterImpl(new CommentModel(), this);
        if (!TextUtils.isEmpty(userId)) {
            presenter.loadComments(this, commentId, commentType, true, userId);
        } else {
            presenter.loadComments(this, commentId, commentType, false, "");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("全部评论");

        mCommentBtn.setOnClickListener(this);

        // A grid with one column, so the items lay out as a vertical list.
        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        adapter = new CommentAdapter2(this, CommentAdapter2.CommentMode.All, mCommentEdit);
        mCommentRecycler.setAdapter(adapter);

        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setOnLoadMoreListener(this);

        // Keeps the send button enabled only while the field holds any text. onTextChanged runs
        // before afterTextChanged, so lastText holds the current content when the check runs.
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.lastText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (this.lastText.length() > 0) {
                    mCommentBtn.setEnabled(true);
                } else {
                    mCommentBtn.setEnabled(false);
                }
            }
        });

        // On each layout change, this measures the part of the root view below the visible window
        // frame and slides the comment bar up by that much over 150 ms. For example, a 2000 px
        // root with the frame ending at 1200 moves the bar to translationY -800; each run animates
        // from 0 again.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight()- r.bottom;
                ObjectAnimator.ofFloat(mCommentLayout, "translationY",
                        0.0F, - screenHeight).setDuration(150L).start();
            }
        };
        // The listener is added to the edit text's observer, and onDestroy removes it from the
        // same observer.
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_comment:
                InputMethodUtil.hideKeyboard(this, v);
                submitComment();
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMoreCommentsLoaded(CommentInfo comment) {
        mCommentRecycler.f();
        // A null or empty page leaves the list and the load-more state unchanged.
        if (comment.getResult_set() != null && comment.getResult_set().size() != 0) {
            totalCount = comment.getTotal();
            adapter.appendComments(comment.getResult_set());
            // Load-more turns off once the adapter holds at least the server total; for example,
            // 20 items held against a total of 20 stops further requests.
            if (adapter != null && adapter.getItemCount() >= totalCount) {
                mCommentRecycler.setHasLoadMore(false);
            }
        }
    }

    @Override
    public void onCommentsLoaded(CommentInfo comment) {
        mCommentRecycler.f();
        // Replaces the whole list with the first page. A total of 10 or fewer turns load-more off:
        // a total of 7 stops it, while a total of 15 keeps it on.
        totalCount = comment.getTotal();
        this.comments = comment.getResult_set();
        adapter.setComments(this.comments);
        if (adapter != null && totalCount <= 10) {
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    /**摘要：提交评论的数据有效性判断*/
    private boolean isValidComment(String comment) {
        // Checks run in order: empty text, then more than 255 characters, then the current user's
        // status. A null user is rejected without any message.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShortToastOnActivity("请先输入评论内容");
            return false;
        } else if (comment.length() > 255) {
            ToastUtils.showLongToastOnActivity("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        } else {
            User user = UserManager.getCurrentUser();
            if (user != null) {
                // Status 2 clears the saved password if the user is logged in and shows the
                // frozen-account notice. Status 3 shows the muted notice, and any other status
                // passes.
                if (user.getStatus() == 2) {
                    // An exception while saving is only printed, and the comment is still
                    // rejected.
                    try {
                        if (UserManager.isLogin()) {
                            user.setPassword("");
                            UserManager.saveUser(user);
                        }
                        String tip = "您的账号已被冻结，如有任何疑问请联系客服";
                        ToastUtils.showShortToastOnActivity(tip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                } else if (user.getStatus() == 3) {
                    ToastUtils.showShortToastOnActivity("您的账号已被禁言,如有任何疑问请联系客服!");
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**摘要：提交评论信息*/
    private void submitComment() {
        // Without a login, the user is sent to LoginActivity with request code 0, and the typed
        // text stays in the field.
        if (UserManager.isLogin()) {
            String comment = mCommentEdit.getText().toString().trim();
            postComment(comment);
        } else {
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
        }
    }

    /**摘要：执行评论提交操作的代码*/
    private void postComment(String comment) {
        if (!isValidComment(comment)) {
            return;
        }

        // The form sends uid from the intent's user id, type and mid from the item's type and id,
        // and contents as the text passed through NetworkUtils.removeWhitespace.
        RequestParams params = createRequestParams("addcomment");
        params.addFormDataPart("uid", this.userId);
        params.addFormDataPart("type", commentType);
        params.addFormDataPart("mid", commentId);
        if (comment.length() > 255) {
            comment = comment.substring(0, 255);
        }
        params.addFormDataPart("contents", NetworkUtils.removeWhitespace(comment));

        // The field is cleared as soon as the request is built, before any reply arrives.
        mCommentEdit.setText("");

        HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/comment/addcomment", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShortToast(CommentListActivity.this, errMsg);
                setResult(RESULT_CANCELED);
            }

            @Override
            public void onSuccess(StringResponse response) {
                // A reply code of 0 skips every branch. Code 2000 counts as success: it resets
                // paging to page 1, re-enables load-more, reloads the first page with the same
                // user-id rule as initData, and advances the comment mission. Other codes show the
                // server message, a fixed text for 3017, or a generic text when no message is
                // present.
                if (response.getCode() != 0) {
                    if (response.getCode() == 2000) {
                        ToastUtils.showShortToast(CommentListActivity.this, "评论成功");
                        mCommentEdit.setText("");
                        hasCommented = true;
                        pageIndex = 1;
                        mCommentRecycler.setHasLoadMore(true);
                        if (!TextUtils.isEmpty(userId)) {
                            presenter.loadComments(CommentListActivity.this, commentId, commentType, true, userId);
                        } else {
                            presenter.loadComments(CommentListActivity.this, commentId, commentType, false, "");
                        }
                        MyMissionActivity.advanceTaskState("comment");
                    } else {
                        if (response.getMsg() != null) {
                            if (response.getCode() == 3017) {
                                ToastUtils.showShortToastOnActivity("网络异常:3017");
                            } else {
                                ToastUtils.showShortToastOnActivity(response.getMsg());
                            }
                        } else {
                            ToastUtils.showShortToast(CommentListActivity.this, "暂时无法评论请稍后再试");
                            setResult(RESULT_CANCELED);
                        }
                    }
                }

                // This runs after every branch, so the last result set by any onSuccess call is
                // RESULT_OK.
                setResult(RESULT_OK);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                ToastUtils.showShortToast(CommentListActivity.this, errMsg);
                setResult(RESULT_CANCELED);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onMoreCommentsError(int code, String msg) {
        // Undoes the pre-increment from onLoadMore, so the next scroll to the end asks for the
        // same page again.
        pageIndex--;
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    @Override
    public void onCommentsError(int code, String msg) {
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(userId)) {
            // The pre-increment means the first load-more after the initial page asks for page 2.
            presenter.loadMoreComments(this, commentId, commentType, ++pageIndex, true, userId);
        } else {
            presenter.loadMoreComments(this, commentId, commentType, ++pageIndex, false, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Sets RESULT_OK again when a post succeeded during this screen's life.
        if (hasCommented) {
            setResult(RESULT_OK);
        }

        if (presenter != null) {
            // The presenter is detached and dropped before the view is destroyed.
            presenter.detach();
            presenter = null;
        }

        mCommentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        super.onDestroy();
    }

    /**
     * Kept as a field so that onDestroy removes the same listener instance that initWidget added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
