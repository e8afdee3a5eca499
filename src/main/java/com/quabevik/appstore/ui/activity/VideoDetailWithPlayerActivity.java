package com.quabevik.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.CommentAdapter3;
import com.quabevik.appstore.adapter.HomeAdvAdapter;
import com.quabevik.appstore.adapter.RelateGameAdapter;
import com.quabevik.appstore.adapter.RelateItemAdapter2;
import com.quabevik.appstore.adapter.RelateItemAdapter3;
import com.quabevik.appstore.adapter.RelateItemRecyclerAdapter;
import com.quabevik.appstore.adapter.RelateVideoAdapter;
import com.quabevik.appstore.adapter.RelateVideoAdapter2;
import com.quabevik.appstore.adapter.RelateVideoDetailAdapter;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.Quabevik_data;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.MovieBuyDataBean;
import com.quabevik.appstore.domain.RecommendDatabean;
import com.quabevik.appstore.domain.RelateItemInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.domain.VideoPlayInfoData;
import com.quabevik.appstore.domain.Videos;
import com.quabevik.appstore.response.CommentInfoResponse;
import com.quabevik.appstore.response.RelateListResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.VideoDetailInfoResponse;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.fragment.VideoDownloadInfoFragment;
import com.quabevik.appstore.ui.view.CustomeGridView;
import com.quabevik.appstore.ui.view.MyGridView;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.RewardDialog;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vo.sdk.VPlay;
import com.voole.epg.corelib.model.play.PlayInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import analytics.EventTracker;
import config.AppConfig;
import config.PlayerPrefKeys;
import callback.ResponseCallback;
import listener.LoadMoreListener;

import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.DisplayUtil;
import app.util.InputMethodUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.TextUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.ViewAnimations;
import app.util.WebUtils;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.db.VideoDownloadCallback;

/**
 * Player activity that adds the detail, comment and download UI around the inherited player. It
 * overrides the base hooks onEpisodeComplete, onBeforeLandscape, onPlayClicked,
 * onVrDisplayModeSelected, onDoubleScreenModeSelected and onPurchaseCompleted to supply network
 * data and react to player events. Fields such as videoInfo, playUrl, controlHandler,
 * commentLayout, noNetworkLayout and pausedByUser are not declared here and come from the base
 * class.
 */
public class VideoDetailWithPlayerActivity extends GeleeVrPlayerActivity {

    /**
     * Registered only for video formats 3, 4 and 5 in loadVideoDetail; onDestroy removes it, and a
     * null value means there is nothing to remove.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set once in initVideoData from the system touch slop; a vertical drag on the comment list
     * must move further than this before the comment bar is shown or hidden.
     */
    private float touchSlop;
    /**
     * Raw screen Y of the last down event on touchLayout or the last move event on the comment
     * list, used as the base for the next drag delta.
     */
    private float lastTouchY;
    private boolean scrollingUp;
    /**
     * Number of comments in the most recently loaded page. loadComments' onFinish compares it with
     * the page size of 10 and then resets it to 0, so a request that fails reads as a short page.
     */
    private int commentLoadCount = 0;
    /**
     * One-based number of the next comment page to request. It goes up after each successful page,
     * and postComment resets it to 1 after a comment is accepted.
     */
    private int commentPage = 1;
    /**
     * Program id read from the intent extra, 0 when the extra is absent; it is sent as id or mid
     * in every content and comment request here.
     */
    private int videoId3;
    private View infoView;
    private Button commentButton;
    private EditText commentInput;
    private List<CommentInfo.ResultSetBean> commentItems;
    private CommentAdapter3 commentAdapter;
    private TextView commentCountView;
    private GridViewFinal commentList;
    private LinearLayout toCommentLayout;
    private LinearLayout emptyCommentLayout;
    private TextView commentAmountView;
    private DownloadManager downloadManager;
    /**
     * DownloadManager record looked up by the current video's title; it stays null when no record
     * exists.
     */
    private DownloadInfo downloadTask;
    /**
     * Worker thread that asks the VPlay SDK for an address when the server gives no definition
     * list; onDestroy interrupts it.
     */
    private Thread parseThread;
    private DbManager dbManager;
    private VideoDownloadCallback downloadHelper;
    private PopupFragment downloadSelectDialog;
    /**
     * Count of download records taken from DownloadManager just before the download dialog is
     * built; it feeds the dialog's badge and each clarity fragment.
     */
    private int downloadCount;
    private VideoPlayInfoData playInfoData;
    private PlayInfo playInfo2;
    private MovieBuyDataBean movieBuyData2;
    private List<Videos> videoList2;
    private RelateVideoAdapter relateGridAdapter;
    private RelateVideoAdapter episodeGridAdapter;
    private RelateVideoAdapter2 varietyGridAdapter;
    /**
     * Becomes true only in requestPlayInfo2. onEpisodeComplete shows its failure toasts only when
     * it is true, so background lookups fail silently.
     */
    private boolean userRequestedPlay = false;
    /**
     * Only ever set to true, by checkLocalCache, when the expected file is on disk.
     */
    private boolean downloadedLocally = false;
    /**
     * Expected local file path, built by checkLocalCache or prepareLocalSource;
     * onPurchaseCompleted does nothing while it is still null.
     */
    private String downloadPath;
    /**
     * One popup shared by setupAllEpisodesDialog and setupAllListDialog; whichever runs first
     * builds it, and the other then finds it non-null and does nothing.
     */
    private PopupFragment allEpisodesDialog;
    private GridView episodeGrid;
    private ListView variantList;
    private RelateVideoDetailAdapter variantListAdapter;
    private RewardDialog actionDialog;
    private RelativeLayout touchLayout;
    private Dialog downloadConfirmDialog;
    private Dialog loginDialog;
    private RelativeLayout detailLayout2;
    private ImageButton closeDetailButton;
    private ScrollView detailScroll;
    /**
     * Gives every item except adapter position 0 a 10dp left inset, so neighbours are spaced while
     * the first item stays flush with the start. loadRelateVideos adds this single shared instance
     * to the horizontal related-games list.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = DisplayUtil.dpToPx(10.0F);
        }
    };
    private MyGridView relateGrid;
    private TextView allEpisodesView;
    private LinearLayout episodeListLayout;
    private ImageButton rewardButton;
    private User currentUser;

    /**
     * Works out whether the video is already downloaded. For a title "Ocean", a format folder F
     * and a format_classify of "mp4", the path is downloadRoot + F + "Ocean.mp4". If the file
     * exists, only downloadedLocally changes. Otherwise the download record is loaded and, when
     * present, a new downloader is bound to its URL before handleDownloadState inspects it.
     */
    private void checkLocalCache() {
        if (videoInfo == null)
            return;
        String subDir = FileUtils.getFormatFolder(videoInfo.getVideo_format());
        downloadPath = AppConfig.downloadRoot + subDir + videoInfo.getTitle() + "." + videoInfo.getFormat_classify();
        if (FileUtils.fileExists(downloadPath)) {
            downloadedLocally = true;
        } else {
            loadDownloadTask();
            if (downloadTask != null) {
                // The downloader must exist before handleDownloadState runs, because that method
                // may call resumeDownload on it.
                createDownloader(downloadTask.getUrl());
                handleDownloadState();
            }
        }
    }

    /**
     * Brings a stored download record in line with the disk, then resumes an unfinished download.
     * A record that is FINISHED while no local file was found, or that has no positive file
     * length, is marked ERROR with progress 0 and saved through dbManager. Only records still
     * WAITING or STARTED after this check are resumed.
     */
    private void handleDownloadState() {
        if (downloadTask == null)
            return;
        DownloadState state;
        // Reached from checkLocalCache only when the file is missing, so a FINISHED record there
        // has lost its file and is set back to ERROR rather than treated as playable.
        if (downloadTask.getState().equals(DownloadState.FINISHED) && !downloadedLocally) {
            downloadTask.setState(DownloadState.ERROR);
            downloadTask.setProgress(0);
            try {
                dbManager.update(downloadTask);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (downloadTask.getFileLength() <= 0) {
            downloadTask.setState(DownloadState.ERROR);
            downloadTask.setProgress(0);
            try {
                dbManager.update(downloadTask);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The state is read again after a possible reset, so a record just marked ERROR falls to
        // the default branch and is not resumed.
        state = downloadTask.getState();
        switch (state) {
            case WAITING:
            case STARTED:
                downloadHelper.resumeDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the play-info list of this program and, on code 2000, opens the download
     * dialog built from it. Any other code or a transport failure only shows a "failed to get
     * download link" toast; the server message is also logged when a response arrived.
     */
    private void fetchDownloadLinks() {
        RequestParams params = createRequestParams("getplayinfolist");
        params.addFormDataPart("id", videoId3);
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/content/getplayinfolist", params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                VideoPlayInfoData data = JsonUtils.fromJson2(responseInfo, VideoPlayInfoData.class);
                int code = data.getCode();
                String msg = data.getMsg();
                // 2000 is the success code these responses use; any other value stops before the
                // dialog is touched.
                if (code != 2000) {
                    ToastUtils.showShortToastOnActivity("获取下载链接失败");
                    Logger.error(msg);
                    return;
                }
                // The record count is read before the dialog is built, because buildDownloadDialog
                // passes it to the badge and to every clarity fragment.
                downloadCount = downloadManager.getDownloadCount();
                buildDownloadDialog(data);
                showDownloadDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtils.showShortToastOnActivity("获取下载链接失败");
            }
        });
    }

    /**
     * Formats a play count for display: below 10000 it is shown as is, otherwise it is divided by
     * 10000 and shown with one decimal and the 万 suffix. For example 9999 gives "9999", 10000
     * gives "1.0万" and 15000 gives "1.5万". 12345 gives 1.2345, which the pattern rounds to "1.2万".
     */
    private String formatPlayCount(int count) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return decimalFormat.format(count / 10000.0) + "万";
        }
    }

    /**
     * Returns the layout value from the recommendation data, or 0 when the data is null, so
     * HomeAdvAdapter always receives an int.
     */
    private int getRecommendLayout(RecommendDatabean data) {
        int layout = 0;
        if (data != null)
            layout = data.getLayout();
        return layout;
    }

    /**
     * Sets up data before the views. It runs the base initData, initialises the VPlay SDK, reads
     * the program id, starts the detail request, and creates the comment list and the download
     * managers. With no intent the activity finishes instead.
     */
    private void initVideoData() {
        super.initData();

        try {
            // An SDK start-up failure is only printed, so the page still opens; onResume repeats
            // this call.
            VPlay.GetInstance().initSDKInfo(this, "1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives id 0, and that 0 is still sent to the server.
            videoId3 = intent.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0);
            currentUser = UserManager.getCurrentUser();
            loadVideoDetail(videoId3);
            // These are created after the detail request is issued, but only code inside its
            // response callbacks uses them.
            commentItems = new ArrayList<>();
            downloadManager = DownloadManager.getInstance();
            dbManager = DownloadManager.getDbManager();
        } else {
            finish();
        }
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * Binds the comment input, the send button and the paged comment list. It is called after
     * initVideoData in both onCreate paths.
     */
    private void initViews() {
        commentInput = (EditText) findViewById(R.id.edit_text);
        commentButton = (Button) findViewById(R.id.btn_comment);
        // Enables the send button only while the input holds at least one character; onTextChanged
        // stores the text, and afterTextChanged, which runs after it, reads its length.
        TextWatcher watcher = new TextWatcher() {
            private CharSequence text;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            public void afterTextChanged(Editable s) {
                if (text.length() > 0) {
                    commentButton.setEnabled(true);
                } else {
                    commentButton.setEnabled(false);
                }
            }
        };
        commentInput.addTextChangedListener(watcher);
        commentList = (GridViewFinal) findViewById(R.id.gvf_comment);
        // A load-more request fetches the next page only when online; offline it shows a toast and
        // calls the list's own method instead of sending a request.
        commentList.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    loadComments();
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                    commentList.o();
                }
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.hideKeyboard(VideoDetailWithPlayerActivity.this, v);
                // The keyboard is hidden first, so it is already closed when the login screen
                // opens or the comment is sent.
                checkLoginThenComment();
            }
        });
    }

    /**
     * Replaces downloadHelper with a downloader built from the current downloadTask and videoInfo
     * plus the given URL, so those fields must already hold the intended values.
     */
    private void createDownloader(String param) {
        downloadHelper = new VideoDownloadCallback(this, downloadTask, videoInfo, param);
    }

    /**
     * The record is looked up by videoInfo's title alone; videoInfo must be non-null here.
     */
    private void loadDownloadTask() {
        downloadTask = downloadManager.getDownloadInfo(videoInfo.getTitle());
    }

    /**
     * Returns true only for a non-empty comment of at most 255 characters from a signed-in user
     * whose status is neither 2 nor 3. Each rejection shows its own toast, except a null user,
     * which returns false silently.
     */
    private boolean validateComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShortToastOnActivity("请先输入评论内容");
            return false;
        }
        if (comment.length() > 255) {
            ToastUtils.showLongToastOnActivity("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        }
        User user = UserManager.getCurrentUser();
        if (user != null) {
            // Status 2 shows the "account frozen" toast. If the user is still logged in, the
            // stored password is also blanked and the user saved first. Any exception is
            // swallowed, and the comment is still rejected.
            if (user.getStatus() == 2) {
                try {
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
            // Status 3 shows the "account muted" toast and blocks the comment without touching the
            // stored user.
            if (user.getStatus() == 3) {
                ToastUtils.showShortToastOnActivity("您的账号已被禁言,如有任何疑问请联系客服!");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts playback of the current playUrl. When pendingHideControls is set, the source is
     * switched in place. Otherwise message 6000 goes to controlHandler, the same message
     * playLocalFile and requestPlayInfo2 send.
     */
    private void startPlayback() {
        if (videoInfo != null) {
            if (pendingHideControls)
                switchSource(playUrl);
            else
                controlHandler.sendEmptyMessage(6000);
        }
    }

    /**
     * Posts the comment only when logged in. Otherwise it opens the login screen with request code
     * 0, which onActivityResult does not treat as a purchase return, though it does refresh
     * currentUser.
     */
    private void checkLoginThenComment() {
        if (UserManager.isLogin()) {
            postComment();
        } else {
            ToastUtils.showShortResToast(this, R.string.please_login);
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
        }
    }

    /**
     * Stores the chosen bitrate in the "quabevik_video_download_record" preferences under the
     * program id, so each program keeps one record.
     */
    private void recordDownloadBitrate(int bitrate) {
        PrefsHelper.putInt(this, "quabevik_video_download_record", String.valueOf(videoId3), bitrate);
    }

    /**
     * Lays the related items out as one horizontal row: one column per item, each 96dp wide with
     * 20dp spacing. That makes the total width count × 116dp, 96 plus 20. For 5 items the grid is
     * 580dp wide with 5 columns.
     */
    private void setupRelateGrid(GridView grid, final List<RelateItemInfo> itemList) {
        int count = itemList.size(); // 列表项数量
        float density = getResources().getDimension(R.dimen.dp_1); // 密度
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.width = (int) (count * 116 * density); // 设置总宽度
        grid.setLayoutParams(params);
        grid.setColumnWidth((int) (96 * density)); // 设置单个item宽度
        grid.setHorizontalSpacing(DisplayUtil.dpToPx(20)); // 设置列表水平间隔
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(count); // 设置列表数量(item数量)
        grid.setAdapter(new RelateItemAdapter3(getApplicationContext(), itemList, R.layout.item_relate_video_share));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fast-click guard stops double taps. A tap logs the event, opens a new
                // instance of this activity for the chosen item and finishes this one, so Back
                // does not return to the old detail page.
                if (!NetworkUtils.isFastClick() && videoInfo != null) {
                    EventTracker.track("movierecommendclick", String.valueOf(itemList.get(position).getRef_id()), String.valueOf(videoInfo.getId()), itemList.get(position).getTitle());
                    Intent intent = new Intent(VideoDetailWithPlayerActivity.this, VideoDetailWithPlayerActivity.class);
                    intent.putExtra("com.quabevik.appstore.VIDEO_ID", itemList.get(position).getRef_id());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void loadAdView() {
        FrameLayout container = infoView.findViewById(R.id.adView);
    }

    /**
     * Builds the full-episode popup once: a grid of every episode with the total count as its
     * title. Taps call onEpisodeSelected and then onVrDisplayModeSelected so the grids re-bind.
     * The adapter is created only when videoInfo is set.
     */
    private void setupAllEpisodesDialog(final List<Videos> list) {
        if (allEpisodesDialog == null) {
            View panel = View.inflate(this, R.layout.tv_list_all_layout, null);
            episodeGrid = panel.findViewById(R.id.tv_all_grid);
            TextView title = panel.findViewById(R.id.tv_allnum);
            RelativeLayout bar = panel.findViewById(R.id.rl_top);
            // The header bar is made non-clickable, so taps on it go to nothing in the panel.
            bar.setClickable(false);
            title.setText(String.valueOf(list.size()));
            if (videoInfo != null) {
                episodeGridAdapter = new RelateVideoAdapter(this, list, videoInfo.getId());
                episodeGrid.setAdapter(episodeGridAdapter);
                onVrDisplayModeSelected();
            }
            episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEpisodeSelected(position);
                    onVrDisplayModeSelected();
                }
            });
            allEpisodesDialog = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(panel)
                    .build();
        }
    }

    /**
     * List version of the episode popup, used for mode 4. It has the same once-only build and
     * shared allEpisodesDialog field, but each tap is followed by onDoubleScreenModeSelected
     * instead.
     */
    private void setupAllListDialog(final List<Videos> items) {
        if (allEpisodesDialog == null) {
            View content = View.inflate(this, R.layout.var_list_all_layout, null);
            variantList = (ListView) content.findViewById(R.id.tv_all_grid);
            TextView totalView = (TextView) content.findViewById(R.id.tv_allnum);
            RelativeLayout headerView = (RelativeLayout) content.findViewById(R.id.rl_top);
            headerView.setClickable(false);
            totalView.setText(String.valueOf(items.size()));
            if (videoInfo != null) {
                variantListAdapter = new RelateVideoDetailAdapter(this, items, videoInfo.getId());
                variantList.setAdapter(variantListAdapter);
                onDoubleScreenModeSelected();
            }
            variantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEpisodeSelected(position);
                    onDoubleScreenModeSelected();
                }
            });
            allEpisodesDialog = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(content)
                    .build();
        }
    }

    /**
     * Builds the download popup from a play-info response. It has one tab and one
     * VideoDownloadInfoFragment per clarity of the first video, a badge with the current download
     * count, the free-storage text, a link to the download manager and a cancel row. Each call
     * builds a new popup and replaces downloadSelectDialog.
     */
    private void buildDownloadDialog(VideoPlayInfoData data) {
        // Only the first entry of the video list is read, and the response must contain at least
        // one video.
        final List<Quabevik_data> clarityOptions = data.getData().getVideos().get(0).getQuabevik_data();
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        View panel = View.inflate(getContext(), R.layout.pop_download_new_select, null);
        RelativeLayout infoLayout = panel.findViewById(R.id.ll_videodatalist);
        LinearLayout cancelLayout = panel.findViewById(R.id.cancel_download_ll);
        LinearLayout downloadLayout = panel.findViewById(R.id.ll_downloadlist);
        final TextView downloadCountView = panel.findViewById(R.id.tv_downloadnum);
        TextView storageCapacityView = panel.findViewById(R.id.tv_monery);
        // Free space is taken from WebUtils.getAvailableStorage, formatted as a human-readable
        // size and placed in the string resource's format slot.
        String capacityText = String.format(getString(R.string.aty_memory_size_m), Formatter.formatFileSize(this, WebUtils.getAvailableStorage()));
        storageCapacityView.setText(capacityText);

        ViewPager pager = panel.findViewById(R.id.label_pager);
        PagerSlidingTabStrip tabStrip = panel.findViewById(R.id.label_tabs);

        // A zero count hides the badge but keeps its space (INVISIBLE, not GONE), so the layout
        // does not shift when a fragment later shows it.
        if (downloadCount == 0)
            downloadCountView.setVisibility(View.INVISIBLE);
        else {
            downloadCountView.setVisibility(View.VISIBLE);
            downloadCountView.setText(String.valueOf(downloadCount));
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadManager();
            }
        });
        // Tab titles and fragments are added in the same order, so tab i shows clarity i. Every
        // fragment gets the same badge view, info layout and starting count.
        for (int i = 0; i < clarityOptions.size(); i++) {
            titleList.add(clarityOptions.get(i).getClarity());
            fragmentList.add(new VideoDownloadInfoFragment(data, i, downloadCountView, infoLayout, downloadCount));
        }
        pager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        pager.setOffscreenPageLimit(fragmentList.size());
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(pager);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (downloadSelectDialog != null)
                    downloadSelectDialog.dismiss();
            }
        });
        // The cancel row above reads downloadSelectDialog when clicked, so assigning it here,
        // after the listener was set, is enough.
        downloadSelectDialog = PopupFragment.builder(getContext(), getSupportFragmentManager())
                .setCancelable(true)
                .setPanelView(panel).build();
    }

    /**
     * Dismisses the popup if it is still up and then shows it, so a repeated tap does not stack
     * two copies. buildDownloadDialog must have run first.
     */
    private void showDownloadDialog() {
        if (!downloadSelectDialog.isDismissed())
            downloadSelectDialog.dismiss();
        downloadSelectDialog.show();
    }

    /**
     * Marks that the user asked to play, so failures will show toasts. For display modes 2, 3 and
     * 4 it clears playUrl and sends message 6000 without a network lookup; every other mode
     * fetches an address through onEpisodeComplete.
     */
    private void requestPlayInfo2() {
        userRequestedPlay = true;
        if (displayMode == 2
                || displayMode == 3
                || displayMode == 4) {
            playUrl = "";
            controlHandler.sendEmptyMessage(6000);
        } else
            onEpisodeComplete();
    }

    /**
     * Sends the trimmed input as a comment once validateComment passes. The user id, type 2 and
     * the program id go as form fields, with the text passed through removeWhitespace. A code 2000
     * answer reloads comments from page 1; other codes show the server message or a fallback.
     */
    private void postComment() {
        String commentText = commentInput.getText().toString().trim();
        if (validateComment(commentText)) {
            int length = commentText.length();
            UserManager.getCurrentUser().getUser_id();
            RequestParams params = createRequestParams("addcomment");
            params.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
            params.addFormDataPart("type", 2);
            params.addFormDataPart("mid", videoId3);
            if (length > 255)
                commentText = commentText.substring(0, 255);
            commentText = NetworkUtils.removeWhitespace(commentText);
            params.addFormDataPart("contents", commentText);
            // The input is cleared as soon as the request is queued, before the server answers.
            commentInput.setText("");
            HttpRequest.post("https://api.videostore.example/vrworldapi/api/v1/comment/addcomment", params, new ResponseCallback<StringResponse>() {
                @Override
                public void onError(int errorNo, String strMsg) {
                    ToastUtils.showShortToast(VideoDetailWithPlayerActivity.this, strMsg);
                }

                @Override
                public void onSuccess(StringResponse model) {
                    // Code 0 produces no feedback. 2000 is success, 3017 shows its own
                    // network-error text, and any other code shows the server message, or the
                    // "cannot comment now" toast when there is none.
                    if (model.getCode() != 0) {
                        if (model.getCode() == 2000) {
                            ToastUtils.showShortToast(VideoDetailWithPlayerActivity.this, "评论成功");
                            commentInput.setText("");
                            // The list is cleared and the page reset before loading, so the new
                            // comment appears in a fresh page 1 rather than after the pages
                            // already shown.
                            commentItems.clear();
                            commentPage = 1;
                            loadComments();
                            // Posting a comment also advances the "comment" task in
                            // MyMissionActivity.
                            MyMissionActivity.advanceTaskState("comment");
                        } else if (model.getMsg() != null) {
                            if (model.getCode() == 3017)
                                ToastUtils.showShortToastOnActivity("网络异常:3017");
                            else
                                ToastUtils.showShortToastOnActivity(model.getMsg());
                        } else
                            ToastUtils.showShortToast(VideoDetailWithPlayerActivity.this, "暂时无法评论请稍后再试");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ToastUtils.showShortToast(VideoDetailWithPlayerActivity.this, strMsg);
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
    }

    /**
     * Opens the download list; the isApk extra set to false tells it this is a video download, not
     * an app.
     */
    private void openDownloadManager() {
        Intent intent = new Intent(this, MyDownlodActivity.class);
        intent.putExtra("isApk", false);
        startActivity(intent);
    }

    /**
     * Fetches the play-info list for this program, with the signed-in user's id or an empty
     * string, and sets playUrl from it. With code 2000 and a non-empty definition list, the entry
     * at currentDefinition is used directly. Otherwise a worker thread asks the VPlay SDK, using
     * the first uppl_data entry. Errors show toasts only when userRequestedPlay is set, except a
     * parse exception, which always does.
     */
    @Override
    public void onEpisodeComplete() {
        RequestParams params = createRequestParams("getplayinfolist");
        params.addFormDataPart("id", videoId3);
        // The user is read fresh here; this local shadows the field, so the field's copy is not
        // used.
        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null)
            params.addFormDataPart("user_id", currentUser.getUser_id());
        else
            params.addFormDataPart("user_id", "");
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/content/getplayinfolist", params, new StringHttpRequestCallback() {
            protected void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    playInfoData = JsonUtils.fromJson2(responseInfo, VideoPlayInfoData.class);
                    // definitionList is replaced before the code is checked, so a failed response
                    // still overwrites the inherited list; currentDefinition must be a valid index
                    // into it.
                    definitionList = playInfoData.getData().getVideos().get(0).getQuabevik_data();
                    if (playInfoData.getCode() == 2000) {
                        if (definitionList != null && definitionList.size() > 0) {
                            // With useBackupUrl set, the backup address is tried first and the
                            // main one is the fallback when the backup is null or empty.
                            if (useBackupUrl) {
                                playUrl = definitionList.get(currentDefinition).getUrl_bak();
                                if (playUrl == null || playUrl.isEmpty())
                                    playUrl = definitionList.get(currentDefinition).getUrl();
                            } else {
                                playUrl = definitionList.get(currentDefinition).getUrl();
                            }
                            startPlayback();
                        } else {
                            // The SDK calls block, so they run off the UI thread; toasts from here
                            // use the UI-thread helper.
                            parseThread = new Thread() {
                                public void run() {
                                    super.run();
                                    // If the activity is already finishing, the worker stops
                                    // before any SDK call.
                                    if (isFinishing())
                                        return;
                                    if (playInfoData.getData().getVideos().get(0).getUppl_data() == null
                                            || playInfoData.getData().getVideos().get(0).getUppl_data().isEmpty()) {
                                        ToastUtils.showLongToastOnUiThread("抱歉，获取播放链接失败，电影无法播放");
                                        return;
                                    }
                                    // Media id, type and file id all come from the first uppl_data
                                    // entry; the earlier empty check guarantees it exists.
                                    String mid = playInfoData.getData().getVideos().get(0).getUppl_data().get(0).getMid();
                                    String mtype = playInfoData.getData().getVideos().get(0).getUppl_data().get(0).getMtype();
                                    String fid = playInfoData.getData().getVideos().get(0).getUppl_data().get(0).getFid();
                                    try {
                                        playInfo2 = VPlay.GetInstance().getPlayInfo(mid, fid, "1", mtype);
                                        if (playInfo2 == null)
                                            return;
                                        String pid = playInfo2.getCurrentProduct().getPid();
                                        if (playInfo2 != null) {
                                            VPlay.GetInstance().initSDKInfo(VideoDetailWithPlayerActivity.this, "1.0");
                                            // the SDK may return no URL; ask up to three times
                                            String url = VPlay.GetInstance().getPlayUrl(mid, "1", fid, pid, playInfo2.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                            if (url == null)
                                                url = VPlay.GetInstance().getPlayUrl(mid, "1", fid, pid, playInfo2.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                            if (url == null)
                                                url = VPlay.GetInstance().getPlayUrl(mid, "1", fid, pid, playInfo2.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                            if (url == null) {
                                                ToastUtils.showLongToastOnUiThread("抱歉，获取播放链接失败，电影无法播放");
                                                return;
                                            }
                                            // The SDK address is wrapped by the shared video cache
                                            // proxy, so the player reads through the local cache
                                            // server.
                                            HttpProxyCacheServer proxyCacheServer = PlayerPrefKeys.getProxy();
                                            playUrl = proxyCacheServer.getProxyUrl(url);
                                            startPlayback();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            parseThread.start();
                        }
                    } else if (userRequestedPlay)
                        ToastUtils.showShortToastOnActivity("获取播放链接失败");
                } catch (Exception e) {
                    ToastUtils.showShortToastOnActivity("获取播放链接失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (userRequestedPlay)
                    ToastUtils.showShortToastOnActivity("获取播放链接失败");
            }
        });
    }

    /**
     * Plays if the network allows it. With no network, only a toast appears. On a non-Wi-Fi
     * connection where isWifiPlayAllowed is true, the "not on Wi-Fi" layer is shown, and playback
     * waits for its continue button. Any other connected case plays at once.
     */
    public void checkNetworkAndPlay() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
            ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
        else if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
            if (NetworkUtils.isWifiPlayAllowed(getApplicationContext())) {
                notWifiLayout.setVisibility(View.VISIBLE);
                notWifiLayout.findViewById(R.id.tv_player_to_continue).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        notWifiLayout.setVisibility(View.GONE);
                        requestPlayInfo2();
                    }
                });
            } else
                requestPlayInfo2();
        } else
            requestPlayInfo2();
        // Runs in every branch, including the no-network one, so the display mode is applied even
        // when nothing plays.
        handleDisplayMode();
    }

    /**
     * Asks the store for this video's price and the user's purchase. With no buy record it applies
     * the buy state for the video's pay type; with a record it goes to onPurchaseCompleted. It
     * does nothing when videoInfo is null or the network is down.
     */
    public void fetchBuyInfo() {
        if (videoInfo == null)
            return;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getresouceprice");
            params.addFormDataPart("rel_id", videoInfo.getId());
            params.addFormDataPart("type", 2);
            if (currentUser != null)
                params.addFormDataPart("user_id", currentUser.getUser_id());
            else
                params.addFormDataPart("user_id", "");
            HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/store/buy/getresouceprice", params, new ResponseCallback<StringResponse>() {

                @Override
                public void onSuccess(StringResponse result) {
                    // The data string is parsed into movieBuyData2; a non-null buy_record means
                    // the user already owns it.
                    movieBuyData2 = JsonUtils.fromJson2(result.getData(), MovieBuyDataBean.class);
                    if (movieBuyData2.getBuy_record() == null)
                        applyMovieBuyState(videoInfo.getPay_type(), movieBuyData2);
                    else
                        onPurchaseCompleted();
                }

                @Override
                public void onError(int errorNo, String strMsg) {
                    super.onError(errorNo, strMsg);
                    // Error 6004 still applies the buy state, using whatever movieBuyData2 holds
                    // from an earlier success, which is null if none. Other errors are only
                    // logged.
                    if (errorNo == 6004)
                        applyMovieBuyState(videoInfo.getPay_type(), movieBuyData2);
                    else
                        Logger.error(strMsg);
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
    }

    /**
     * Builds the same expected path as checkLocalCache. It returns true when that file exists;
     * otherwise it loads the download record and returns whether one exists. It changes
     * downloadPath and possibly downloadTask, but not downloadedLocally.
     */
    public boolean prepareLocalSource() {
        if (videoInfo == null)
            return false;
        String subdir = FileUtils.getFormatFolder(videoInfo.getVideo_format());
        downloadPath = AppConfig.downloadRoot + subdir + videoInfo.getTitle() + "." + videoInfo.getFormat_classify();
        if (FileUtils.fileExists(downloadPath))
            return true;
        else {
            loadDownloadTask();
            return downloadTask != null;
        }
    }

    /**
     * Loads related games and shows them in one of two lists. With 1–3 items the non-scrolling
     * vertical grid is shown; with more, the horizontal list. An empty or null list leaves the
     * section hidden.
     */
    public void loadRelateVideos() {
        RequestParams params = createRequestParams("getanotherrecommendlist");
        params.addFormDataPart("id", videoId3);
        params.addFormDataPart("type", 2);
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/content/getanotherrecommendlist", params, new ResponseCallback<RelateListResponse>() {

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(RelateListResponse responseInfo) {
                List<RelateItemInfo> list = responseInfo.getData();

                if (list != null && list.size() > 0) {
                    LinearLayoutManager horLayout = new LinearLayoutManager(VideoDetailWithPlayerActivity.this);
                    horLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                    LinearLayout layout = (LinearLayout) findViewIn(infoView, R.id.relate_geme_layout);
                    layout.setVisibility(View.VISIBLE);
                    RecyclerView horView = (RecyclerView) findViewIn(infoView, R.id.relate_game_hor_recyclerview);
                    RecyclerView varView = (RecyclerView) findViewIn(infoView, R.id.relate_game_var_recyclerview);
                    horView.setLayoutManager(horLayout);
                    // A one-column grid that never scrolls vertically, so it sizes to its content
                    // inside the outer scrolling page.
                    varView.setLayoutManager(new GridLayoutManager(VideoDetailWithPlayerActivity.this, 1) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });

                    // For example, 3 items use the vertical grid and 4 use the horizontal row.
                    if (list.size() <= 3) {
                        horView.setVisibility(View.GONE);
                        varView.setVisibility(View.VISIBLE);
                    } else {
                        horView.setVisibility(View.VISIBLE);
                        varView.setVisibility(View.GONE);
                    }

                    RelateGameAdapter adapter = null;

                    // Only the horizontal adapter is capped, at the first 15 items: 20 items show
                    // 15. The vertical adapter always gets the full list, but it is only shown for
                    // 3 or fewer.
                    if (list.size() > 15) {
                        adapter = new RelateGameAdapter(VideoDetailWithPlayerActivity.this, list.subList(0, 15));
                    } else {
                        adapter = new RelateGameAdapter(VideoDetailWithPlayerActivity.this, list);

                    }
                    horView.addItemDecoration(itemDecoration);
                    horView.setAdapter(adapter);
                    // Both lists open the game detail for the tapped id and finish this page.
                    adapter.setOnItemClickListener(new RelateGameAdapter.OnRelateItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int gameId) {
                            Intent intent = new Intent(VideoDetailWithPlayerActivity.this, GameDetailInfoActivity.class);
                            intent.putExtra("com.quabevik.appstore.GAME_ID", gameId);
                            startActivity(intent);
                            finish();
                        }
                    });

                    RelateItemAdapter2 varAdapter = new RelateItemAdapter2(VideoDetailWithPlayerActivity.this, list);
                    varView.setAdapter(varAdapter);
                    varAdapter.setListener(new RelateItemAdapter2.OnRelateItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int gameId) {
                            Intent intent = new Intent(VideoDetailWithPlayerActivity.this, GameDetailInfoActivity.class);
                            intent.putExtra("com.quabevik.appstore.GAME_ID", gameId);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Closes every popup this page may have open before the player goes landscape, so none remain
     * over the full-screen video.
     */
    @Override
    protected void onBeforeLandscape() {
        if (allEpisodesDialog != null)
            allEpisodesDialog.dismiss();
        if (actionDialog != null)
            actionDialog.dismiss();
        if (downloadConfirmDialog != null)
            downloadConfirmDialog.dismiss();
        if (loginDialog != null)
            loginDialog.dismiss();
        dismissShareDialog();
    }

    /**
     * Loads the "advertisement" recommendation list with empty paging fields and shows a single
     * entry in the ad grid. One result is shown as is; with several, one is picked at random. Any
     * exception while parsing or binding is only printed.
     */
    public void loadAdvertisement() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getrecommendcontentlist");
            params.addFormDataPart("code", "advertisement");
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");
            HttpRequest.get("https://api.videostore.example/vrworldapi/api/v1/content/getrecommendcontentlist", params, new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse result) {
                    try {
                        RecommendDatabean data = JsonUtils.fromJson2(result.getData(), RecommendDatabean.class);
                        if (data != null && data.getResult_set().size() > 0) {
                            LinearLayout relateLayout = (LinearLayout) findViewIn(infoView, R.id.adv_layout);
                            relateLayout.setVisibility(View.VISIBLE);
                            CustomeGridView gridView = (CustomeGridView) infoView.findViewById(R.id.gv_adv);
                            List<HomeRecommendBean> result_set = data.getResult_set();
                            if (result_set == null)
                                return;
                            if (result_set.size() <= 1)
                                gridView.setAdapter(new HomeAdvAdapter(VideoDetailWithPlayerActivity.this, result_set, data.getTemplate_code(), "1", data.getRecommend_title(), 10001, true, getRecommendLayout(data)));
                            else {
                                // Math.random() is in [0, 1), so for 4 results the index is 0 to 3
                                // and never equals the size.
                                int randomId = (int) (Math.random() * result_set.size());
                                try {
                                    List<HomeRecommendBean> oneSet = new ArrayList<>();
                                    oneSet.add(result_set.get(randomId));
                                    gridView.setAdapter(new HomeAdvAdapter(VideoDetailWithPlayerActivity.this, oneSet, data.getTemplate_code(), "1", data.getRecommend_title(), 10001, true, getRecommendLayout(data)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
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
    }

    /**
     * A play tap first checks the purchase state; playback continues only through fetchBuyInfo's
     * callbacks.
     */
    @Override
    protected void onPlayClicked() {
        fetchBuyInfo();
    }

    /**
     * Loads recommended videos for this program into both a fixed grid and a horizontal recycler,
     * using at most the first 8 items. Whatever the outcome, onFinish then requests the first
     * comment page, which is how the comment list first loads.
     */
    public void loadDetailRecommend() {
        RequestParams params = createRequestParams("getdetailrecommendlist");
        params.addFormDataPart("id", videoId3);
        params.addFormDataPart("type", 2);
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/content/getdetailrecommendlist", params, new ResponseCallback<RelateListResponse>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(RelateListResponse result) {
                List<RelateItemInfo> resultSet = result.getData();
                if (resultSet != null && resultSet.size() > 0) {
                    LinearLayout relateLayout = (LinearLayout) findViewIn(infoView, R.id.relate_video_layout);

                    relateLayout.setVisibility(View.VISIBLE);
                    RecyclerViewFinal view = (RecyclerViewFinal) findViewIn(infoView, R.id.relate_recycler);
                    view.addItemDecoration(new ItemSpacingDecoration(10));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(VideoDetailWithPlayerActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    view.setLayoutManager(layoutManager);

                    final List<RelateItemInfo> usedSet;

                    // For 12 results only items 0 to 7 are copied; 8 or fewer are used as
                    // returned.
                    if (resultSet.size() > 8) {
                        usedSet = new ArrayList<>(8);
                        for (int i = 0; i < 8; i++) {
                            usedSet.add(resultSet.get(i));
                        }
                    } else {
                        usedSet = resultSet;
                    }
                    // The same capped list feeds relatedVideoGrid through setupRelateGrid and the
                    // recycler, so both show identical items and both taps open the same detail.
                    setupRelateGrid(relatedVideoGrid, usedSet);
                    view.setAdapter(new RelateItemRecyclerAdapter(getApplicationContext(), usedSet));
                    view.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.e_2() {
                        @Override
                        public void a(RecyclerView.ViewHolder viewHolder, int position) {
                            if (!NetworkUtils.isFastClick() && videoInfo != null) {
                                EventTracker.track("movierecommendclick", String.valueOf(usedSet.get(position).getRef_id()), String.valueOf(videoInfo.getId()), usedSet.get(position).getTitle());
                                Intent intent = new Intent(VideoDetailWithPlayerActivity.this, VideoDetailWithPlayerActivity.class);
                                intent.putExtra("com.quabevik.appstore.VIDEO_ID", usedSet.get(position).getRef_id());
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else
                    relatedVideoGrid.setVisibility(View.GONE);
            }

            // Comments load only after this request completes, so they appear after the
            // recommendation section is set up or hidden.
            @Override
            public void onFinish() {
                super.onFinish();
                loadComments();
            }
        });
    }

    /**
     * Requests the program detail and, on success, builds the whole info header and detail panel
     * from it. It also wires every header button, checks download and collection state, and starts
     * the related, recommended and advertisement loads. Error 1003 shows the no-network layer, and
     * every error shows its message.
     */
    public void loadVideoDetail(int programId) {
        RequestParams params = createRequestParams("getprogramdetail");
        params.addFormDataPart("id", programId);
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/content/getprogramdetail", params, new ResponseCallback<VideoDetailInfoResponse>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                if (errorNo == 1003) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                ToastUtils.showLongToastOnActivity(strMsg);
            }

            @Override
            public void onSuccess(VideoDetailInfoResponse result) {
                // videoInfo is set before anything else, since adjustLayoutForVideo and the
                // methods below read it.
                videoInfo = result.getData();
                adjustLayoutForVideo();
                // For formats 3, 4 and 5 the status bar is changed and the comment bar is made to
                // follow the soft keyboard.
                if (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5) {
                    StatusBarHelper.setStatusBar(VideoDetailWithPlayerActivity.this, false);
                    // move the comment bar above the soft keyboard
                    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                            // The hidden height is the root height minus the bottom of the visible
                            // frame. With a 2000px root and a keyboard leaving a visible bottom of
                            // 1200px, it is 800, so the bar moves up 800px. With the keyboard
                            // closed it is 0 and the bar returns to place.
                            int invisibleHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom;

                            ObjectAnimator animatorUp = ObjectAnimator.ofFloat(commentLayout, "translationY", new float[]{0, -invisibleHeight});
                            animatorUp.setDuration(50L).start();

                            // When pausedByUser is set, the bar is hidden rather than moved.
                            if (pausedByUser){
                                commentLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
                shareTitle = videoInfo.getTitle();
                int playCount = videoInfo.getPlay_num();
                List<String> classification = videoInfo.getProgram_classify();
                // Falls back to 电影 (movie) when the program has no classification; otherwise the
                // first classification is shown.
                String category = "电影";
                if (classification != null && classification.size() != 0)
                    category = classification.get(0);
                shareDescription = videoInfo.getDescription();
                videoId = String.valueOf(videoId3);
                // displayMode comes from the program type and decides the episode UI below and the
                // play path in requestPlayInfo2.
                displayMode = videoInfo.getProgram_type();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                infoView = inflater.inflate(R.layout.item_video_info, null);
                LinearLayout topBar = (LinearLayout) findViewIn(infoView, R.id.ll_video_top);
                TextView tv1 = (TextView) findViewIn(infoView, R.id.tv_video_name);
                TextView tv2 = (TextView) findViewIn(infoView, R.id.tv_video_category);
                TextView tv3 = (TextView) findViewIn(infoView, R.id.tv_video_play_times);
                TextView tv4 = (TextView) findViewIn(infoView, R.id.tv_video_intro);
                RelativeLayout like = (RelativeLayout) findViewIn(infoView, R.id.rl_video_collect);
                ImageButton imgBtn2 = (ImageButton) findViewIn(infoView, R.id.ibtn_video_share);
                ImageButton imgBtn3 = (ImageButton) findViewIn(infoView, R.id.ibtn_video_download);
                rewardButton = (ImageButton) findViewIn(infoView, R.id.ibtn_video_reward);

                // is_download 2 marks a video that cannot be downloaded; only the icon changes
                // here, and the click handler below shows the reason.
                if (videoInfo.getIs_download() == 2) {
                    imgBtn3.setBackgroundResource(R.drawable.btn_video_download_cannot);
                }
                // The icon loads asynchronously into shareBitmap, so a share before it finishes
                // has no bitmap.
                ImageLoader.getInstance().loadImage(videoInfo.getIcon(), new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        super.onLoadingComplete(imageUri, view, bitmap);
                        shareBitmap = bitmap;
                    }
                });

                // Modes 2, 3 and 4 get the episode row. This restores the saved episode and writes
                // a count such as 共12集 for twelve videos.
                if (displayMode == 2 || displayMode == 3 || displayMode == 4) {
                    if (videoInfo != null) {
                        currentEpisode = getSavedEpisode(videoInfo.getId());
                        relateGrid = (MyGridView) findViewIn(infoView, R.id.tv_relate_grid);
                        allEpisodesView = (TextView) findViewIn(infoView, R.id.tv_all);
                        allEpisodesView.setText("共" + videoInfo.getVideos().size() + "集");
                        episodeListLayout = (LinearLayout) findViewIn(infoView, R.id.ll_tvlist);
                        // This click handler is replaced by setupEpisodeGrid or setupVarietyGrid
                        // when the video list is non-empty.
                        allEpisodesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!allEpisodesDialog.isDismissed())
                                    allEpisodesDialog.dismiss();
                                if (episodeGridAdapter != null)
                                    episodeGridAdapter.notifyDataSetChanged();
                                allEpisodesDialog.show();
                            }
                        });
                    }
                }
                // The detail panel lives in the activity layout, not in infoView, and repeats the
                // header data with more fields.
                detailLayout2 = (RelativeLayout) findView(R.id.rl_video_info_detail);
                TextView infoTv1 = (TextView) findViewIn(detailLayout2, R.id.tv_video_name_detail);
                TextView infoTv2 = (TextView) findViewIn(detailLayout2, R.id.tv_video_category_detail);
                TextView infoTv3 = (TextView) findViewIn(detailLayout2, R.id.tv_video_play_times_detail);
                TextView infoTv4 = (TextView) findViewIn(detailLayout2, R.id.tv_video_time_name);
                TextView infoTv5 = (TextView) findViewIn(detailLayout2, R.id.tv_video_time_detail);
                TextView infoTv6 = (TextView) findViewIn(detailLayout2, R.id.tv_video_type_detail);
                TextView infoTv7 = (TextView) findViewIn(detailLayout2, R.id.tv_video_year_detail);
                TextView infoTv8 = (TextView) findViewIn(detailLayout2, R.id.tv_video_intro_detail);
                detailScroll = (ScrollView) findViewIn(detailLayout2, R.id.sv_video_detail);
                touchLayout = (RelativeLayout) findViewById(R.id.rl_fortouch);
                closeDetailButton = (ImageButton) findViewIn(detailLayout2, R.id.ibtn_close_detail);
                detailCollectCheckBox = (CheckBox) findViewIn(infoView, R.id.cb_video_collect);
                toCommentLayout = (LinearLayout) findViewIn(infoView, R.id.ll_to_comment);
                commentCountView = (TextView) findViewIn(infoView, R.id.tv_video_comment_times);
                commentAmountView = (TextView) findViewIn(infoView, R.id.comment_amount_tv);
                tv1.setText(shareTitle);
                infoTv1.setText(shareTitle);
                tv2.setText(category);
                infoTv2.setText(category);
                tv3.setText(formatPlayCount(playCount));
                infoTv3.setText(formatPlayCount(playCount));
                tv4.setText(shareDescription);
                infoTv8.setText(shareDescription);
                loadAdView();

                // Episodic modes show the episode count in the time row; other modes show the
                // formatted duration.
                if (displayMode == 2 || displayMode == 3 || displayMode == 4) {
                    infoTv4.setText("集数：");
                    infoTv5.setText(String.valueOf(videoInfo.getVideos().size()));
                } else {
                    infoTv5.setText(TextUtil.formatDurationMs(videoInfo.getDuration()));
                }
                // An empty year shows the current calendar year instead.
                if (videoInfo.getYears().isEmpty())
                    infoTv7.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                else
                    infoTv7.setText(videoInfo.getYears());
                infoTv6.setText(getVideoFormatName(videoInfo.getVideo_format()));
                emptyCommentLayout = (LinearLayout) findViewIn(infoView, R.id.ll_empty_comment);

                // episodeListLayout is assigned only in the mode 2–4 branch, so other modes skip
                // the episode grid. Modes 2 and 3 get the episode grid and mode 4 the variety
                // grid.
                if (episodeListLayout != null && videoInfo.getVideos() != null) {
                    episodeListLayout.setVisibility(View.VISIBLE);
                    videoList2 = videoInfo.getVideos();
                    if (displayMode == 2 || displayMode == 3)
                        setupEpisodeGrid(videoList2);
                    else if (displayMode == 4)
                        setupVarietyGrid(videoList2);
                }
                commentList.h(infoView);
                // checkLocalCache may resume a download, and loadDownloadTask then reads the
                // record again, so downloadTask reflects any state change just saved.
                checkLocalCache();
                queryCollectionState();
                loadDownloadTask();
                // Records where each touch starts, giving the comment list's drag check a base
                // point; returning false lets the touch continue.
                touchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            lastTouchY = event.getRawY();
                        return false;
                    }
                });
                // Shows or hides the comment bar from vertical drags on the comment list while
                // passing every event on. At the bottom of the first child the bar is brought back
                // if hidden. Elsewhere, a drag past the slop hides it when moving up and brings it
                // back when moving down.
                commentList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            if (commentList.getChildAt(0) != null) {
                                // Bottom reached: the scroll offset plus the view height equals
                                // the measured height of the first child.
                                if ((v.getScrollY() + v.getHeight()) == commentList.getChildAt(0).getMeasuredHeight()) {
                                    if (pausedByUser) {
                                        hideInfoPanel();
                                    }
                                } else {
                                    // With a slop of 8px, a move from 500 to 490 gives −10, an
                                    // upward drag that calls showInfoPanel; a move to 505 gives
                                    // +5, which is ignored.
                                    float deltaY = event.getRawY() - lastTouchY;
                                    if (Math.abs(deltaY) > touchSlop) {
                                        scrollingUp = deltaY < 0;
                                        if (scrollingUp) {
                                            if (!pausedByUser)
                                                showInfoPanel();
                                        } else if (pausedByUser)
                                            hideInfoPanel();
                                    }
                                }
                                lastTouchY = event.getRawY();
                            }
                        }
                        return false;
                    }
                });

                // Tapping the header slides the detail panel in. The panel becomes visible as the
                // animation starts, and only at its end is the comment bar hidden, pausedByUser
                // set, and the panel and close button made clickable.
                topBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation exitAnim = ViewAnimations.createShowAnimation();
                        exitAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                detailLayout2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                commentLayout.setVisibility(View.GONE);
                                pausedByUser = true;
                                detailScroll.setVisibility(View.VISIBLE);
                                detailLayout2.setClickable(true);
                                closeDetailButton.setClickable(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        detailLayout2.startAnimation(exitAnim);
                    }
                });
                // Reverse of the header tap: the comment bar returns as the animation starts, and
                // the panel is hidden and made non-clickable when it ends.
                closeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation exitAnim = ViewAnimations.createHideAnimation();
                        exitAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                commentLayout.setVisibility(View.VISIBLE);
                                pausedByUser = false;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailLayout2.setVisibility(View.GONE);
                                detailScroll.setVisibility(View.GONE);
                                detailLayout2.setClickable(false);
                                closeDetailButton.setClickable(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        detailLayout2.startAnimation(exitAnim);
                    }
                });
                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleCollection("detail");
                    }
                });
                imgBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Requests the share link for this program with type 2, the content type
                        // also used in the comment and recommendation requests.
                        fetchShareLink(videoId3, 2);
                    }
                });
                imgBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoInfo == null)
                            return;
                        if (videoInfo.getIs_download() == 2) {
                            ToastUtils.showShortToastOnActivity("因版权原因，该片只支持线上观看");
                        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.showShortToastOnActivity(getContext().getString(R.string.connect_failuer_toast));
                        } else if (!NetworkUtils.isWifiConnected(getContext())) {
                            if (NetworkUtils.isWifiDownloadAllowed(getContext())) {
                                downloadConfirmDialog = DialogUtils.showDoubleButtonDialog(getContext(), getContext().getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fetchDownloadLinks();
                                        downloadConfirmDialog.dismiss();
                                    }
                                }, true);
                                downloadConfirmDialog.show();
                            } else
                                fetchDownloadLinks();
                        } else
                            fetchDownloadLinks();
                    }
                });
                // These three run last because they look up views inside infoView, which now
                // exists and is attached to the comment list.
                loadDetailRecommend();
                loadRelateVideos();
                loadAdvertisement();
            }
        });
        // Sent as soon as the request is queued, not after it answers, so the handler runs before
        // videoInfo is filled.
        controlHandler.sendEmptyMessage(2000);
    }

    /**
     * Slides the comment bar down off the bottom edge and sets pausedByUser. The edge is the full
     * decor height on KitKat and later for formats 3–5, otherwise the decor height minus the
     * status bar. For example, with a 1920px decor, a 60px status bar and a 120px bar, y animates
     * from 1740 to 1860 over 300ms.
     */
    public void showInfoPanel() {
        int offsetY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5))
            offsetY = getWindow().getDecorView().getHeight();
        else
            offsetY = getWindow().getDecorView().getHeight() - WebUtils.getStatusBarHeight(this);
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentLayout, "y", new float[]{offsetY - commentLayout.getHeight(), offsetY});
        animator.setDuration(300).start();
        pausedByUser = true;
    }

    /**
     * On a touch-down, closes the keyboard when the touch lands outside the focused edit text,
     * then dispatches normally. Other events go to the window first and fall back to onTouchEvent,
     * the same order Activity.dispatchTouchEvent uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (InputMethodUtil.isTouchOutsideEditText(v, ev))
                InputMethodUtil.hideKeyboard(this, v);
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev))
                return true;
            return onTouchEvent(ev);
        }
    }

    /**
     * Points playUrl at a local file and starts the player through message 6000; nothing happens
     * while videoInfo is null.
     */
    public void playLocalFile(String localPath) {
        if (videoInfo != null) {
            playUrl = localPath;
            controlHandler.sendEmptyMessage(6000);
        }
    }

    /**
     * Refreshes the episode grid and the popup grid after the selected episode changes, so items
     * re-bind against the new selection; each is touched only if its adapter exists.
     */
    @Override
    protected void onVrDisplayModeSelected() {
        if (relateGridAdapter != null) {
            relateGrid.requestFocus();
            relateGridAdapter.notifyDataSetChanged();
        }
        if (episodeGridAdapter != null) {
            episodeGrid.requestFocus();
            episodeGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one comment page of 10 for this program and appends it to commentItems. The
     * counters and the empty layout are updated from the total. The adapter is built on page 1,
     * and later pages only refresh it.
     */
    public void loadComments() {
        RequestParams params = createRequestParams("getcommentlist");
        params.addFormDataPart("mid", videoId3);
        params.addFormDataPart("type", 2);
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", commentPage);
        // Uses the currentUser field, which onResume and onActivityResult refresh, so it must be
        // non-null whenever isLogin returns true.
        if (UserManager.isLogin())
            params.addFormDataPart("user_id", currentUser.getUser_id());
        HttpRequest.get("http://api.videostore.example/vrworldapi/api/v1/comment/getcommentlist", params, new ResponseCallback<CommentInfoResponse>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(CommentInfoResponse responseInfo) {
                int totalComments = responseInfo.getData().getTotal();
                // Items are appended, so pages accumulate in order; only postComment clears the
                // list.
                commentItems.addAll(responseInfo.getData().getResult_set());
                commentLoadCount = responseInfo.getData().getResult_set().size();
                commentCountView.setText(String.valueOf(totalComments));
                commentAmountView.setText(String.format(getString(R.string.common_detailinfo_after_comment), totalComments));
                // A total of 0 shows the empty-comment layout and takes the list's other call
                // path.
                if (totalComments > 0) {
                    emptyCommentLayout.setVisibility(View.GONE);
                    commentList.r();
                    commentList.s();
                } else {
                    emptyCommentLayout.setVisibility(View.VISIBLE);
                    commentList.m();
                }
                // The first page creates the adapter and the jump-to-comments handler; later pages
                // reuse both.
                if (commentPage == 1) {
                    commentAdapter = new CommentAdapter3(VideoDetailWithPlayerActivity.this, commentItems, commentInput, new CommentAdapter3.ReplyListener() {
                        @Override
                        public void onReply() {
                            commentLayout.setVisibility(View.VISIBLE);
                            pausedByUser = false;
                        }
                    });
                    commentList.setAdapter(commentAdapter);
                    toCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentList.requestFocus();
                            // The jump selects position 1 of the list.
                            commentList.setSelection(1);
                        }
                    });
                }
                commentAdapter.updateComments(commentItems);
                commentAdapter.notifyDataSetChanged();
                // The page advances only on success, so after a failure the next load asks for the
                // same page again.
                commentPage++;
            }

            // The list call after each request depends on the outcome: no network first, then a
            // short page under 10 items, which also covers a failure since the count is then 0,
            // else a full page.
            @Override
            public void onFinish() {
                super.onFinish();
                if (!NetworkUtils.isNetworkAvailable(getContext()))
                    commentList.q();
                else if (commentLoadCount < 10)
                    commentList.t();
                else
                    commentList.u();
                commentLoadCount = 0;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Mode-4 counterpart of onVrDisplayModeSelected: refreshes the variety grid and the popup list
     * after the selected episode changes.
     */
    @Override
    protected void onDoubleScreenModeSelected() {
        if (varietyGridAdapter != null) {
            relateGrid.requestFocus();
            varietyGridAdapter.notifyDataSetChanged();
        }
        if (variantListAdapter != null) {
            variantList.requestFocus();
            variantListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Brings the comment bar back up from below the edge and clears pausedByUser. The edge is
     * computed as in showInfoPanel. With the same numbers, y animates from 1860 to 1740, so the
     * bar's bottom meets the edge.
     */
    public void hideInfoPanel() {
        commentLayout.setVisibility(View.VISIBLE);
        pausedByUser = false;
        int offsetY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5))
            offsetY = getWindow().getDecorView().getHeight();
        else
            offsetY = getWindow().getDecorView().getHeight() - WebUtils.getStatusBarHeight(this);
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentLayout, "y", new float[]{offsetY, offsetY - commentLayout.getHeight()});
        animator.setDuration(300).start();
    }

    /**
     * Refreshes the user after any returned screen. Request codes 100, 200 and 300 check the
     * purchase again, but only when pendingHideControls is clear and the detail has loaded; the
     * login request (code 0) does not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentUser = UserManager.getCurrentUser();
        if ((requestCode == 100 || requestCode == 200 || requestCode == 300) && !pendingHideControls && videoInfo != null)
            fetchBuyInfo();
    }

    /**
     * Sets the content layout and starts loading only when connected. Offline, it shows the
     * no-network layer, whose retry button runs the same two init steps once a connection exists
     * and shows a toast otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.aty_detail_with_video);
        if (NetworkUtils2.isConnected()) {
            initVideoData();
            initViews();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.findViewById(R.id.tv_player_try_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils2.isConnected()) {
                        noNetworkLayout.setVisibility(View.GONE);
                        initVideoData();
                        initViews();
                    } else
                        ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                }
            });
        }
    }

    /**
     * Stops the worker, dismisses the download popup and removes the keyboard layout listener
     * before the base teardown. The listener is removed only if it was added.
     */
    @Override
    public void onDestroy() {
        if (parseThread != null) {
            parseThread.interrupt();
            parseThread = null;
        }
        if (downloadSelectDialog != null) {
            downloadSelectDialog.dismiss();
            downloadSelectDialog = null;
        }
        if (layoutListener != null)
            commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        downloadHelper = null;
        super.onDestroy();
    }

    /**
     * Reloads the signed-in user, hides the system bars when in landscape (isPortrait false), and
     * initialises the SDK again; an SDK failure is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentUser = UserManager.getCurrentUser();
        if (!isPortrait)
            hideSystemUi();
        try {
            VPlay.GetInstance().initSDKInfo(this, "1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts downloading the chosen clarity. The URL is trimmed, a new downloader is built for it,
     * the bitrate is recorded for this program, the download starts under the clarity name, and a
     * toast confirms it was queued. The downloader must be built before startVideoDownload, since
     * that call goes through downloadHelper.
     */
    public void downloadEpisode(Quabevik_data data) {
        createDownloader(data.getUrl().trim());
        recordDownloadBitrate(data.getBitrate());
        downloadHelper.startVideoDownload(data.getClarity());
        ToastUtils.showShortToastOnActivity("已添加至缓存列表");
    }

    /**
     * Lays the episodes out in one row: 52dp columns with 4dp spacing, so each episode takes 56dp
     * and 20 episodes make a 1120dp-wide grid. It then builds the popup and sends every tap
     * through onEpisodeSelected and onVrDisplayModeSelected. An empty or null list leaves the row
     * untouched.
     */
    public void setupEpisodeGrid(final List<Videos> list) {
        if (list != null && list.size() > 0) {
            int count = list.size();
            float density = getResources().getDimension(R.dimen.dp_1);
            ViewGroup.LayoutParams params = relateGrid.getLayoutParams();
            params.width = (int) (count * 56 * density);
            relateGrid.setLayoutParams(params);
            relateGrid.setColumnWidth((int) (52 * density));
            relateGrid.setHorizontalSpacing(DisplayUtil.dpToPx(4.0F));
            relateGrid.setStretchMode(GridView.NO_STRETCH);
            relateGrid.setNumColumns(count);
            relateGridAdapter = new RelateVideoAdapter(this, list, videoInfo.getId());
            relateGrid.setAdapter(relateGridAdapter);
            onVrDisplayModeSelected();
            setupAllEpisodesDialog(list);
            allEpisodesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!allEpisodesDialog.isDismissed())
                        allEpisodesDialog.dismiss();
                    allEpisodesDialog.show();
                    onVrDisplayModeSelected();
                }
            });
            relateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEpisodeSelected(position);
                    onVrDisplayModeSelected();
                }
            });
        }
    }

    /**
     * Variety layout for mode 4: 114dp columns with 12dp spacing, 126dp per item, so 6 items give
     * a 756dp row. The adapter and popup list are built only when videoInfo is set, but the click
     * handlers are always installed.
     */
    public void setupVarietyGrid(final List<Videos> items) {
        if (items != null && items.size() > 0) {
            int totalItems = items.size();
            float density = getResources().getDimension(R.dimen.dp_1);
            ViewGroup.LayoutParams layoutParams = relateGrid.getLayoutParams();
            layoutParams.width = (int) (totalItems * 126 * density);
            relateGrid.setLayoutParams(layoutParams);
            relateGrid.setColumnWidth((int) (114 * density));
            relateGrid.setHorizontalSpacing(DisplayUtil.dpToPx(12.0F));
            relateGrid.setStretchMode(GridView.NO_STRETCH);
            relateGrid.setNumColumns(totalItems);
            if (videoInfo != null) {
                varietyGridAdapter = new RelateVideoAdapter2(this, items, videoInfo.getId());
                relateGrid.setAdapter(varietyGridAdapter);
                onDoubleScreenModeSelected();
                setupAllListDialog(items);
            }
            allEpisodesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!allEpisodesDialog.isDismissed())
                        allEpisodesDialog.dismiss();
                    allEpisodesDialog.show();
                    onDoubleScreenModeSelected();
                }
            });
            relateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEpisodeSelected(position);
                    onDoubleScreenModeSelected();
                }
            });
        }
    }

    /**
     * Plays after a purchase is confirmed. It hides the buy layer and plays the local file when
     * downloadedLocally is true and there is either no download record or a FINISHED one; every
     * other case goes through checkNetworkAndPlay. Nothing happens until videoInfo and
     * downloadPath are set.
     */
    @Override
    protected void onPurchaseCompleted() {
        if (videoInfo != null && downloadPath != null) {
            getVrLibrary().notifyBackgroundChanged();
            buyLayout.setVisibility(View.GONE);
            DownloadInfo localVideo = downloadManager.getDownloadInfo(videoInfo.getTitle());
            if (localVideo != null) {
                if (localVideo.getState() == DownloadState.FINISHED && downloadedLocally)
                    playLocalFile(downloadPath);
                else
                    checkNetworkAndPlay();
            } else if (downloadedLocally) {
                playLocalFile(downloadPath);
            } else {
                checkNetworkAndPlay();
            }
        }
    }

    /**
     * Maps the format code to a label: 2 gives 3D, 3 gives 360IMAX, 4 gives 360VR, and 1 or any
     * other value, including 5, gives IMAX.
     */
    private String getVideoFormatName(int format) {
        String name = "IMAX";
        if (format == 1)
            return name;
        if (format == 2)
            return "3D";
        if (format == 3)
            return "360IMAX";
        if (format == 4)
            return "360VR";
        return name;
    }

    /**
     * Puts the same raw pixel inset on both sides of every item, so two neighbours are 2 × spacing
     * apart; with 10 the gap is 20px and the list edges get 10px. The value is used as pixels with
     * no dp conversion.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = outRect.right = spacing;
        }
    }
}
