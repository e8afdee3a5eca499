/*
 * Shows one article with its comments, lets the user praise or oppose it, report it, add to it and
 * share it. initData reads the article id from the launching intent, creates the comment presenter
 * and fetches the report reasons. initWidget finds the header views and requests the article
 * detail. A successful detail response fills the header and then starts the first comment page.
 * Comment pages come back through the CommentView callbacks, and the list asks for further pages
 * through onLoadMore. Voting, reporting and adding all need articleDetail or reportList to be
 * loaded. Each login redirect uses request code 0, and its result reloads the screen.
 */
package com.quabevik.appstore.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CommentAdapter;
import com.quabevik.appstore.adapter.ReportListAdapter;
import com.quabevik.appstore.domain.ArticleDetaliInfoBean;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.ReportListBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import listener.LoadMoreListener;
import callback.ResponseCallback;
import com.quabevik.appstore.ui.activity.BaseActivity;
import contract.CommentPresenter;
import contract.CommentView;
import model.CommentModel;
import presenter.CommentPresenterImpl;

import app.util.AppNavigator;
import app.util.BitmapUtils;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * Acts as the presenter's view, so comment results arrive through the onComments and
 * onMoreComments callbacks, and as the list's load-more listener through onLoadMore.
 */
public class ArticleDetailsInfoActivity extends BaseActivity implements CommentView, LoadMoreListener {
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    @BindView(R.id.titlebar_back_img)
    TextView mTitlebarBackImg;
    @BindView(R.id.titlebar_title_text)
    TextView mTitlebarTitleText;
    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mShareBtnRl;
    private CommentAdapter commentAdapter;
    @BindView(R.id.comment_recycler)
    RecyclerViewFinal mCommentRecycler;
    @BindView(R.id.et_comment)
    EditText mCommentEdit;
    private List<CommentInfo.ResultSetBean> comments;
    private TextView nameTv;
    private TextView timeTv;
    private ImageView imageIv;
    private TextView praiseTv;
    private TextView opposeTv;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    private TextView contentTv;
    private TextView reportTv;
    private TextView commentAmountTv;
    private CheckBox praiseCb;
    private CheckBox opposeCb;
    private PopupFragment reportDialog;
    private LinearLayout noCommentLayout;
    @BindView(R.id.iv_add)
    ImageView addIv;
    private String mUserId;
    /**
     * Comment type sent with every comment request from this screen; nothing here reassigns it.
     */
    private int mCommentType = 8;
    /**
     * One-based page counter. loadComments resets it to 1, onLoadMore pre-increments it before
     * each request, and onMoreCommentsError steps it back after a failure.
     */
    private int mPageNo = 1;
    /**
     * Comes from the "ArticleBean" intent extra and stays 0 when that extra is absent; onResume
     * only loads comments directly when it is not 0.
     */
    private int articleId;
    private CommentPresenter presenter;
    /**
     * Total comment count reported by the server, compared against the first page size and the
     * adapter count to decide when load-more stops.
     */
    private int commentTotal;
    /**
     * Stays null until the report reasons arrive; while it is null the report button fetches them
     * instead of opening the dialog.
     */
    private List<ReportListBean> reportList;
    /**
     * Stays null until the first successful detail response; the vote, add and share handlers do
     * nothing while it is null.
     */
    private ArticleDetaliInfoBean articleDetail;
    /**
     * Local copies of the vote counts, bumped after a successful vote so the labels update without
     * fetching the detail again.
     */
    private int praiseNum;
    private int opposeNum;
    private int commentNum;
    /**
     * Filled asynchronously once the article picture finishes loading; until then getShareImage
     * falls back to the default share image.
     */
    private Bitmap shareBitmap;
    public String replyUserName;

    /**
     * Set when a login returns OK, so that onBackPressed reports RESULT_OK to the screen that
     * opened this one.
     */
    private boolean needRefresh;

    public void setRootView() {
        setContentView(R.layout.activity_article_content);
    }

    /**
     * Starts the comment list over. It turns load-more back on, resets the page to 1 and asks the
     * presenter for the first page. A logged-in user is sent as true plus their id, and a guest as
     * false plus an empty id.
     */
    private void loadComments() {
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setPadding(0, 0, 0, 0);
        mPageNo = 1;
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            mUserId = UserManager.getCurrentUser().getUser_id();
        } else {
            mUserId = "";
        }
        if (!TextUtils.isEmpty(mUserId)) {
            presenter.loadComments(this, articleId, mCommentType, true, mUserId);
        } else {
            presenter.loadComments(this, articleId, mCommentType, false, "");
        }

    }

    /**
     * Replaces the adapter's list with the first page and shows the empty placeholder only when
     * the total is 0. Load-more stays on only when more than 10 comments exist. For example, a
     * total of 7 turns it off, while 25 leaves it on so the next scroll asks for page 2.
     */
    @Override
    public void onCommentsLoaded(CommentInfo contents) {
        mLoadinLayout.setVisibility(View.GONE);
        mCommentRecycler.f();
        commentTotal = contents.getTotal();
        comments = contents.getResult_set();
        commentAdapter.setComments(comments);
        if (commentTotal == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);

        }
        if (commentAdapter != null && commentTotal <= 10) {
            mCommentRecycler.setHasLoadMore(false);
        }
    }


    /**
     * Both arguments are ignored; the failure is handled only on the list widget.
     */
    @Override
    public void onCommentsError(int type, String msg) {
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    /**
     * Fetches the article detail, sending an empty user_id for guests so the server still gets the
     * field. Only response code 2000 is handled. Any other code is dropped without a message, and
     * a parse or view failure shows the connection-failure toast.
     */
    private void loadArticleDetail() {
        RequestParams params = createRequestParams("getArticleDetail");

        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        params.addFormDataPart("article_id", articleId);
        // The request is asynchronous, so the callbacks below run after this method returns.
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/article/getArticleDetail", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.showShortToastOnActivity(errorMsg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                if (response.getCode() == 2000) {
                    try {
                        articleDetail = JsonUtils.fromJson2(response.getData(), ArticleDetaliInfoBean.class);
                        if (articleDetail != null) {
                            mLoadinLayout.setVisibility(View.GONE);
                            timeTv.setText(NetworkUtils.formatDate(articleDetail.getCreated_at()));
                            // loadImage keeps a separate copy of the picture as a bitmap for
                            // sharing, while displayImage below puts it into the header view.
                            ImageLoader.getInstance().loadImage(articleDetail.getPicture_url(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    shareBitmap = loadedImage;
                                }
                            });
                            ImageLoader.getInstance().displayImage(articleDetail.getPicture_url(), imageIv);
                            praiseNum = articleDetail.getPraise_num();
                            opposeNum = articleDetail.getOppose_num();
                            commentNum = articleDetail.getComment_num();
                            praiseTv.setText(String.valueOf(praiseNum));
                            nameTv.setText(articleDetail.getAnonymity_name());
                            contentTv.setText(articleDetail.getContent());
                            opposeTv.setText(String.valueOf(opposeNum));
                            // Value 1 means this user already praised the article and 2 means they
                            // already opposed it. Either one locks both boxes. Any other value
                            // leaves the boxes untouched and clickable.
                            if (articleDetail.getIs_praise() == 1) {
                                praiseCb.setChecked(true);
                                opposeCb.setChecked(false);
                                praiseCb.setClickable(false);
                                opposeCb.setClickable(false);
                            } else if (articleDetail.getIs_praise() == 2) {
                                opposeCb.setChecked(true);
                                praiseCb.setChecked(false);
                                praiseCb.setClickable(false);
                                opposeCb.setClickable(false);
                            }

                            // An empty picture URL hides the image view, and the view is shown
                            // again when a later reload brings a picture.
                            if (articleDetail.getPicture_url().isEmpty()) {
                                imageIv.setVisibility(View.GONE);
                            } else {
                                imageIv.setVisibility(View.VISIBLE);
                            }


                            // The comment count is inserted into the format string resource to
                            // build the label above the comments.
                            SpannableString saying = new SpannableString(String.format(getString(R.string.common_detailinfo_after_comment), articleDetail.getComment_num()));

                            commentAmountTv.setText(saying);

                            // Comments are requested only after the detail has been parsed, so
                            // they arrive after the header is filled.
                            loadComments();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                    }
                }

            }
        });

    }

    /**
     * Fetches the report reasons with type 1, parses the data into an array and hands it to
     * setupReportDialog. Errors show the message as a toast. Codes other than 2000 and parse
     * failures leave reportList as it was.
     */
    private void loadReportTypes() {
        RequestParams param = createRequestParams("getInformTypeList");
        param.addFormDataPart("type", 1);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/article/getInformTypeList", param, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.showShortToastOnActivity(errorMsg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                if (response.getCode() == 2000) {
                    try {
                        reportList = JsonUtils.fromJsonArray(response.getData(), ReportListBean[].class);
                        // setupReportDialog builds the dialog only on its first call; later
                        // fetches only replace reportList.
                        setupReportDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Callers check reportList first, because reportDialog exists only after a successful fetch
     * has run setupReportDialog.
     */
    private void showReportDialog() {
        reportDialog.show();
    }

    /**
     * Votes on the article: isPraise 1 praises and 2 opposes, as passed by the two checkbox
     * handlers. The method returns early when there is no network or when the detail already
     * records a vote. A guest is sent to the login screen with request code 0 instead.
     */
    private void praiseArticle(int relationId, final int isPraise) {
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        if (articleDetail.getIs_praise() != 0) {
            return;
        }
        praiseTv.setClickable(false);
        opposeTv.setClickable(false);
        RequestParams params = createRequestParams("allTypePraise");
        params.addFormDataPart("relation_id", relationId);


        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null) {
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
            return;
        } else {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
            params.addFormDataPart("is_praise", isPraise);
            params.addFormDataPart("type", 2);
            HttpRequest.post("http://api.appstore.example/vrworldapi/api/v1/info/allTypePraise", params, new ResponseCallback<StringResponse>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    ToastUtils.showShortToastOnActivity(errorMsg);
                }

                @Override
                public void onSuccess(StringResponse response) {
                    // On success the chosen box is checked and its counter rises by one. For
                    // example, an oppose vote with opposeNum 4 checks opposeCb and shows 5. Both
                    // boxes are then locked, so no further vote can be tapped from this screen.
                    if (response.getCode() == 2000) {
                        if (isPraise == 1) {
                            praiseCb.setChecked(true);
                            opposeCb.setChecked(false);
                            praiseNum++;
                        } else {
                            praiseCb.setChecked(false);
                            opposeCb.setChecked(true);
                            opposeNum++;
                        }
                        praiseTv.setText(String.valueOf(praiseNum));
                        opposeTv.setText(String.valueOf(opposeNum));
                        praiseCb.setClickable(false);
                        opposeCb.setClickable(false);
                    } else {
                        ToastUtils.showShortToastOnActivity(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends a report of the chosen reason for this article, with type 1 and rel_id set to
     * articleId. Guests send an empty user_id, although the dialog's handlers only call this for
     * logged-in users. Only code 2000 gives feedback, a fixed success toast.
     */
    private void addReport(int informTypeId) {
        RequestParams params = createRequestParams("addInform");
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("type", 1);
        params.addFormDataPart("inform_type_id", informTypeId);
        params.addFormDataPart("rel_id", articleId);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/article/addInform", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.showShortToastOnActivity(errorMsg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                if (response.getCode() == 2000) {
                    ToastUtils.showShortToastOnActivity("举报成功");
                }
            }
        });

    }

    /**
     * Builds the report popup once. A list row reports with that reason's id, "other" opens the
     * free-text report screen, and cancel only closes the popup. The row and "other" paths both
     * need a logged-in user; otherwise they redirect to login with request code 0.
     */
    private void setupReportDialog() {
        if (reportDialog == null) {
            View view = View.inflate(this, R.layout.pop_download_videodata_select, null);
            ListView listView = (ListView) view.findViewById(R.id.tv_alldata);
            TextView cancelTv = (TextView) view.findViewById(R.id.cancel_download_tv);
            TextView otherTv = (TextView) view.findViewById(R.id.other_tv);
            listView.setAdapter(new ReportListAdapter(this, reportList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The popup closes before the login check, so it closes on both branches.
                    reportDialog.dismiss();
                    if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                        int report_id = reportList.get(position).getId();
                        addReport(report_id);
                    } else {
                        ToastUtils.showShortResToast(ArticleDetailsInfoActivity.this, R.string.please_login);
                        AppNavigator.navigateForResult(ArticleDetailsInfoActivity.this, LoginActivity.class, 0);
                    }
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reportDialog != null) {
                        reportDialog.dismiss();
                    }
                }
            });
            otherTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportDialog.dismiss();
                    if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                        Intent intent = new Intent(ArticleDetailsInfoActivity.this, OtherReportActivity.class);
                        // The extra key is spelled "artcileId", so the receiving screen must read
                        // it under that exact key.
                        intent.putExtra("artcileId", articleId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortResToast(ArticleDetailsInfoActivity.this, R.string.please_login);
                        AppNavigator.navigateForResult(ArticleDetailsInfoActivity.this, LoginActivity.class, 0);
                    }
                }
            });
            reportDialog = PopupFragment.builder(this, getSupportFragmentManager()).setCancelable(true).setPanelView(view).build();
        }
    }

    /**
     * Reads the article id with a default of 0, binds a new presenter to this view and prefetches
     * the report reasons so the report button can open the dialog at once.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getIntExtra("ArticleBean", 0);
        }
        presenter = new CommentPresenterImpl(new CommentModel(), this);
        loadReportTypes();
    }

    /**
     * Sets up the title bar clicks, shows the loading layout and finds the header widgets. Those
     * widgets live in a separately inflated layout and are not bound by annotations, so they are
     * looked up by hand here. It then wires the list and starts the detail request.
     */
    public void initWidget() {
        super.initWidget();
        mLoadinLayout.setVisibility(View.VISIBLE);
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);
        mTitlebarBackImg.setOnClickListener(this);
        mShareBtnRl.setOnClickListener(this);
        View view = getLayoutInflater().inflate(R.layout.activity_article_info_head, null);
        nameTv = (TextView) view.findViewById(R.id.tv_title);
        timeTv = (TextView) view.findViewById(R.id.tv_time);
        imageIv = (ImageView) view.findViewById(R.id.iv_img);
        praiseTv = (TextView) view.findViewById(R.id.tv_praise);
        opposeTv = (TextView) view.findViewById(R.id.tv_dispraise);
        commentAmountTv = (TextView) view.findViewById(R.id.comment_amount_tv);
        noCommentLayout = (LinearLayout) view.findViewById(R.id.ll_nocomment);
        praiseCb = (CheckBox) view.findViewById(R.id.cb_praise);
        opposeCb = (CheckBox) view.findViewById(R.id.cb_dispraise);
        contentTv = (TextView) view.findViewById(R.id.content);
        reportTv = (TextView) view.findViewById(R.id.tv_report);
        // A grid with a span count of 1 lays the comments out as a single column, and vertical
        // scrolling is forced on.
        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        commentAdapter = new CommentAdapter(this);
        mCommentRecycler.setAdapter(commentAdapter);
        mCommentRecycler.c(view);
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setOnLoadMoreListener(this);
        loadArticleDetail();
        // A CheckBox toggles itself before its click listener runs. Unchecking it here means the
        // box only shows as checked after praiseArticle's success callback.
        praiseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseCb.setChecked(false);
                if (articleDetail != null) {
                    praiseArticle(articleId, 1);
                }
            }
        });
        opposeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opposeCb.setChecked(false);
                if (articleDetail != null) {
                    praiseArticle(articleId, 2);
                }
            }
        });
        // Tapping a comment stores its author's name in replyUserName, indexing into the
        // first-page list held in comments.
        mCommentRecycler.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.e_2() {
            @Override
            public void a(RecyclerView.ViewHolder holder, int position) {
                CommentInfo.ResultSetBean contentData = comments.get(position);
                replyUserName = contentData.getUser_name();
            }
        });
        // Opens the add screen with the id taken from the loaded detail, so nothing happens until
        // the detail has arrived.
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (articleDetail != null) {
                    Intent intent = new Intent(ArticleDetailsInfoActivity.this, AddArticleActivity.class);
                    intent.putExtra("article_id", articleDetail.getId());
                    startActivity(intent);
                }
            }
        });
        reportTv.setOnClickListener(this);
    }

    /**
     * Uses the loaded article picture scaled by BitmapUtils to 300 by 300, or the default share
     * image when no picture has loaded yet.
     */
    @Override
    protected UMImage getShareImage() {
        if (shareBitmap != null) {
            Bitmap target = null;
            target = BitmapUtils.scaleBitmap(shareBitmap, 300, 300, true);
            UMImage image = new UMImage(getApplicationContext(), target);
            return image;
        }
        return super.getDefaultShareImage();

    }

    /**
     * Uses the trimmed anonymity name when it has visible characters, otherwise a fixed fallback
     * title; getShareContent below follows the same rule with its own fallback.
     */
    @Override
    protected String getShareTitle() {
        if (articleDetail.getAnonymity_name() != null && articleDetail.getAnonymity_name().trim().length() > 0) {
            return articleDetail.getAnonymity_name().trim();
        } else {
            return "您的VR领路人";
        }
    }

    @Override
    protected String getShareContent() {
        if (articleDetail.getAnonymity_name() != null && articleDetail.getAnonymity_name().trim().length() > 0) {
            return articleDetail.getAnonymity_name().trim();
        } else {
            return "PPVR";
        }
    }

    /**
     * Only OK results are handled. Request code 0 is what every login redirect on this screen
     * uses.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // back from the login screen: reload with the current user
                case 0:
                    // Marks the result for the caller and refreshes mUserId. It then reloads the
                    // detail, which also reloads the comments for the now logged-in user.
                    needRefresh = true;
                    if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                        mUserId = UserManager.getCurrentUser().getUser_id();
                    } else {
                        mUserId = "";
                    }

                    loadArticleDetail();
                    break;
            }
        }
    }

    /**
     * The share case passes the loaded article's id with type 8. The report case opens the dialog
     * when the reasons are loaded. Otherwise it only fetches them, which builds the dialog without
     * showing it, so a later tap opens it.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back_img:
                onBackPressed();
                break;
            case R.id.titlebar_share_rl:
                if (articleDetail != null) {
                    shareContent(articleDetail.getId(), 8);
                }
                break;
            case R.id.tv_report:
                if (reportList != null) {
                    showReportDialog();
                } else {
                    loadReportTypes();
                }
                break;
        }
    }


    /**
     * Reports RESULT_OK only after a login came back during this visit; otherwise no result is set
     * before finishing.
     */
    @Override
    public void onBackPressed() {
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * An empty or missing page changes no counters or list data. A non-empty page updates the
     * total and is appended to the adapter. Load-more is switched off once the adapter count
     * reaches the total, for example 23 items against a total of 23.
     */
    @Override
    public void onMoreCommentsLoaded(CommentInfo info) {
        mLoadinLayout.setVisibility(View.GONE);
        mCommentRecycler.f();
        if (info.getResult_set() == null || info.getResult_set().size() == 0) {
            // no more data
        } else {
            commentTotal = info.getTotal();
            commentAdapter.addComments(info.getResult_set());
            if (commentAdapter != null && commentAdapter.getItemCount() >= commentTotal) {
                mCommentRecycler.setHasLoadMore(false);
            }
        }
    }

    /**
     * Undoes the pre-increment from onLoadMore so the failed page is asked for again. For example,
     * a failed page 3 sets the counter back to 2, and the next scroll requests 3 again.
     */
    @Override
    public void onMoreCommentsError(int type, String msg) {
        mPageNo--;
        mCommentRecycler.f();
        mCommentRecycler.i();
    }

    /**
     * Re-reads the login state on each call, so a login made since the first page changes the user
     * sent. The page counter is incremented before it is passed, so page 1 becomes a request for
     * page 2.
     */
    @Override
    public void onLoadMore() {
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            mUserId = UserManager.getCurrentUser().getUser_id();
        } else {
            mUserId = "";
        }
        if (!TextUtils.isEmpty(mUserId)) {
            presenter.loadMoreComments(this, articleId, mCommentType, ++mPageNo, true, mUserId);
        } else {
            presenter.loadMoreComments(this, articleId, mCommentType, ++mPageNo, false, "");
        }

    }

    /**
     * The presenter is detached and the reference dropped before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * The back key is always consumed here. It first closes an open report popup, and otherwise
     * finishes the activity directly. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (reportDialog != null) {
                    if (!reportDialog.isDismissed()) {
                        reportDialog.dismiss();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs each time the screen returns to the front. It reloads the detail and the report
     * reasons, and loads comments directly when an article id is known. This way changes made from
     * screens opened here show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadArticleDetail();
        loadReportTypes();
        if (articleId != 0) {
            loadComments();
        }
    }

}
