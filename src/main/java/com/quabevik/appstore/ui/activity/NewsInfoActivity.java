/*
 * Shows the detail screen for one news item, with a paged comment list under it. It reads the item
 * id, cover height and anonymous flag from the launching intent, fetches the detail over HTTP and
 * fills a header view that sits above the comments in the recycler. Comments are requested through
 * a presenter, which reports back through the CommentView callbacks. Those callbacks update the
 * adapter, the shared pageIndex and the load-more state. Paid items keep the comment area locked
 * until the user has paid. Actions that need a login open the login screen with request code 0,
 * and onActivityResult reloads the detail after it returns. Tipping, praising or opposing and
 * posting a comment each send a POST and, when the reply code is 2000, update the counters on
 * screen.
 */
package com.quabevik.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CommentAdapter2;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.NewsInfoBean;
import com.quabevik.appstore.response.NewsInfoResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.quabevik.appstore.ui.view.RewardDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

import com.quabevik.appstore.ui.activity.BaseActivity;

import contract.CommentPresenter;
import contract.CommentView;

import callback.ResponseCallback;

import image.BitmapHelper;

import listener.LoadMoreListener;

import model.CommentModel;

import presenter.CommentPresenterImpl;

import analytics.EventTracker;

import executor.ThreadPool;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.TextUtil;
import app.util.InputMethodUtil;
import app.util.UserManager;
import app.util.ToastUtils;
import app.util.NetworkUtils;
import app.util.BitmapUtils;
import app.util.NetworkUtils2;

/**
 * Acts as the presenter's CommentView, so comment results arrive in the on*Comments* callbacks
 * below, and as the list's LoadMoreListener, which drives paging through onLoadMore.
 */
public class NewsInfoActivity extends BaseActivity implements CommentView, LoadMoreListener {
    /**
     * 加载进度布局
     */
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;

    /**
     * 分享按钮布局
     */
    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mShareBtnRl;

    /**
     * 返回按钮
     */
    @BindView(R.id.titlebar_back_img)
    TextView mTitlebarBackImg;

    /**
     * 标题
     */
    @BindView(R.id.titlebar_title_text)
    TextView mTitlebarTitleText;
    /**
     * 资讯标题
     */
    private TextView titleText;
    /**
     * 分类
     */
    private Button classifyButton;
    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 资讯作者
     */
    private TextView authorText;
    /**
     * 封面
     */
    private ImageView coverImage;
    /**
     * 打赏
     */
    private TextView payButton;
    /**
     * 打赏人数
     */
    private TextView payCountText;
    /**
     * 浏览人数
     */
    private TextView viewCountText;
    /**
     * 点赞人数
     */
    private TextView praiseText;
    /**
     * 踩的人数
     */
    private TextView dispraiseText;
    /**
     * 评论数量
     */
    private TextView commentCountText;

    /**
     * 评论列表
     */
    @BindView(R.id.comment_recycler)
    RecyclerViewFinal mCommentRecycler;

    /**
     * Comment input box, also handed to the adapter. Its text controls whether the send button is
     * enabled.
     */
    @BindView(R.id.edit_text)
    EditText mCommentEdit;
    /**
     * Send button, enabled only while the input box holds at least one character.
     */
    @BindView(R.id.btn_comment)
    TextView mCommentSend;

    /**
     * 资讯正文网页
     */
    private WebView webView;
    /**
     * 状态栏
     */
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    /**
     * 获取评论布局（未付费时显示）
     */
    private LinearLayout getCommentLayout;
    /**
     * 底部输入布局
     */
    @BindView(R.id.ll_edcomment)
    LinearLayout mCommentLayout;

    /**
     * Stays null until the first detail response with data arrives. The tip, praise, oppose and
     * share handlers all do nothing while it is null.
     */
    private NewsInfoBean newsInfo;
    /**
     * Recomputed on every tip attempt from the current user's password through ApiParams.encrypt,
     * then sent as the password form field.
     */
    private String encryptedPassword;

    /**
     * 当前用户ID
     */
    private String userId;

    /**
     * 资讯ID
     */
    private int newsId = 0;

    /**
     * Holds the first page of comments from onCommentsLoaded. It is reassigned only there. Item
     * clicks index into it by adapter position, and later pages go to the adapter through
     * appendComments.
     */
    private List<CommentInfo.ResultSetBean> comments;
    private CommentAdapter2 commentAdapter;
    private CommentPresenter presenter;

    /**
     * totalComments is the server's total count and is compared with the adapter's item count to
     * stop paging. coverHeight comes from the intent and is 0 when the extra is absent.
     */
    private int totalComments, coverHeight;
    /**
     * Set once a login started from this screen returns RESULT_OK, so onBackPressed can report
     * RESULT_OK to the caller.
     */
    private boolean loginChanged;
    /**
     * Comment type passed to every presenter request. The same value 7 is used as the type field
     * when posting a comment and as the share type.
     */
    private int commentType = 7;
    /**
     * Page of the comment list last requested. loadComments resets it to 1, onLoadMore
     * pre-increments it and onMoreCommentsError steps it back. Example: page 1 is loaded,
     * load-more asks for page 2, the request fails and the index returns to 1, so the next
     * load-more asks for page 2 again.
     */
    private int pageIndex = 1;

    /**
     * placeholderDrawable is filled only when the icon bitmap finishes loading asynchronously, so
     * it can still be null when Glide uses it as the placeholder.
     */
    private Drawable dispraisedDrawable, praisedDrawable, placeholderDrawable;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Icon bitmap from the image loader. It is null until the load finishes, and getShareImage
     * falls back to the default image while it is null.
     */
    private Bitmap shareBitmap;

    /**
     * 选中的评论用户名
     */
    public String selectedUserName;

    /**
     * 资讯标题
     */
    public String title;
    /**
     * 无评论提示布局
     */
    private LinearLayout noCommentLayout;
    /**
     * 是否匿名
     */
    private boolean anonymous;
    /**
     * 评论数
     */
    private int commentCount;
    /**
     * 打赏人数
     */
    private int payCount;
    /**
     * 点赞数
     */
    private int praiseCount;
    /**
     * 踩数
     */
    private int opposeCount;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news_content);
    }


    /**
     * Reads the launch extras, which default to 0, 0 and false when missing or when there is no
     * intent. It then creates the presenter and prepares the two vote icons.
     */
    @Override
    public void initData() {
        super.initData();

        Intent intent = this.getIntent();
        if (intent != null) {
            // newsId stays 0 when the extra is missing. loadComments and onLoadMore then take the
            // request branch without a user id.
            newsId = intent.getIntExtra("com.quabevik.appstore.ID", 0);
            coverHeight = intent.getIntExtra("com.quabevik.appstore.HEIGHT", 0);
            anonymous = intent.getBooleanExtra("com.quabevik.appstore.anonymity", false);
        }

        //  初始化 Presenter
        presenter = new CommentPresenterImpl(new CommentModel(), this);
        // 初始化点赞/踩图标
        Drawable praiseWhiteDrawable = getResources().getDrawable(R.drawable.dispraised_icon);
        dispraisedDrawable = praiseWhiteDrawable;
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // to the intrinsic minimum size first. Without it the icon has empty bounds and does not
        // show.
        praiseWhiteDrawable.setBounds(0, 0, dispraisedDrawable.getMinimumWidth(), dispraisedDrawable.getMinimumHeight());

        Drawable praiseYellowDrawable = getResources().getDrawable(R.drawable.praised_icon);
        praisedDrawable = praiseYellowDrawable;
        // Same bounds setup for the praised icon, needed for the same reason.
        praiseYellowDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(), praisedDrawable.getMinimumHeight());
    }


    /**
     * Builds the header view, configures the WebView and the comment list, then starts the detail
     * request and wires every listener. The header fields must be assigned before loadNewsInfo's
     * callback writes to them.
     */
    @Override
    public void initWidget() {
        super.initWidget();

        // 初始化状态栏
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);
        // 设置监听事件
        mTitlebarBackImg.setOnClickListener(this);
        // The activity itself is the click listener for the back and share controls, and
        // widgetClick switches on their ids.
        mShareBtnRl.setOnClickListener(this);

        // 初始化头布局
        View headerView = getLayoutInflater().inflate(R.layout.activity_newinfo_head, null);
        titleText = headerView.findViewById(R.id.tv_title);
        classifyButton = headerView.findViewById(R.id.btn_class);
        timeText = headerView.findViewById(R.id.tv_time);
        authorText = headerView.findViewById(R.id.tv_userstate);
        coverImage = headerView.findViewById(R.id.iv_newsonegif);
        payButton = headerView.findViewById(R.id.btn_pay);
        payCountText = headerView.findViewById(R.id.tv_paynum);
        viewCountText = headerView.findViewById(R.id.tv_look);
        praiseText = headerView.findViewById(R.id.tv_praise);
        dispraiseText = headerView.findViewById(R.id.tv_dispraise);
        commentCountText = headerView.findViewById(R.id.comment_amount_tv);
        webView = headerView.findViewById(R.id.web_news);
        getCommentLayout = headerView.findViewById(R.id.ll_getcomment);
        noCommentLayout = headerView.findViewById(R.id.ll_nocomment);

        // 网页设置：启用脚本、支持缩放
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the HTML body out at its page width and
        // zooms out to fit the screen. The initial scale is fixed at 100 percent.
        webView.getSettings().setSupportZoom(true);
        // 自适应手机屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setInitialScale(100);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置评论列表框架
        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return  true;
            }
        });

        // 评论列表内容适配器
        commentAdapter = new CommentAdapter2(this, CommentAdapter2.CommentMode.All, mCommentEdit);
        mCommentRecycler.setAdapter(commentAdapter);
        mCommentRecycler.c(headerView);

        // 默认开启加载更多
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setOnLoadMoreListener(this);

        // 按传入的高度设置封面大小
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        // The cover uses the height passed in the intent when it is positive, otherwise 810
        // pixels. Example: no height extra gives 0, so the cover is 810 pixels tall.
        if (coverHeight > 0) {
            lp.height = coverHeight;
        } else {
            lp.height = 90 * 9;
        }
        coverImage.setLayoutParams(lp);

        //  从网络获取资讯详情
        loadNewsInfo();

        // 设置输入框文字改变回调
        TextWatcher textWather = new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentText.length() > 0) {
                    mCommentSend.setEnabled(true);
                } else {
                    mCommentSend.setEnabled(false);
                }
            }
        };
        mCommentEdit.addTextChangedListener(textWather);

        /* 设置发送评论回掉 */
        mCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and the box cleared before the check, so input that is only
                // whitespace shows the "content empty" toast and sends nothing.
                String result = mCommentEdit.getText().toString().trim();
                mCommentEdit.setText("");
                if (result.length() > 0)
                    sendComment(result);
                else
                    ToastUtils.showShortToastOnActivity("内容为空");
            }
        });

        // 设置打赏回调
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tipping is ignored until the detail has loaded.
                if (NewsInfoActivity.this.newsInfo != null) {
                    NewsInfoActivity.this.giveTip(newsId);
                }
            }
        });

        // 设置点赞回调
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 records a praise, and the oppose handler below passes 2.
                if (NewsInfoActivity.this.newsInfo != null) {
                    NewsInfoActivity.this.praise(newsId, 1);
                }
            }
        });

        // 设置踩的回调
        dispraiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewsInfoActivity.this.newsInfo != null) {
                    NewsInfoActivity.this.praise(newsId, 2);
                }
            }
        });

        // 监听评论条目点击，记录评论的用户名
        mCommentRecycler.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.e_2() {
            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {
                // The tapped position indexes the first-page list, and only the commenter's user
                // name is kept.
                CommentInfo.ResultSetBean comment = comments.get(position);
                NewsInfoActivity.this.selectedUserName = comment.getUser_name();
            }
        });

        // 设置键盘显示隐藏回调
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect localRect = new Rect();
                //  获取当前窗口可视区域
                NewsInfoActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
                int hasKeyboard = NewsInfoActivity.this.getWindow().getDecorView().getRootView().getHeight() - localRect.bottom;
                // Each layout pass starts a new animation from 0, not from the bar's current
                // offset.
                ObjectAnimator.ofFloat(mCommentLayout, "translationY", 0.0F, -hasKeyboard)
                        .setDuration(150).start();
            }
        };
        // Registered on the input box's tree observer and removed in onDestroy.
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    // /////////////////////////////////////////////////////////////////////////
    //                          加载网络数据函数                              //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 加载评论
     */
    private void loadComments() {
        // Unlocks the comment area and shows the input bar. It re-enables load-more, leaves 100
        // pixels of bottom padding, which the locked state sets back to 0, and restarts paging at
        // page 1.
        getCommentLayout.setVisibility(View.GONE);
        mCommentLayout.setVisibility(View.VISIBLE);
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setPadding(0, 0, 0, 100);
        pageIndex = 1;

        // The user id is empty when nobody is logged in or the user object is missing.
        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null)
            userId = "";
        else
            userId = UserManager.getCurrentUser().getUser_id();

        try {
            // The presenter is told the user is logged in only when there is a non-empty user id
            // and a non-zero news id. Otherwise it gets false and an empty id.
            if (userId != null && !userId.isEmpty() && newsId != 0)
                presenter.loadComments(NewsInfoActivity.this, newsId, commentType, true, userId);
            else
                presenter.loadComments(NewsInfoActivity.this, newsId, commentType, false, "");
        } catch (Exception e) {
            // Exceptions thrown by the presenter are printed and swallowed, so the screen keeps
            // whatever list it had.
            e.printStackTrace();
        }
    }

    //  加载资讯
    private void loadNewsInfo() {
        // Offline calls return quietly, and the loading layout stays visible.
        if (!NetworkUtils2.isConnected())
            return;

        // Detail request parameters: the item id, plus the user id when logged in or an empty
        // string otherwise.
        final RequestParams url = createRequestParams("getinfodetail");
        url.addFormDataPart("info_id", newsId);

        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null)
            url.addFormDataPart("user_id", "");
        else
            url.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());

        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/info/getinfodetail", url, new ResponseCallback<NewsInfoResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                // Errors only go to the base callback. Nothing on screen changes, and the loading
                // layout stays up.
                super.onError(errorCode, msg);
            }

            @Override
            public void onSuccess(NewsInfoResponse rsp) {
                // A response without data leaves all fields and views as they were.
                if (rsp.getData() == null)
                    return;
                final NewsInfoActivity this_ = NewsInfoActivity.this;

                // From here on newsInfo is non-null, which enables the tip, vote and share
                // handlers.
                this_.newsInfo = rsp.getData();
                int newsType = this_.newsInfo.getType();

                //  检查缓存图片
                boolean isCached = false;
                File file = null;
                // Starts an asynchronous load of the icon, whose result fills shareBitmap and the
                // placeholder. It then looks the icon up in the image loader's disk cache.
                if (NewsInfoActivity.this.newsInfo.getIcon() != null) {
                    ImageLoader.getInstance().loadImage(NewsInfoActivity.this.newsInfo.getIcon(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            NewsInfoActivity.this.shareBitmap = loadedImage;
                            NewsInfoActivity.this.placeholderDrawable = BitmapHelper.toDrawable(loadedImage);
                        }
                    });

                    try {
                        // Any exception in the disk cache lookup, including when no file is
                        // returned, skips the next line, so isCached stays false and Glide loads
                        // from the URL instead.
                        file = new File(ImageLoader.getInstance().getDiskCache().get(this_.newsInfo.getIcon()).getPath());
                        isCached = true;
                    } catch (Exception localException) { // 未缓存时使用网络地址
                    }
                } else {
                    // 没有封面地址时走文件加载分支
                    isCached = true;
                }

                //  加载标题及其它item文字
                this_.title = this_.newsInfo.getTitle();
                NewsInfoActivity.this.titleText.setText(this_.newsInfo.getTitle());
                NewsInfoActivity.this.classifyButton.setText(this_.newsInfo.getClassify());
                NewsInfoActivity.this.timeText.setText(NetworkUtils.formatDate(this_.newsInfo.getUpdated_at()));
                NewsInfoActivity.this.authorText.setText(this_.newsInfo.getAuthor());

                // Type 1 is tracked as an "infoclick" event, and every other type as a "gifclick"
                // event.
                switch (newsType) {
                    case 1:     // 一般资讯
                        EventTracker.track("infoclick", String.valueOf(newsId), "", this_.newsInfo.getTitle());
                        break;
                    default:    // 其它类型按动图统计
                        EventTracker.track("gifclick", String.valueOf(newsId), "", this_.newsInfo.getTitle());
                        break;
                }

                // Type 2 hides the WebView and shows the cover image. Types 1 and 3 hide the cover
                // and render the HTML body. Any other type changes neither view.
                switch (newsType) {
                    case 2: // 动图资讯
                        // Skipped while the activity is finishing, so Glide is not started for a
                        // screen that is closing.
                        if (!isFinishing()) {
                            this_.webView.setVisibility(View.GONE);        // 隐藏网页视图

                            // 显示动图封面
                            if (isCached) {
                                Glide.with(NewsInfoActivity.this).load(file)
                                        .skipMemoryCache(false).placeholder(NewsInfoActivity.this.placeholderDrawable).centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(NewsInfoActivity.this.coverImage);
                            } else {
                                Glide.with(NewsInfoActivity.this).load(NewsInfoActivity.this.newsInfo.getIcon())
                                        .skipMemoryCache(false).placeholder(NewsInfoActivity.this.placeholderDrawable).centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)                            //缓存原始图
                                        .into(NewsInfoActivity.this.coverImage);//填充的View
                            }
                        }
                        break;
                    case 1:
                    case 3:
                        // 隐藏封面，显示网页正文
                        this_.coverImage.setVisibility(View.GONE);
                        StringBuilder htmlContentBuilder = new StringBuilder();
                        // The server content is wrapped in a minimal html/head/body shell with an
                        // empty head.
                        htmlContentBuilder.append("<html>").append("<head>").append("</head>").
                                append("<body>").append(this_.newsInfo.getContent()).append("</body>").append("</html>");
                        final String html = htmlContentBuilder.toString();
                        //  提交到线程池，再回到主线程加载网页
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                NewsInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null base URL makes the WebView use about:blank as the
                                        // base, and the data is read as UTF-8 HTML.
                                        NewsInfoActivity.this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                    }
                                });
                            }
                        });
                        break;
                    default:
                }

                //  显示点赞数，打赏数，浏览数等
                this_.praiseCount = this_.newsInfo.getPraise_num();
                this_.opposeCount = this_.newsInfo.getOppose_num();
                this_.payCount = this_.newsInfo.getPay_num();
                this_.commentCount = this_.newsInfo.getComment_num();
                NewsInfoActivity.this.payButton.setText("打赏" + this_.newsInfo.getVrcoin() + "VR币");
                NewsInfoActivity.this.payCountText.setText(this_.newsInfo.getPay_num() + "人打赏过");
                NewsInfoActivity.this.viewCountText.setText(String.valueOf(this_.newsInfo.getView_num()));
                NewsInfoActivity.this.praiseText.setText(String.valueOf(this_.newsInfo.getPraise_num()));
                NewsInfoActivity.this.dispraiseText.setText(String.valueOf(this_.newsInfo.getOppose_num()));

                //  显示点赞图标
                if (this_.newsInfo.getIs_praise() == 1) {
                    NewsInfoActivity.this.praiseText.setCompoundDrawables(NewsInfoActivity.this.praisedDrawable, null, null, null);
                    NewsInfoActivity.this.praiseText.setClickable(false);
                    NewsInfoActivity.this.dispraiseText.setClickable(false);
                }

                // 显示踩图标
                if (this_.newsInfo.getIs_praise() == 2) {
                    NewsInfoActivity.this.dispraiseText.setCompoundDrawables(NewsInfoActivity.this.dispraisedDrawable, null, null, null);
                    NewsInfoActivity.this.praiseText.setClickable(false);
                    NewsInfoActivity.this.dispraiseText.setClickable(false);
                }

                // The comment count text is built from a format string resource with the server's
                // comment number inserted.
                String content = String.format(NewsInfoActivity.this.getString(R.string.common_detailinfo_after_comment), this_.newsInfo.getComment_num());
                SpannableString spanNumberString = new SpannableString(content);
                NewsInfoActivity.this.commentCountText.setText(spanNumberString);

                // is_pay 1 marks a paid item. If the user has paid, comments load. Otherwise the
                // get-comment layout shows, the input bar hides, paging stops and the padding
                // resets. is_pay 2 loads comments directly. Any other value loads no comments.
                if (this_.newsInfo.getIs_pay() == 1) {                                   // 需付费的资讯
                    if (this_.newsInfo.getUser_pay()) {
                        NewsInfoActivity.this.getCommentLayout.setVisibility(View.GONE);
                        loadComments();
                    } else {
                        NewsInfoActivity.this.getCommentLayout.setVisibility(View.VISIBLE); // 显示获取评论布局，隐藏输入区
                        NewsInfoActivity.this.mCommentLayout.setVisibility(View.GONE);
                        mCommentRecycler.setHasLoadMore(false);
                        mCommentRecycler.setPadding(0, 0, 0, 0);
                    }

                } else if (newsInfo.getIs_pay() == 2) {
                    NewsInfoActivity.this.getCommentLayout.setVisibility(View.GONE);
                    loadComments();
                }

                // The loading layout is hidden 300 ms after a successful response. It is not
                // hidden on error or when the response has no data.
                NewsInfoActivity.this.mLoadinLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewsInfoActivity.this.mLoadinLayout.setVisibility(View.GONE);
                    }
                }, 300);              //  延迟 300 毫秒
            }
        });
    }

    /**
     * 显示打赏对话框
     */
    private void showRewardDialog() {
        // Creates a new dialog on each call, with the item id and the title from the last detail
        // response.
        RewardDialog rd = new RewardDialog(this, newsId, title);
        rd.show();
    }

    /**
     * 针对新闻的回复
     *
     * @param body 回复的文本内容
     */
    private void sendComment(String body) {
        // 隐藏键盘
        InputMethodUtil.hideKeyboard(this, getCurrentFocus());
        RequestParams url = createRequestParams("addcomment");
        url.addFormDataPart("type", 7);
        url.addFormDataPart("mid", newsId);

        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null) {    //  还没登录
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        } else {
            url.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
            // The text is cut to its first 255 characters before whitespace is removed, so the
            // text sent can be shorter than 255. Example: a 300-character comment keeps characters
            // 0 to 254, and any spaces among them are then removed.
            if (body.length() > 255)
                body = body.substring(0, 255);

            body = NetworkUtils.removeWhitespace(body);
            url.addFormDataPart("contents", body);
            mCommentEdit.setText("");

            HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/comment/addcomment", url, new ResponseCallback<StringResponse>() {
                @Override
                public void onError(int errorCode, String content) {
                    ToastUtils.showShortToastOnActivity(content);
                }

                @Override
                public void onFailure(int errorCode, String content) {
                    super.onFailure(errorCode, content);
                    ToastUtils.showShortToastOnActivity(content);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(StringResponse data) {
                    // Reply codes: 0 does nothing. 2000 hides the no-comment prompt, adds one to
                    // the local count, reloads page 1 and advances the "comment" task. 3017 shows
                    // a fixed network message. Any other code shows the server's message.
                    if (data.getCode() == 0) {
                    } else if (data.getCode() == 2000) {
                        ToastUtils.showShortToastOnActivity("评论成功");
                        noCommentLayout.setVisibility(View.GONE);
                        NewsInfoActivity.this.commentCount++;
                        String content = String.format(NewsInfoActivity.this.getString(R.string.common_detailinfo_after_comment), commentCount);
                        SpannableString spanNumberString = new SpannableString(content);    // 创建字符串对象
                        NewsInfoActivity.this.commentCountText.setText(spanNumberString);// 显示文本
                        loadComments();

                        // 进行任务系统设定
                        MyMissionActivity.advanceTaskState("comment");
                    } else if (data.getCode() == 3017) {
                        ToastUtils.showShortToastOnActivity("网络异常:3017");
                    } else {
                        ToastUtils.showShortToastOnActivity(data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 打赏函数
     *
     * @param newsId 资讯ID
     */
    private void giveTip(int newsId) {
        if (!NetworkUtils2.isConnected())
            return;

        final RequestParams params = createRequestParams("givetip");
        params.addFormDataPart("info_id", newsId);

        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null) {
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        } else {
            // 需要用户ID及登录密码
            encryptedPassword = ApiParams.encrypt(UserManager.getCurrentUser().getPassword());

            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
            params.addFormDataPart("password", encryptedPassword);

            HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/info/givetip", params, new ResponseCallback<StringResponse>() {
                @Override
                public void onError(int errorCode, String content) {
                    super.onError(errorCode, content);
                    // Code 2018 opens the reward dialog, both here as an error code and in
                    // onSuccess as a reply code. Other errors show their message.
                    if (errorCode == 2018) {
                        showRewardDialog();
                    } else {
                        ToastUtils.showShortToastOnActivity(content);
                    }
                }

                @Override
                public void onSuccess(StringResponse rsp) {
                    // On 2000 it adds one to the local tipper count, updates the text, calls
                    // loadComments, which unlocks the comment area and reloads page 1, and
                    // advances the "payvrcoin" task.
                    if (rsp.getCode() == 2000) {
                        ToastUtils.showShortToastOnActivity("打赏成功");
                        NewsInfoActivity.this.payCount++;
                        NewsInfoActivity.this.payCountText.setText(NewsInfoActivity.this.payCount + "人打赏过");
                        loadComments();

                        // 进行任务系统修改
                        MyMissionActivity.advanceTaskState("payvrcoin");
                    } else if (rsp.getCode() == 2018) {
                        showRewardDialog();
                    } else {
                        // 提示错误信息
                        ToastUtils.showShortToastOnActivity(rsp.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 点赞或踩
     *
     * @param newsId   资讯ID
     * @param isPraise 1 点赞，2 踩
     */
    private void praise(int newsId, final int isPraise) {
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        if (newsInfo.getIs_praise() != 0)  //  已经点赞或踩过，则返回。
            return;

        RequestParams url = createRequestParams(anonymous ? "allTypePraise" : "infopraise");
        url.addFormDataPart(anonymous ? "relation_id" : "info_id", newsId);
        // Only the login flag is checked here, and the user object is read without a null test.
        if (!UserManager.isLogin()) {
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        } else {
            // Both vote labels are disabled before sending, so further taps do not send a second
            // vote.
            praiseText.setClickable(false);
            dispraiseText.setClickable(false);
            url.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
            if (anonymous)
                url.addFormDataPart("type", 2);
            url.addFormDataPart("is_praise", isPraise);
            HttpRequest.post(anonymous ?
                            "http://api.vrstore.example/vrworldapi/api/v1/info/allTypePraise" :
                            "http://api.vrstore.example/vrworldapi/api/v1/info/infopraise",
                    url, new ResponseCallback<StringResponse>() {

                        @Override
                        public void onError(int errorCode, String message) {
                            super.onError(errorCode, message);
                            ToastUtils.showShortToastOnActivity(message);
                        }

                        @Override
                        public void onSuccess(StringResponse rsp) {
                            // On 2000 only the voted side's icon and counter change, but both
                            // labels are rewritten from the fields. Example: 5 praises and 2
                            // opposes plus a praise give the labels 6 and 2.
                            if (rsp.getCode() == 2000) {
                                if (isPraise == 1) {
                                    NewsInfoActivity.this.praiseText.setCompoundDrawables(NewsInfoActivity.this.praisedDrawable, null, null, null);
                                    NewsInfoActivity.this.praiseCount++;
                                } else {
                                    NewsInfoActivity.this.dispraiseText.setCompoundDrawables(NewsInfoActivity.this.dispraisedDrawable, null, null, null);
                                    NewsInfoActivity.this.opposeCount++;
                                }
                                NewsInfoActivity.this.praiseText.setText(String.valueOf(NewsInfoActivity.this.praiseCount));
                                NewsInfoActivity.this.dispraiseText.setText(String.valueOf(NewsInfoActivity.this.opposeCount));
                            } else {
                                ToastUtils.showShortToastOnActivity(rsp.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 处理返回和分享的点击
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.titlebar_back_img:
                //使用系统的后退按钮
                onBackPressed();
                break;
            case R.id.titlebar_share_rl:
                // 分享资讯
                if (newsInfo != null) {
                    super.shareContent(newsInfo.getId(), 7);
                }
                break;
            default:
        }
    }

    /***
     * 获得设置的分享图片
     *
     * @return 有封面位图时返回缩放后的位图，否则返回默认分享图片
     */
    @Override
    protected UMImage getShareImage() {
        if (this.shareBitmap != null) {
            Bitmap bmp = BitmapUtils.scaleBitmap(this.shareBitmap, 300, 300, true);
            return new UMImage(this.getApplicationContext(), bmp);
        } else {
            return super.getDefaultShareImage();
        }
    }

    /***
     * 获得分享的内容
     *
     * @return 分享的内容
     */
    @Override
    protected String getShareContent() {
        if (this.newsInfo == null)
            return "您的VR领路人";
        else
            return TextUtil.truncateText(newsInfo.getClassify() + "-" + newsInfo.getTitle());
    }

    /**
     * 获得分享的标题
     *
     * @return 分享的标题
     */
    @Override
    protected String getShareTitle()
    {
        if (newsInfo == null) {
            return "PPVR";
        } else {
            return newsInfo.getTitle();
        }
    }

    /**
     * 返回函数
     */
    @Override
    public void onBackPressed() {
        if (loginChanged)
            setResult(RESULT_OK);
        finish();
    }

    /**
     * A null or empty page returns early after the same list call and hiding the get-comment
     * layout, so the load-more state is unchanged. Otherwise the new page is appended, and paging
     * stops once the adapter count reaches the server total. Example: a total of 23 with pages of
     * 10, 10 and 3 reaches 23 on the third page.
     */
    @Override
    public void onMoreCommentsLoaded(CommentInfo commentInfo)
    {
        if (commentInfo.getResult_set() == null || commentInfo.getResult_set().size() == 0) {
            mCommentRecycler.f();
            getCommentLayout.setVisibility(View.GONE);
            return;
        }

        mCommentRecycler.f();
        getCommentLayout.setVisibility(View.GONE);
        totalComments = commentInfo.getTotal();
        commentAdapter.appendComments(commentInfo.getResult_set());

        if (this.commentAdapter != null && this.commentAdapter.getItemCount() >= this.totalComments)
            mCommentRecycler.setHasLoadMore(false);
    }

    /**
     * A first-page failure leaves pageIndex, the adapter and the no-comment prompt untouched.
     */
    @Override
    public void onCommentsError(int errorCode, String message) {
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    /**
     * Request code 0 is the login screen. On success it marks the login change, refreshes the user
     * id and reloads the detail, which in turn reloads comments according to the pay state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) { // 登录页返回成功
                loginChanged = true;
                if (!UserManager.isLogin() || UserManager.getCurrentUser() == null) {
                    userId = "";
                } else {
                    userId = UserManager.getCurrentUser().getUser_id();
                }
                loadNewsInfo();
            }
        }
    }

    /**
     * Detaches and clears the presenter and unregisters the keyboard listener. Exceptions are
     * printed and swallowed, so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (presenter != null) {
                presenter.detach();
                presenter = null;
            }
            if (keyboardLayoutListener != null)
                mCommentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //  恢复时根据付费状态刷新评论
    @Override
    protected void onResume() {
        super.onResume();

        if (newsInfo != null) {
            if (newsInfo.getIs_pay() == 1) {
                if (newsInfo.getUser_pay()) {
                    getCommentLayout.setVisibility(View.GONE);
                    loadComments();
                } else {
                    getCommentLayout.setVisibility(View.VISIBLE);
                    mCommentLayout.setVisibility(View.GONE);
                    mCommentRecycler.setHasLoadMore(false);
                    mCommentRecycler.setPadding(0, 0, 0, 0);
                }
            } else if (newsInfo.getIs_pay() == 2) {
                getCommentLayout.setVisibility(View.GONE);
                loadComments();
            }
        }
    }

    /**
     * Steps pageIndex back, so the next load-more asks for the page that failed.
     */
    @Override
    public void onMoreCommentsError(int errorCode, String message) {
        pageIndex--;
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    /**
     * Replaces the whole list with the first page. The no-comment prompt shows only when the
     * server total is 0. Paging stops when the total is at most 10. Example: a total of 10 turns
     * load-more off, while 11 keeps it on so page 2 can be fetched.
     */
    @Override
    public void onCommentsLoaded(CommentInfo commentInfo) {
        getCommentLayout.setVisibility(View.GONE);

        mCommentRecycler.f();
        totalComments = commentInfo.getTotal();
        comments = commentInfo.getResult_set();
        commentAdapter.setComments(comments);

        // 评论条数为零时显示无评论提示
        if (totalComments == 0)
            noCommentLayout.setVisibility(View.VISIBLE);
        else
            noCommentLayout.setVisibility(View.GONE);

        if (commentAdapter != null && totalComments <= 10)
            mCommentRecycler.setHasLoadMore(false);
    }

    /**
     * Uses the same user id rule as loadComments. pageIndex is advanced inside the call argument,
     * before the presenter runs, and an exception from the presenter is printed and swallowed.
     */
    @Override
    public void onLoadMore() {
        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null)
            userId = "";
        else
            userId = UserManager.getCurrentUser().getUser_id();

        try {
            if (userId != null && !userId.isEmpty() && newsId != 0)
                presenter.loadMoreComments(NewsInfoActivity.this, newsId, commentType, ++pageIndex, true, userId);
            else
                presenter.loadMoreComments(NewsInfoActivity.this, newsId, commentType, ++pageIndex, false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
