/*
 * Runs the shared part of a video player screen that plays through a VR-capable library: it binds
 * the player's views, switches between a portrait detail layout and a full-screen landscape
 * layout, and turns drags on the controller area into seek, volume and brightness changes. It also
 * shows paid-content purchase panels, syncs the favorite checkboxes with the server, and shares
 * the video through UMeng, fetching a share link before the share UI appears. onCreate binds
 * views, sets up gestures and click listeners, then enters portrait mode, so those steps must run
 * in that order. mediaPlayer, playerController and controlHandler are read here but never assigned
 * in this class. Subclasses supply playback start, purchase completion and controller toggling
 * through abstract methods and empty hooks.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.MovieBuyDataBean;
import com.quabevik.appstore.domain.VideoInfo;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.IsCollectionResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.view.InsufficientCoinDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

import analytics.EventTracker;

import base.AdapterHost;
import callback.ResponseCallback;

import config.PlayerPrefKeys;

import base.ActivityStackManager;

import player.PlayerController;

import app.util.BitmapUtils;
import app.util.BrightnessUtil;
import app.util.DisplayUtil;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.TextUtil;
import app.util.ToastUtils;
import app.util.UserManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放器抽象基类
 */
public abstract class AbstractVideoPlayerActivity extends VrVideoBaseActivity implements AdapterHost,
        GestureDetector.OnGestureListener, View.OnTouchListener {

    // ============================================================
    // 公共字段
    // ============================================================

    protected IMediaPlayer mediaPlayer;
    /**
     * Only play, pause and release are called on the controller; position and duration reads go to
     * mediaPlayer instead, so both must be set before gestures, progress updates or lifecycle
     * callbacks run.
     */
    protected PlayerController playerController;

    // 视频信息
    protected VideoInfo videoInfo;
    /**
     * Sent as the rel_id or ref_id of the favorite, favorite-state and share-link requests.
     * queryCollectionState does nothing while it is null.
     */
    protected String videoId;
    protected String shareTitle;
    protected String shareDescription;
    protected String shareImageUrl;
    protected Bitmap shareBitmap;
    /**
     * While non-null, queryCollectionState returns before asking the server, so the checkbox state
     * must come from elsewhere.
     */
    protected String collectionKey;
    /**
     * Filled by either share-link request; while null or empty, buildShareWebMedia falls back to
     * getDefaultShareUrl.
     */
    protected String shareLink;
    /**
     * Kept so the buy-panel click listeners read prices and the package id when clicked, not when
     * the panel was built; applyMovieBuyState replaces it on every call.
     */
    private MovieBuyDataBean movieBuyData;

    // Handler
    protected Handler controlHandler;

    // 状态标志
    protected boolean seekPending = false;
    /**
     * Drives back handling, gesture side effects, the play-end grid and the delayed
     * anti-distortion check. It is set false at the start of enterLandscapeMode and true only
     * after the portrait layout has been applied.
     */
    protected boolean isPortrait = true;
    /**
     * When true, enterPortraitMode sends message 1000 to controlHandler, but only if none of the
     * three dialog overlays is showing.
     */
    protected boolean pendingHideControls = false;
    /**
     * True between a favorite request's onStart and onFinish, for both adding and removing.
     */
    protected boolean collectRequesting = false;
    /**
     * Set when enterPortraitMode hides a visible related-video grid, so the next
     * enterLandscapeMode shows it again. Nothing here resets it to false.
     */
    protected boolean gridWasVisible = false;
    /**
     * Set when onBackPressed closes the primary or secondary popup instead of leaving the screen.
     */
    protected boolean popupDismissed = false;
    protected boolean lockUiShown = false;
    /**
     * When true, back press and the signal dialog's back button finish the activity outright,
     * skipping popups and the return to portrait.
     */
    protected boolean finishOnBack = false;
    /**
     * Both guide flags are loaded in onCreate with a default of true; if either is set, each entry
     * to landscape calls onGuideRequested.
     */
    protected boolean showPlaneGuide = false;
    protected boolean showVrGuide = false;
    /**
     * Captured when the share link arrives in startShare, just before playback is paused. Closing
     * the share panel resumes playback only if it was playing then.
     */
    protected boolean wasPlayingBeforeShare = false;
    protected boolean pausedByUser = false;
    /**
     * When true, enterPortraitMode hides commentLayout a second time after its other steps.
     */
    protected boolean controlsAutoHide = true;
    /**
     * Loaded from preferences in onCreate. When set, landscape mode swaps in the VR progress and
     * dialog views and the double-screen controls.
     */
    protected boolean doubleScreenMode = false;

    // Display mode
    protected int displayMode;

    // 公共UI - 竖屏布局
    protected RelativeLayout detailLayout;
    protected RelativeLayout playerLayout;
    protected RelativeLayout playerView;
    protected RelativeLayout seekLayout;
    protected RelativeLayout selectionsLayout;
    protected RelativeLayout definitionLayout;
    protected RelativeLayout vrCinemaLayout;
    protected RelativeLayout resetPositionLayout;
    protected RelativeLayout lockScreenLayout;
    protected RelativeLayout sharePlayerLayout;
    protected RelativeLayout collectLayout;
    protected RelativeLayout shareLayout;
    protected RelativeLayout roastLayout;
    protected RelativeLayout nextLayout;
    protected RelativeLayout videoDialogLayout;
    protected RelativeLayout dialogLayout;
    protected RelativeLayout signalBadLayout;
    protected RelativeLayout smallControlNormal;
    protected RelativeLayout smallControlAll;
    protected RelativeLayout smallCenterView;
    protected RelativeLayout lockUi;
    protected RelativeLayout unlockLayout;
    protected RelativeLayout defaultPlayerBackground;
    /**
     * Holds at most one inflated purchase panel, because showBuyLayout clears it before adding a
     * new one.
     */
    protected ViewGroup buyLayout;
    
    // UI 组件
    protected TextView titleText;
    protected TextView messageText;
    protected TextView leftMessageText;
    protected TextView rightMessageText;
    protected TextView formatText;
    protected TextView definitionText;
    protected TextView dialogAddHeightText;
    protected TextView signalAddHeightText;
    protected TextView shareTitleText;
    protected TextView statusText;
    protected TextView splitLineText;
    protected TextView addHeightText;
    
    protected Button leftOkButton;
    protected Button rightOkButton;
    protected Button reconnectButton;
    protected Button changeLineButton;
    protected Button startButton;
    protected Button nextButton;
    
    protected SeekBar seekBar;
    protected SeekBar smallSeekBar;
    
    protected ImageButton backButton;
    protected ImageButton gyroButton;
    protected ImageButton touchButton;
    protected ImageButton vrModeButton;
    protected ImageButton fullscreenButton;
    protected ImageButton dialogBackButton;
    private ImageButton controlAllBackButton;
    protected ImageButton signalBackButton;
    protected ImageButton vrDialogBackButton;
    private ImageButton fullscreenSmallButton;
    private ImageButton smallBackButton;

    // 分享相关
    protected ImageView shareCloseImage;
    protected ImageView firstGuideImage;
    protected LinearLayout vrDialogLayout;
    protected LinearLayout progressLayout;
    protected LinearLayout vrProgressLayout;
    protected LinearLayout momentLayout;
    protected LinearLayout wechatLayout;
    protected LinearLayout weiboLayout;
    protected LinearLayout qqLayout;
    protected LinearLayout qzoneLayout;
    protected LinearLayout shareTitleLayout;
    protected LinearLayout shareEndLayout;
    protected LinearLayout commentLayout;
    protected LinearLayout noNetworkLayout;
    protected LinearLayout notWifiLayout;
    protected LinearLayout detailControllerLayout;
    protected LinearLayout allPlayLayout;
    
    protected GridView relatedVideoGrid;
    
    protected CheckBox collectCheckBox;
    protected CheckBox detailCollectCheckBox;
    
    protected ImageButton allPlayButton;

    // 小窗模式
    protected ProgressBar smallProgressBar;

    // 手势相关
    protected RelativeLayout controllerLayout;
    private RelativeLayout gestureVolumeLayout;
    private RelativeLayout gestureBrightLayout;
    protected RelativeLayout gestureProgressLayout;
    protected TextView gesturePlayingTimeText;
    protected TextView gestureTotalTimeText;
    protected ProgressBar gestureProgressBar;
    private ProgressBar gestureVolumeProgressBar;
    private ProgressBar gestureBrightProgressBar;
    private TextView gestureVolumeText;
    private TextView gestureBrightText;
    protected ImageView gestureProgressIcon;
    private ImageView gestureVolumeIcon;
    private ImageView gestureBrightIcon;

    protected TextView smallPlayingTimeText;
    protected TextView smallTotalTimeText;
    
    /**
     * onBackPressed checks the primary popup and then the secondary one, and closes the first that
     * is showing.
     */
    protected PopupWindow primaryPopup;
    protected PopupWindow secondaryPopup;
    protected PopupWindow tertiaryPopup;

    // 底部控制条
    protected ImageButton smallPlayButton;

    // UMeng 分享
    private ShareAction shareAction;
    /**
     * Channel and source are written by the share click that starts a share and read later by
     * reportShareStat, so the statistic describes the most recent click.
     */
    private String shareSource;
    private String shareChannel;
    /**
     * The detail share popup; dismissShareDialog detaches its listener and drops the reference so
     * a new one can be built.
     */
    private PopupFragment shareDialog;
    /**
     * Created lazily by requestAudioFocus and kept apart from audioManager, which the volume
     * gesture uses.
     */
    private AudioManager audioFocusManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    // ============================================================
    // 手势相关字段
    // ============================================================
    private GestureDetector gestureDetector;
    /**
     * Reads and writes STREAM_MUSIC for the volume drag.
     */
    private AudioManager audioManager;
    /**
     * Fetched from the window in each onDown; the brightness drag changes screenBrightness on it
     * and writes it back.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * 0 means no drag action, 1 seek, 2 volume, 3 brightness. It is chosen on the first scroll of
     * a gesture and reset to 0 on finger lift.
     */
    private int gestureMode = 0;

    /**
     * Set by onDown and cleared at the end of every onScroll, so only the first scroll event of a
     * gesture picks the gesture mode.
     */
    private boolean scrollGestureStarted = false;

    // ============================================================
    // 初始化方法（在 onCreate 中调用）
    // ============================================================

    /**
     * 初始化手势系统。包含手势视图绑定和手势监听器设置。
     */
    private void initGestureViews() {
        // 绑定手势相关的 View 引用
        controllerLayout = findViewById(R.id.rl_controller);
        // Binds the overlay views that show seek, volume and brightness feedback while a drag is
        // in progress. They sit inside the activity layout, so setContentView must already have
        // run.
        gestureVolumeLayout = findViewById(R.id.gesture_volume_layout);
        gestureBrightLayout = findViewById(R.id.gesture_bright_layout);
        gestureProgressLayout = findViewById(R.id.gesture_progress_layout);
        gesturePlayingTimeText = findViewById(R.id.geture_tv_playing_time);
        gestureTotalTimeText = findViewById(R.id.geture_tv_total_time);
        gestureProgressBar = findViewById(R.id.gesture_pb_progressbar_video);
        gestureBrightProgressBar = findViewById(R.id.gesture_pb_progressbar_bright);
        gestureVolumeProgressBar = findViewById(R.id.gesture_pb_progressbar_volume);
        gestureVolumeText = findViewById(R.id.geture_tv_volume_percentage);
        gestureBrightText = findViewById(R.id.geture_tv_bright_percentage);
        gestureProgressIcon = findViewById(R.id.gesture_iv_progress);
        gestureVolumeIcon = findViewById(R.id.gesture_iv_player_volume);
        gestureBrightIcon = findViewById(R.id.gesture_iv_player_bright);

        // 创建并配置手势检测器
        gestureDetector = new GestureDetector(this, this);
        // Marking the layout long-clickable lets it keep receiving the rest of a touch sequence
        // even though onDown returns false. Without that, scrolls would not reach the detector.
        controllerLayout.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        controllerLayout.setOnTouchListener(this);

        // 初始化音频管理
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume range is read once here. onScroll re-reads the current level on each event,
        // because the hardware keys can change it in between.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 初始化亮度条
        gestureBrightProgressBar.setMax(90);

        // 屏幕宽度
        screenWidthPx = DisplayUtil.getScreenWidth();
    }

    /**
     * 初始化所有播放器 View 引用。
     */
    private void initPlayerViews() {
        // 第一次引导图
        firstGuideImage = findViewById(R.id.iv_firstguide);

        // 播放器背景和控制层
        defaultPlayerBackground = findViewById(R.id.rl_default_player_bg);
        // Several of these views are later toggled by the portrait and landscape switches, so
        // every id must exist in the subclass's layout or those calls fail.
        splitLineText = findViewById(R.id.tv_split_line);
        addHeightText = findViewById(R.id.tv_add_height);
        detailControllerLayout = findViewById(R.id.rl_detail_video_controller);
        smallControlNormal = findViewById(R.id.rl_small_control_normal);
        smallControlAll = findViewById(R.id.rl_small_control_all);
        buyLayout = findViewById(R.id.fl_layout_fro_buy);

        // 网络状态相关
        noNetworkLayout = findViewById(R.id.ll_player_no_network);
        notWifiLayout = findViewById(R.id.ll_player_not_wifi);
        commentLayout = findViewById(R.id.ll_edcomment);

        // 小窗模式控件
        smallBackButton = smallControlNormal.findViewById(R.id.imb_small_normal_back);
        smallProgressBar = smallControlNormal.findViewById(R.id.pb_small_control_normal);
        controlAllBackButton = smallControlAll.findViewById(R.id.imb_small_control_all_back);
        smallCenterView = smallControlAll.findViewById(R.id.rl_small_control_centerview);
        smallPlayButton = smallControlAll.findViewById(R.id.imb_small_control_all_play);
        allPlayButton = findViewById(R.id.imb_all_play);
        allPlayLayout = findViewById(R.id.ll_all_play);
        fullscreenSmallButton = smallControlAll.findViewById(R.id.imb_small_control_all_full);
        smallPlayingTimeText = smallControlAll.findViewById(R.id.tv_small_control_playing_time);
        smallTotalTimeText = smallControlAll.findViewById(R.id.tv_small_control_total_time);
        smallSeekBar = smallControlAll.findViewById(R.id.sb_small_control_all);
        lockUi = findViewById(R.id.rl_player_lock_ui);
        unlockLayout = findViewById(R.id.rl_unlock_screen);

        // 竖屏布局
        detailLayout = findViewById(R.id.rl_detail);
        playerLayout = findViewById(R.id.rl_player);
        playerView = findViewById(R.id.rl_view_player);
        // These panels are searched only inside playerView, and the bottom-bar controls further
        // down only inside seekLayout.
        selectionsLayout = playerView.findViewById(R.id.rl_selections);
        definitionLayout = playerView.findViewById(R.id.rl_definition);
        vrCinemaLayout = playerView.findViewById(R.id.rl_vr_cinema);
        resetPositionLayout = playerView.findViewById(R.id.rl_reset_position);
        lockScreenLayout = playerView.findViewById(R.id.rl_lock_screen);
        sharePlayerLayout = playerView.findViewById(R.id.rl_share_player);

        // 标题栏
        seekLayout = playerView.findViewById(R.id.rl_seek);
        backButton = seekLayout.findViewById(R.id.ibtn_back);
        titleText = seekLayout.findViewById(R.id.tv_title);
        formatText = seekLayout.findViewById(R.id.tv_video_format);
        definitionText = seekLayout.findViewById(R.id.tv_definition);

        // 底部控制条
        seekBar = seekLayout.findViewById(R.id.seek_bar);
        statusText = seekLayout.findViewById(R.id.status_text);
        startButton = seekLayout.findViewById(R.id.btn_start);
        nextButton = seekLayout.findViewById(R.id.btn_next);
        gyroButton = seekLayout.findViewById(R.id.btn_gyro);
        touchButton = seekLayout.findViewById(R.id.btn_touch);
        vrModeButton = seekLayout.findViewById(R.id.btn_vr_mode);
        fullscreenButton = seekLayout.findViewById(R.id.btn_fullscreen);
        collectLayout = playerView.findViewById(R.id.rl_collect);
        collectCheckBox = playerView.findViewById(R.id.player_collect_cb);
        shareLayout = playerView.findViewById(R.id.rl_share);
        roastLayout = playerView.findViewById(R.id.rl_roast);
        nextLayout = seekLayout.findViewById(R.id.rl_next);

        // 弹出框布局
        videoDialogLayout = findViewById(R.id.rl_video_dialog);
        progressLayout = videoDialogLayout.findViewById(R.id.progress);
        vrProgressLayout = videoDialogLayout.findViewById(R.id.vr_progress);
        messageText = videoDialogLayout.findViewById(R.id.tv_message);
        leftMessageText = videoDialogLayout.findViewById(R.id.tv_message_left);
        rightMessageText = videoDialogLayout.findViewById(R.id.tv_message_right);
        leftOkButton = videoDialogLayout.findViewById(R.id.btn_ok_left);
        rightOkButton = videoDialogLayout.findViewById(R.id.btn_ok_right);
        dialogLayout = videoDialogLayout.findViewById(R.id.dialog);
        dialogBackButton = dialogLayout.findViewById(R.id.dialog_back);
        dialogAddHeightText = dialogLayout.findViewById(R.id.tv_dialog_add_height);
        vrDialogLayout = videoDialogLayout.findViewById(R.id.vr_dialog);
        vrDialogBackButton = vrDialogLayout.findViewById(R.id.vr_dialog_back);
        signalBadLayout = videoDialogLayout.findViewById(R.id.dialog_signal_bad);
        signalBackButton = signalBadLayout.findViewById(R.id.dialog_signal_back);
        signalAddHeightText = signalBadLayout.findViewById(R.id.tv_dialog_signal_add_height);
        reconnectButton = signalBadLayout.findViewById(R.id.btn_reconnect);
        changeLineButton = signalBadLayout.findViewById(R.id.btn_change_line);

        // 分享相关
        shareCloseImage = sharePlayerLayout.findViewById(R.id.iv_share_close);
        momentLayout = sharePlayerLayout.findViewById(R.id.ll_share_moment);
        wechatLayout = sharePlayerLayout.findViewById(R.id.ll_share_wechat);
        weiboLayout = sharePlayerLayout.findViewById(R.id.ll_share_weibo);
        qqLayout = sharePlayerLayout.findViewById(R.id.ll_share_qq);
        qzoneLayout = sharePlayerLayout.findViewById(R.id.ll_share_qzone);
        shareTitleText = sharePlayerLayout.findViewById(R.id.iv_share_title);
        shareTitleLayout = sharePlayerLayout.findViewById(R.id.ll_share_title);
        shareEndLayout = sharePlayerLayout.findViewById(R.id.ll_share_title_play_end);
        relatedVideoGrid = sharePlayerLayout.findViewById(R.id.gv_share_video_relate);
    }

    // ============================================================
    // 公共方法
    // ============================================================

    /**
     * 上报分享统计
     */
    private void reportShareStat() {
        // Called from ShareResultListener on a successful share to a counted platform, with the
        // fields set by the click that started it.
        EventTracker.track("movieshare", videoId, shareChannel, shareSource, shareTitle);
    }

    // ============================================================
    // 点击监听器绑定
    // ============================================================

    private void bindClickListeners() {
        // 小窗回退
        smallBackButton.setOnClickListener(new View.OnClickListener() {
            // Both small-window back buttons and the plain dialog back button close the activity.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 全尺寸小窗回退
        controlAllBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 弹窗回退
        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 信号差弹窗回退
        signalBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait, or when finishOnBack is set, the signal-error back button leaves
                // the screen. Otherwise it only returns from landscape to portrait.
                if (isPortrait) {
                    finish();
                } else if (finishOnBack) {
                    finish();
                } else {
                    enterPortraitMode();
                }
            }
        });

        // 全屏按钮
        fullscreenSmallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLandscapeMode();
            }
        });

        // 锁屏
        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock actions are only forwarded as message codes to controlHandler; what
                // each code does depends on whoever supplies that handler.
                controlHandler.sendEmptyMessage(7000);
            }
        });

        // 解锁
        unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock overlay is hidden before the message is sent, so the handler already
                // sees it gone.
                lockUi.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(1000);
            }
        });

        // 锁定区域
        lockUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the locked area sends one code while the unlock button is visible and
                // the other code while it is hidden.
                if (unlockLayout.getVisibility() == View.VISIBLE) {
                    controlHandler.sendEmptyMessage(8000);
                } else {
                    controlHandler.sendEmptyMessage(7000);
                }
            }
        });

        // 播放/暂停
        allPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass starts playback first, and only then is the full-screen play
                // overlay hidden.
                onPlayClicked();
                allPlayLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击全屏播放按钮时调用
     */
    protected abstract void onPlayClicked();

    // ============================================================
    // 公共业务方法
    // ============================================================

    /**
     * 创建 vrcoin 购买布局
     * @param layoutResId 布局资源 ID
     */
    private void showBuyLayout(int layoutResId) {
        // Builds the purchase panel for one pricing case. Each button is looked up and wired only
        // if the chosen layout contains it, since the layouts hold different subsets.
        buyLayout.removeAllViews();
        View buyLayoutView = getLayoutInflater().inflate(layoutResId, null);
        // The view is inflated without a parent, so it gets no size from XML and is set to match
        // the container in both directions here.
        buyLayoutView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        buyLayout.addView(buyLayoutView);

        // 原价 TextView
        TextView tvOriginalPrice = buyLayoutView.findViewById(R.id.tv_original_price);
        if (tvOriginalPrice != null) {
            // The original price is shown struck through and filled in with the same vrcoin value
            // as the coin-buy button.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            String vrcoinStr = String.valueOf(movieBuyData.getVrcoin());
            String originalPriceText = String.format(getString(R.string.original_price), vrcoinStr);
            tvOriginalPrice.setText(originalPriceText);
        }

        // vrcoin 购买按钮
        TextView tvBuyVideo = buyLayoutView.findViewById(R.id.tv_buy_video);
        if (tvBuyVideo != null) {
            String vrcoinStr = String.valueOf(movieBuyData.getVrcoin());
            String buyWithVrCoinText = String.format(getString(R.string.buy_with_vr_coin), vrcoinStr);
            tvBuyVideo.setText(buyWithVrCoinText);
            tvBuyVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs when the button is clicked. A logged-out user goes to login
                    // with request code 200. A missing account or a balance below the price, for
                    // example 40 coins for a 50-coin video, opens the insufficient-coin dialog.
                    // Otherwise the purchase request is sent.
                    if (UserManager.isLogin()) {
                        if (UserManager.getCurrentUser().getAccount() != null
                                && UserManager.getCurrentUser().getAccount().getVrcoin() >= movieBuyData.getVrcoin()) {
                            buyWithVrCoin(videoInfo.getId());
                        } else {
                            new InsufficientCoinDialog(AbstractVideoPlayerActivity.this).show();
                        }
                    } else {
                        Intent loginIntent = new Intent(AbstractVideoPlayerActivity.this, LoginActivity.class);
                        // This class's onActivityResult only forwards results to UMeng, so any
                        // reaction to this request code must come from a subclass.
                        startActivityForResult(loginIntent, 200);
                    }
                }
            });
        }

        // vip 购买按钮
        TextView tvVipBuyVideo = buyLayoutView.findViewById(R.id.tv_vip_buy_video);
        if (tvVipBuyVideo != null) {
            String vrCoinStr = String.valueOf(movieBuyData.getVip_vrcoin());
            String buyWithVipText = String.format(getString(R.string.buy_with_vip), vrCoinStr);
            tvVipBuyVideo.setText(buyWithVipText);
            tvVipBuyVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.isLogin()) {
                        // The VIP button needs both a login and VIP status. A non-VIP user goes to
                        // the VIP screen with request code 100, and a VIP with too few coins gets
                        // the insufficient-coin dialog.
                        if (UserManager.isVip()) {
                            if (UserManager.getCurrentUser().getAccount() != null
                                    && UserManager.getCurrentUser().getAccount().getVrcoin() >= movieBuyData.getVip_vrcoin()) {
                                // Both price buttons call the same purchase request; the price
                                // difference only affects the local balance check before it.
                                buyWithVrCoin(videoInfo.getId());
                            } else {
                                new InsufficientCoinDialog(AbstractVideoPlayerActivity.this).show();
                            }
                        } else {
                            Intent vipIntent = new Intent(AbstractVideoPlayerActivity.this, MyVipActivity.class);
                            startActivityForResult(vipIntent, 100);
                        }
                    } else {
                        Intent intent = new Intent(AbstractVideoPlayerActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 200);
                    }
                }
            });
        }

        // 开通 vip 按钮
        TextView tvOpenVip = buyLayoutView.findViewById(R.id.tv_open_vip);
        // The open-VIP button is optional, but the VIP title view is used without a null check, so
        // every layout passed here must contain it.
        TextView tvVipTitle = buyLayoutView.findViewById(R.id.tv_vip_title);
        // The title text comes from a stored preference, with an empty default when nothing has
        // been saved.
        String vipTitle = PrefsHelper.getString2(AppContext.getContext(),
                "VipTitle", "playerVipTitle", "");
        tvVipTitle.setText(vipTitle);
        if (tvOpenVip != null) {
            tvOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vipIntent = new Intent(AbstractVideoPlayerActivity.this, MyVipActivity.class);
                    startActivityForResult(vipIntent, 100);
                }
            });
        }

        // 影片包专区按钮
        TextView prefectureBuyButton = buyLayoutView.findViewById(R.id.tv_to_prefecture);
        if (prefectureBuyButton != null) {
            prefectureBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoPackIntent = new Intent(AbstractVideoPlayerActivity.this, VideoPackActivity.class);
                    // The package id from the current purchase data tells the pack screen which
                    // category to open.
                    videoPackIntent.putExtra("categoryid", movieBuyData.getRes_package_id());
                    startActivityForResult(videoPackIntent, 300);
                }
            });
        }
    }

    /**
     * 显示系统UI（退出全屏时调用）
     */
    private void showSystemUi() {
        // Clearing the system UI visibility needs the KITKAT-level call; the window flags below
        // are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = getWindow().getDecorView();
            rootView.setSystemUiVisibility(0);
        }
        // The opposite flag is removed first, so the window never carries both the fullscreen and
        // force-not-fullscreen flags.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * 获取分享链接
     */
    protected void fetchShareLink(int contentId, int type) {
        // Fetches a share link for any content id and type. Unlike startShare, it reports the
        // outcome through shareResultHandler, so success opens the share dialog and failure shows
        // a toast.
        RequestParams params = createRequestParams("getsharelink");
        params.addFormDataPart("ref_id", contentId);
        params.addFormDataPart("type", type);
        HttpRequest.get("http://api.videostore.example/api/v1/content/getsharelink", params,
                new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // Message 1 goes to the failure toast in shareResultHandler, and message 0 below
                // opens the share dialog.
                shareResultHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(StringResponse response) {
                shareLink = response.getData();
                shareResultHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 使用 vrcoin 购买视频
     */
    public void buyWithVrCoin(int id) {
        // When no network is available the method returns without a request or any message.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("buyresource1");
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
            params.addFormDataPart("rel_id", id);
            params.addFormDataPart("type", 2);
            HttpRequest.post("http://api.videostore.example/api/v1/store/buy/buyresource1", params,
                    new ResponseCallback<StringResponse>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(StringResponse response) {
                    // The user-info refresh service is started on any successful response, before
                    // the response data is checked.
                    startService(new Intent(AbstractVideoPlayerActivity.this, UpdateUserInfoService.class));
                    try {
                        String responseData = response.getData();
                        // A non-null data field counts as a completed payment. Only then is the
                        // buy panel hidden, the mission step advanced and the subclass told to
                        // start playback.
                        if (responseData != null) {
                            ToastUtils.showShortToastOnActivity("支付成功！");
                            MyMissionActivity.advanceTaskState("payvrcoin");
                            buyLayout.setVisibility(View.GONE);
                            onPurchaseCompleted();
                        } else {
                            ToastUtils.showShortToastOnActivity("支付失败！");
                        }
                    } catch (Exception e) {
                        // Any exception in the success handling is printed and not rethrown, so
                        // the callback always completes.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    super.onFailure(statusCode, errorMsg);
                    ToastUtils.showShortToastOnActivity("支付失败！");
                }
            });
        }
    }

    /**
     * 购买完成后的回调
     */
    protected abstract void onPurchaseCompleted();

    /**
     * 更新进度显示
     */
    protected void updateProgress(int position) {
        // Position and duration are in milliseconds and divided by 1000 before formatting. For
        // example, 75500 ms is formatted from 75 whole seconds, and the fraction is dropped.
        String playPosition = TextUtil.formatDurationHms(position / 1000);
        String totalDuration = TextUtil.formatDurationHms(mediaPlayer.getDuration() / 1000L);
        gesturePlayingTimeText.setText(playPosition);
        gestureTotalTimeText.setText(totalDuration);
        smallPlayingTimeText.setText(playPosition);
        smallTotalTimeText.setText(totalDuration);
        statusText.setText(playPosition + "/" + totalDuration);
        // All four progress bars get the raw millisecond value, so their maximum has to be on the
        // same millisecond scale.
        seekBar.setProgress((int) position);
        gestureProgressBar.setProgress((int) position);
        smallProgressBar.setProgress((int) position);
        smallSeekBar.setProgress((int) position);
    }

    /**
     * 添加收藏
     */
    protected void addToCollection() {
        // Adds the current video to the user's favorites. The user must be logged in, since
        // getCurrentUser is used without a check.
        RequestParams params = createRequestParams("addcollection");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("rel_id", videoId);
        params.addFormDataPart("type", 2);
        HttpRequest.post("http://api.videostore.example/api/v1/member/collection/addcollection", params,
                new ResponseCallback<IsCollectionResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is cleared in onFinish, which covers success and failure alike.
                collectRequesting = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                collectRequesting = true;
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToastOnActivity("收藏失败");
            }

            @Override
            public void onSuccess(IsCollectionResponse response) {
                // Only response code 2000 counts as success; any other code shows the failure
                // toast and leaves the checkboxes alone.
                if (response.getCode() == 2000) {
                    ToastUtils.showShortToastOnActivity("收藏成功");
                    collectCheckBox.setChecked(true);
                    // The detail-page checkbox may be absent, so it is updated only when present,
                    // keeping both checkboxes in step.
                    if (detailCollectCheckBox != null) {
                        detailCollectCheckBox.setChecked(true);
                    }
                } else {
                    ToastUtils.showShortToastOnActivity("收藏失败");
                }
            }
        });
    }

    /**
     * 进入横屏模式
     */
    protected void enterLandscapeMode() {
        // isPortrait is cleared before the hook and overlay checks, so subclass code called from
        // here already sees landscape.
        isPortrait = false;
        hideSystemUi();
        // The subclass hook runs after the system bars are hidden and before any landscape views
        // are shown.
        onBeforeLandscape();

        // 恢复grid可见性
        if (gridWasVisible) {
            // Shows the related grid again only if it was visible when the last switch to portrait
            // hid it.
            relatedVideoGrid.setVisibility(View.VISIBLE);
        }

        // 显示引导
        if (showPlaneGuide || showVrGuide) {
            // onGuideRequested is called on every entry to landscape while either first-time guide
            // flag is still true.
            onGuideRequested();
        }

        // 隐藏横屏不需要的视图
        smallControlNormal.setVisibility(View.GONE);
        smallControlAll.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);

        // 全屏布局参数
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);
        // One match-parent params object is shared by all three views, so the player, its view and
        // the dialog layer fill the screen.
        playerLayout.setLayoutParams(fullParams);
        playerView.setLayoutParams(fullParams);
        videoDialogLayout.setLayoutParams(fullParams);
        // Sensor landscape lets the device turn between the two landscape directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        defaultPlayerBackground.setBackgroundResource(R.drawable.bg_default_player);

        // 如果没有子面板显示，通知控制层
        if (controlHandler != null && sharePlayerLayout.getVisibility() == View.GONE
                && firstGuideImage.getVisibility() == View.GONE && vrDialogLayout.getVisibility() == View.GONE
                && dialogLayout.getVisibility() == View.GONE && signalBadLayout.getVisibility() == View.GONE) {
            // Message 1000 is sent only when the share panel, the first guide and all three dialog
            // overlays are hidden, so the controller is not brought up over a panel.
            controlHandler.sendEmptyMessage(1000);
        }

        getVrLibrary().notifyBackgroundChanged();

        // In double-screen mode a visible flat progress bar or dialog is replaced by its VR
        // counterpart, and the VR library is switched to display mode 102 and interactive mode 3.
        if (doubleScreenMode) {
            // 双屏模式显示逻辑
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
                vrProgressLayout.setVisibility(View.VISIBLE);
            }
            if (dialogLayout.getVisibility() == View.VISIBLE) {
                dialogLayout.setVisibility(View.GONE);
                vrDialogLayout.setVisibility(View.VISIBLE);
            }

            getVrLibrary().switchDisplayMode(this, 102);
            getVrLibrary().switchInteractiveMode(this, 3);

            int projectionMode = getVrLibrary().getProjectionMode();
            // For projection modes 212, 213 and 201 the lock-screen button is hidden as well; in
            // every case the reset-position button is hidden.
            if (projectionMode == 212 || projectionMode == 213 || projectionMode == 201) {
                lockScreenLayout.setVisibility(View.GONE);
                resetPositionLayout.setVisibility(View.GONE);
            } else {
                lockScreenLayout.setVisibility(View.VISIBLE);
                resetPositionLayout.setVisibility(View.GONE);
            }

            // Turns on anti-distortion and shows the split line, possibly after a delay.
            updateAntiDistortion();
            gyroButton.setVisibility(View.GONE);
            touchButton.setVisibility(View.VISIBLE);
            vrModeButton.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.VISIBLE);
        } else {
            // 普通模式
            if (videoInfo != null && (videoInfo.getVideo_format() == 1 || videoInfo.getVideo_format() == 2)) {
                // For video formats 1 and 2 both orientation buttons are hidden; other formats
                // show the touch button. Outside double-screen mode the VR-mode button is shown in
                // place of the full-screen button.
                touchButton.setVisibility(View.GONE);
                gyroButton.setVisibility(View.GONE);
            } else {
                gyroButton.setVisibility(View.GONE);
                touchButton.setVisibility(View.VISIBLE);
            }
            fullscreenButton.setVisibility(View.GONE);
            vrModeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入横屏前回调
     */
    protected void onBeforeLandscape() {
        // 由子类覆盖
    }

    /**
     * 引导显示请求
     */
    protected void onGuideRequested() {
        // 由子类覆盖
    }

    /**
     * 进入竖屏模式
     */
    protected void enterPortraitMode() {
        // 暂停网格视频显示
        if (relatedVideoGrid.getVisibility() == View.VISIBLE) {
            // The grid's visibility is saved before hiding it, so enterLandscapeMode can restore
            // it.
            gridWasVisible = true;
            relatedVideoGrid.setVisibility(View.GONE);
        }

        // 切换显示层级
        if (vrProgressLayout.getVisibility() == View.VISIBLE) {
            // Each visible VR overlay is swapped back to its flat version, the reverse of the
            // double-screen swap in landscape.
            vrProgressLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
        if (vrDialogLayout.getVisibility() == View.VISIBLE) {
            vrDialogLayout.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.VISIBLE);
        }

        // The layout is resized for the video format before the system bars come back.
        adjustLayoutForVideo();
        showSystemUi();
        // isPortrait becomes true only after the portrait layout and system UI are applied.
        isPortrait = true;
        seekLayout.setVisibility(View.GONE);
        lockUi.setVisibility(View.GONE);
        smallControlAll.setVisibility(View.GONE);
        smallControlNormal.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Portrait is requested explicitly, so the sensor no longer rotates the screen until
        // landscape is entered again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The message is skipped while any of the three dialog overlays is up, even when
        // pendingHideControls is set.
        if (controlHandler != null && pendingHideControls) {
            if (vrDialogLayout.getVisibility() == View.GONE && dialogLayout.getVisibility() == View.GONE
                    && signalBadLayout.getVisibility() == View.GONE) {
                controlHandler.sendEmptyMessage(1000);
            }
        }
        if (controlsAutoHide && commentLayout != null) {
            commentLayout.setVisibility(View.GONE);
        }

        // Portrait always uses display mode 101. The interactive mode then depends on the
        // projection.
        getVrLibrary().switchDisplayMode(this, 101);

        int projectionMode = getVrLibrary().getProjectionMode();
        // Projection modes 212, 213 and 201 get interactive mode 3 and the VR background image.
        // Other modes get interactive mode 2 with the touch view reset.
        if (projectionMode == 212 || projectionMode == 213 || projectionMode == 201) {
            getVrLibrary().switchInteractiveMode(this, 3);
            defaultPlayerBackground.setBackgroundResource(R.drawable.bg_default_player_vr);
        } else {
            getVrLibrary().switchInteractiveMode(this, 2);
            getVrLibrary().resetTouch();
        }

        // Anti-distortion is turned off and the split line hidden in portrait, undoing
        // updateAntiDistortion; the background is then refreshed.
        getVrLibrary().setAntiDistortionEnabled(false);
        splitLineText.setVisibility(View.GONE);
        getVrLibrary().notifyBackgroundChanged();
    }

    /**
     * 取消收藏
     */
    protected void removeFromCollection() {
        // Mirrors addToCollection with the delete endpoint. Both checkboxes are unchecked only on
        // response code 2000.
        RequestParams params = createRequestParams("deletecollection");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("rel_id", videoId);
        params.addFormDataPart("type", 2);
        HttpRequest.post("http://api.videostore.example/api/v1/member/collection/deletecollection", params,
                new ResponseCallback<IsCollectionResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                collectRequesting = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                collectRequesting = true;
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToastOnActivity("取消收藏失败");
            }

            @Override
            public void onSuccess(IsCollectionResponse response) {
                if (response.getCode() == 2000) {
                    ToastUtils.showShortToastOnActivity("取消收藏");
                    collectCheckBox.setChecked(false);
                    if (detailCollectCheckBox != null) {
                        detailCollectCheckBox.setChecked(false);
                    }
                } else {
                    ToastUtils.showShortToastOnActivity("取消收藏失败");
                }
            }
        });
    }

    /**
     * 查询收藏状态
     */
    protected void queryCollectionState() {
        // Skipped when offline or without a video id, because the request has no rel_id to ask
        // about.
        if (!NetworkUtils2.isConnected() || videoId == null) {
            return;
        }
        // Also skipped when a collection key is already set or nobody is logged in. A logged-in
        // user is required because the user id is read directly.
        if (collectionKey != null || !UserManager.isLogin()) {
            return;
        }
        RequestParams params = createRequestParams("iscollection");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("rel_id", videoId);
        params.addFormDataPart("type", 2);
        HttpRequest.get("http://api.videostore.example/api/v1/member/collection/iscollection", params,
                new ResponseCallback<IsCollectionResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
            }

            @Override
            public void onSuccess(IsCollectionResponse response) {
                // The server's flag overwrites both checkboxes; a failed query changes nothing and
                // shows no message.
                boolean isCollected = response.getData().is_collection();
                collectCheckBox.setChecked(isCollected);
                if (detailCollectCheckBox != null) {
                    detailCollectCheckBox.setChecked(isCollected);
                }
            }
        });
    }

    /**
     * 构建分享图片
     */
    protected UMImage buildShareImage() {
        // The downloaded bitmap is used only when both it and its URL are set, scaled to 300 by
        // 300; otherwise the bundled share logo is used.
        if (shareImageUrl != null && shareBitmap != null) {
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(shareBitmap, 300, 300, true);
            return new UMImage(getApplicationContext(), scaledBitmap);
        }
        return new UMImage(getContext(), R.drawable.ic_share_logo);
    }

    /**
     * 构建分享描述
     */
    protected String buildShareDescription() {
        // A null or empty description is replaced by a fixed slogan. Otherwise the localized
        // prefix is added and the whole string is truncated by TextUtil.
        if (shareDescription == null || shareDescription.isEmpty()) {
            return "您的VR领路人";
        }
        return TextUtil.truncateText(getString(R.string.vr_movie) + shareDescription);
    }

    /**
     * 构建分享媒体
     */
    protected UMWeb buildShareWebMedia() {
        // TextUtils.isEmpty covers both a null link and an empty one, so a failed or pending link
        // fetch still shares the default URL.
        UMWeb shareMedia = new UMWeb(TextUtils.isEmpty(shareLink) ? getDefaultShareUrl() : shareLink);
        shareMedia.setTitle(shareTitle);
        UMImage umImage = buildShareImage();
        shareMedia.setThumb(umImage);
        String description = buildShareDescription();
        shareMedia.setDescription(description);
        return shareMedia;
    }

    /**
     * 绑定分享面板按钮，并开始获取分享链接。
     */
    protected void setupShareButtons() {
        // One ShareAction serves all five player-panel buttons. Each click sets its platform,
        // callback and media again, and builds the media when clicked, so the latest link and
        // image are used.
        shareAction = new ShareAction(this);
        shareCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel sends message 1000 and shows the detail controller again if it
                // had been hidden by the play-end panel.
                sharePlayerLayout.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(1000);
                if (detailControllerLayout.getVisibility() == View.GONE) {
                    detailControllerLayout.setVisibility(View.VISIBLE);
                }
                // Playback resumes only if it was running when the share link arrived.
                if (wasPlayingBeforeShare) {
                    onPlaybackResumed();
                }
            }
        });

        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares started from the player panel are tagged with source "player", and those
                // from the popup with "detail"; the tag reaches the statistic in reportShareStat.
                shareSource = "player";
                shareChannel = "wechatspace";
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(buildShareWebMedia());
                shareAction.share();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSource = "player";
                shareChannel = "wechat";
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(buildShareWebMedia());
                shareAction.share();
            }
        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSource = "player";
                shareChannel = "weibo";
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withMedia(buildShareWebMedia());
                shareAction.share();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSource = "player";
                shareChannel = "qq";
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia(buildShareWebMedia());
                shareAction.share();
            }
        });

        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSource = "player";
                shareChannel = "qqspace";
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withMedia(buildShareWebMedia());
                shareAction.share();
            }
        });
        // The share-link request starts as soon as the buttons are bound; when it succeeds it
        // pauses playback.
        startShare();
    }

    /**
     * 是否手势相关视图全部隐藏
     */
    protected boolean isGestureHidden() {
        // True only when none of the three drag-feedback overlays is showing.
        return gestureVolumeLayout.getVisibility() == View.GONE
                && gestureBrightLayout.getVisibility() == View.GONE
                && gestureProgressLayout.getVisibility() == View.GONE;
    }

    /**
     * 切换控制器显示状态
     */
    protected abstract void toggleControllerVisibility();

    /**
     * 获取默认分享URL
     */
    protected String getDefaultShareUrl() {
        // Fallback link used when no share link has been fetched; subclasses may override it.
        return "http://sj.qq.com/myapp/detail.htm?apkName=com.quabevik.appstore";
    }

    // ============================================================
    // 手势监听器方法（公共实现）
    // ============================================================

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // 长按手势，目前不需要处理
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // 显示按下时的视觉反馈，不需要额外处理
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Screen width is re-read on each touch down, so the left and right drag zones follow the
        // current orientation.
        screenWidthPx = DisplayUtil.getScreenWidth();
        scrollGestureStarted = true;
        // The drag seeks a local copy of the position that starts from the player's position at
        // touch down; the player seeks only when the finger lifts.
        currentPositionMs = mediaPlayer.getCurrentPosition();
        durationMs = mediaPlayer.getDuration();
        windowParams = getWindow().getAttributes();
        // A stored brightness of -1 means none has been saved yet, so the system brightness scaled
        // from 0–255 to 0–1 is used. For example, 204 becomes 0.8.
        float brightnessPref = PrefsHelper.getFloat2(AppContext.getContext(),
                PlayerPrefKeys.prefsName, "bright", -1.0f);
        if (brightnessPref == -1.0f) {
            brightnessLevel = BrightnessUtil.getScreenBrightness(this) / 255.0f;
        } else {
            brightnessLevel = brightnessPref;
        }
        // Returning false leaves the down event unconsumed by the detector; the layout's
        // long-clickable setting keeps the gesture stream coming.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The zone is taken from where the finger went down (e1), not from where it is now.
        float x = e1.getX();
        // In portrait the center play control is hidden during a drag; onTouch shows it again on
        // lift.
        if (isPortrait && smallCenterView.getVisibility() == View.VISIBLE) {
            smallCenterView.setVisibility(View.GONE);
        }

        // 手势模式：1 进度，2 音量，3 亮度
        if (scrollGestureStarted) {
            // On the first scroll of a gesture, a mainly horizontal move picks seeking wherever it
            // starts. A vertical move picks volume in the right two fifths and brightness in the
            // left two fifths. On a 1080 px screen that is x > 648 for volume and x < 432 for
            // brightness; a vertical drag between them leaves the mode at 0 and does nothing.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gestureProgressLayout.setVisibility(View.VISIBLE);
                gestureVolumeLayout.setVisibility(View.GONE);
                gestureBrightLayout.setVisibility(View.GONE);
                gestureMode = 1;
            } else if (x > screenWidthPx * 3.0 / 5.0) {
                gestureVolumeLayout.setVisibility(View.VISIBLE);
                gestureBrightLayout.setVisibility(View.GONE);
                gestureProgressLayout.setVisibility(View.GONE);
                gestureMode = 2;
            } else if (x < screenWidthPx * 2.0 / 5.0) {
                gestureBrightLayout.setVisibility(View.VISIBLE);
                gestureVolumeLayout.setVisibility(View.GONE);
                gestureProgressLayout.setVisibility(View.GONE);
                gestureMode = 3;
            }
        }

        if (gestureMode == 1) {
            // Each scroll event moves the position by a fixed 3 seconds, and only if the move is
            // mainly horizontal and at least 2 dp.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // GestureDetector reports distance as previous minus current position, so a
                // positive distanceX means the finger moved left, which steps backward.
                if (distanceX >= DisplayUtil.dpToPx(2.0f)) {
                    gestureProgressIcon.setImageResource(R.drawable.ic_player_backward);
                    // Stepping back stops at zero. For example, 2000 ms becomes 0 rather than
                    // -1000.
                    if (currentPositionMs > 3000L) {
                        currentPositionMs -= 3000L;
                    } else {
                        currentPositionMs = 0L;
                    }
                } else if (distanceX <= -DisplayUtil.dpToPx(2.0f)) {
                    gestureProgressIcon.setImageResource(R.drawable.ic_player_forward);
                    // Stepping forward stops at the duration. With 60000 ms total, 58000 ms does
                    // not pass the 57000 ms check and jumps straight to 60000.
                    if (currentPositionMs < durationMs - 3000L) {
                        currentPositionMs += 3000L;
                    } else {
                        currentPositionMs = durationMs;
                    }
                }
                if (currentPositionMs < 0L) {
                    currentPositionMs = 0L;
                }
                // The feedback and progress bars update right away, and seekPending marks the
                // position to apply when the finger lifts.
                updateProgress((int) currentPositionMs);
                controlHandler.sendEmptyMessage(1000);
                seekPending = true;
            }
        } else if (gestureMode == 2) {
            // A positive distanceY means the finger moved up. Each qualifying event of at least 2
            // dp changes the volume by one step within 0 and the stream maximum.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= DisplayUtil.dpToPx(2.0f)) {
                    if (currentVolume < maxVolume) {
                        ++currentVolume;
                    }
                    gestureVolumeIcon.setImageResource(R.drawable.ic_player_volume);
                } else if (distanceY <= -DisplayUtil.dpToPx(2.0f)) {
                    if (currentVolume > 0) {
                        --currentVolume;
                    }
                }
                // The percentage uses integer division. With a maximum of 15 and level 7 it is 700
                // / 15 = 46.
                int volumePercent = currentVolume * 100 / maxVolume;
                // At level 0 the mute icon and a fixed label replace the percentage text.
                if (currentVolume == 0) {
                    gestureVolumeIcon.setImageResource(R.drawable.ic_player_silence);
                    gestureVolumeText.setText("\u9759\u97f3");
                } else {
                    String volumeText = String.format(getString(R.string.percent_tips),
                            String.valueOf(volumePercent));
                    gestureVolumeText.setText(volumeText);
                }
                gestureVolumeProgressBar.setProgress(volumePercent);
                // Flags 0 change the stream volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == 3) {
            // Marks the brightness for saving on finger lift, even if this event leaves the level
            // unchanged.
            brightnessChanged = true;
            gestureBrightIcon.setImageResource(R.drawable.ic_player_bright);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Brightness reacts to much smaller moves than volume (0.2 dp) and changes by 0.05
                // per event.
                if (distanceY >= DisplayUtil.dpToPx(0.2f)) {
                    if (brightnessLevel < 0.9f) {
                        brightnessLevel += 0.05f;
                    }
                } else if (distanceY <= -DisplayUtil.dpToPx(0.2f)) {
                    if (brightnessLevel > 0.0f) {
                        brightnessLevel -= 0.05f;
                    }
                }
                // The level is held within 0 to 0.9. For example, 0.87 plus 0.05 gives 0.92, which
                // becomes 0.9, and a small float below zero becomes 0.
                if (brightnessLevel < 0.0f) {
                    brightnessLevel = 0.0f;
                }
                if (brightnessLevel > 0.9f) {
                    brightnessLevel = 0.9f;
                }
                // The change applies to this window only, through its screenBrightness attribute;
                // the system setting is untouched.
                windowParams.screenBrightness = brightnessLevel;
                getWindow().setAttributes(windowParams);
                // The 0–0.9 level becomes 0–90 percent, which matches the bar's maximum of 90 set
                // during gesture setup.
                int brightnessPercent = (int) (brightnessLevel * 100.0f);
                String brightnessText = String.format(getString(R.string.percent_tips),
                        String.valueOf(brightnessPercent));
                gestureBrightText.setText(brightnessText);
                gestureBrightProgressBar.setProgress(brightnessPercent);
            }
        }
        // Cleared after every scroll, so later events in the same drag keep the mode chosen first.
        scrollGestureStarted = false;
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap passes to the subclass to show or hide the controller.
        toggleControllerVisibility();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cleanup on finger lift runs before the event reaches the detector, so a tap that ends
        // here still reaches onSingleTapUp afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            smallCenterView.setVisibility(View.VISIBLE);
            gestureMode = 0;
            gestureVolumeLayout.setVisibility(View.GONE);
            gestureBrightLayout.setVisibility(View.GONE);
            gestureProgressLayout.setVisibility(View.GONE);
            // The whole seek drag turns into one seekTo call with the final position.
            if (seekPending) {
                mediaPlayer.seekTo(currentPositionMs);
                seekPending = false;
            }
            // Only a gesture that touched brightness saves the level. The next onDown then starts
            // from this value instead of the system brightness.
            if (brightnessChanged) {
                PrefsHelper.putFloat(AppContext.getContext(),
                        PlayerPrefKeys.prefsName, "bright", brightnessLevel);
                brightnessChanged = false;
            }
        }
        // The detector's return value decides whether this listener consumes the event.
        return gestureDetector.onTouchEvent(event);
    }

    // ============================================================
    // 处理购买状态（公共实现）
    // ============================================================

    protected void applyMovieBuyState(int resultCode, MovieBuyDataBean buyData) {
        // The purchase data is stored before the switch, because the buy-panel listeners read it
        // at click time. Result codes 1 to 5 select a pricing case; any other code only shows a
        // toast and changes no layout.
        movieBuyData = buyData;
        switch (resultCode) {
            case 2:
                // 超级会员免费观看
                if (UserManager.isVip()) {
                    // A VIP needs no purchase here, so the panel is hidden and playback is allowed
                    // at once.
                    buyLayout.setVisibility(View.GONE);
                    onPurchaseCompleted();
                } else {
                    showBuyLayout(R.layout.layout_pay_buy_or_vip_free);
                }
                break;
            case 4:
                // 单独购买，或购买影片包
                if (buyData == null || buyData.getRes_package_id() == 0) {
                    // Without purchase data or with package id 0, only the single-purchase panel
                    // is offered; otherwise the panel that also offers the package is used.
                    showBuyLayout(R.layout.layout_pay_only_buy);
                } else {
                    showBuyLayout(R.layout.layout_pay_buy_or_pack);
                }
                break;
            case 3:
                // 仅开通超级会员才能观看
                if (UserManager.isVip()) {
                    buyLayout.setVisibility(View.GONE);
                    onPurchaseCompleted();
                } else {
                    showBuyLayout(R.layout.layout_pay_only_vip);
                }
                break;
            case 5:
                // Case 5 always shows a purchase panel; VIP status only chooses which discount
                // layout is used.
                if (UserManager.isVip()) {
                    showBuyLayout(R.layout.layout_pay_vip_discount);
                } else {
                    showBuyLayout(R.layout.layout_pay_buy_or_vip_discount);
                }
                break;
            case 1: {
                // 免费观看
                buyLayout.setVisibility(View.GONE);
                onPurchaseCompleted();
                break;
            }
            // Unknown result codes leave the buy panel as it was.
            default:
                // 新类型影片，当前版本不支持
                ToastUtils.showShortToastOnActivity("这是一种新类型的影片，只有最新版App才能观看");
                break;
        }
    }

    // ============================================================
    // 播放完成面板（公共实现）
    // ============================================================

    protected void showPlayEndPanel(boolean show) {
        // The related-video grid appears only in landscape while the end panel is shown; in every
        // other case it is hidden.
        if (!isPortrait && show) {
            relatedVideoGrid.setVisibility(View.VISIBLE);
        } else {
            relatedVideoGrid.setVisibility(View.GONE);
        }

        if (show) {
            // Showing the end panel sends message 2000, hides the detail controller and swaps the
            // share title for the play-end title. Hiding it restores the title.
            controlHandler.sendEmptyMessage(2000);
            detailControllerLayout.setVisibility(View.GONE);
            shareTitleLayout.setVisibility(View.GONE);
            shareEndLayout.setVisibility(View.VISIBLE);
        } else {
            shareEndLayout.setVisibility(View.GONE);
            shareTitleLayout.setVisibility(View.VISIBLE);
        }
        // The share overlay is made visible whether the flag is true or false.
        sharePlayerLayout.setVisibility(View.VISIBLE);
    }

    protected void hideSystemUi() {
        // The KITKAT-level visibility flags are applied only where supported, while the fullscreen
        // window flag is always set, the mirror of showSystemUi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = getWindow().getDecorView();
            rootView.setSystemUiVisibility(5894);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 开始分享
     */
    protected void startShare() {
        // Fetches the share link for the current video. On success it records whether playback was
        // running, sends message 2000 and pauses; it does not open the share dialog itself.
        RequestParams params = createRequestParams("getsharelink");
        params.addFormDataPart("ref_id", videoId);
        params.addFormDataPart("type", 2);
        HttpRequest.get("http://api.videostore.example/api/v1/content/getsharelink", params,
                new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToastOnActivity("获取分享链接失败");
            }

            @Override
            public void onSuccess(StringResponse response) {
                shareLink = response.getData();
                // Read before resetPlayState pauses the player, so it reflects the state the user
                // was in.
                wasPlayingBeforeShare = mediaPlayer != null && mediaPlayer.isPlaying();
                controlHandler.sendEmptyMessage(2000);
                resetPlayState();
            }
        });
    }

    /**
     * 恢复播放并更新按钮图标
     */
    protected void onPlaybackResumed() {
        // Audio focus is requested before playback resumes, so the focus listener is in place when
        // the controller starts.
        requestAudioFocus();
        playerController.play();
        startButton.setBackgroundResource(R.drawable.btn_video_pause);
        smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_pause);
    }

    /**
     * 竖屏模式下的布局调整（enterPortraitMode 时调用）
     */
    protected void adjustLayoutForVideo() {
        // Does nothing until videoInfo is set. Formats 1 and 2 get a 16:9 player; other formats
        // get a taller 4:5 player and show the spacer views.
        if (videoInfo != null) {
            int videoHeight;
            if (videoInfo.getVideo_format() == 1 || videoInfo.getVideo_format() == 2) {
                controllerLayout.setVisibility(View.VISIBLE);
                // With a 1080 px screen width this gives 1080 * 9 / 16 = 607 px; integer division
                // drops the half pixel.
                videoHeight = screenWidth * 9 / 16;
            } else {
                addHeightText.setVisibility(View.VISIBLE);
                dialogAddHeightText.setVisibility(View.VISIBLE);
                signalAddHeightText.setVisibility(View.VISIBLE);
                defaultPlayerBackground.setBackgroundResource(R.drawable.bg_default_player_vr);
                controllerLayout.setVisibility(View.GONE);
                // With a 1080 px width this gives 864 px.
                videoHeight = screenWidth * 4 / 5;
            }

            // The outer player layout is 20 dp taller than the video area, while the player view
            // and dialog layer match the video height exactly.
            RelativeLayout.LayoutParams playerViewParams = new RelativeLayout.LayoutParams(-1,
                    DisplayUtil.dpToPx(20.0f) + videoHeight);
            RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(-1, videoHeight);
            playerLayout.setLayoutParams(playerViewParams);
            playerView.setLayoutParams(innerParams);
            videoDialogLayout.setLayoutParams(innerParams);
            RelativeLayout.LayoutParams detailParams =
                    (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
            // The detail content is pushed down by the video height so it starts below the player.
            detailParams.setMargins(0, videoHeight, 0, 0);
        }
    }

    /**
     * 暂停播放并更新按钮图标
     */
    public void resetPlayState() {
        // Audio focus is released before pausing, the reverse of onPlaybackResumed.
        releaseAudioFocus();
        playerController.pause();
        startButton.setBackgroundResource(R.drawable.btn_video_play);
        smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);
    }

    /**
     * 更新播放/暂停按钮图标
     */
    protected void updatePlayButtonState() {
        // Icons follow the player's real state rather than a stored flag, so a null player shows
        // the play icons.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            startButton.setBackgroundResource(R.drawable.btn_video_pause);
            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_pause);
        } else {
            startButton.setBackgroundResource(R.drawable.btn_video_play);
            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);
        }
    }

    /**
     * 重置触摸视角，保留当前交互模式
     */
    protected void refreshTouchMode() {
        // Resetting the touch view needs interactive mode 2. From mode 3 the code switches to 2
        // briefly and then back; from any other mode it is left in 2.
        if (getVrLibrary().getInteractiveMode() == 3) {
            getVrLibrary().switchInteractiveMode(this, 2);
            getVrLibrary().resetTouch();
            getVrLibrary().switchInteractiveMode(this, 3);
        } else {
            getVrLibrary().switchInteractiveMode(this, 2);
            getVrLibrary().resetTouch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through activity results, so they must reach UMShareAPI for
        // share callbacks to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: finishOnBack exits at once, then an open primary or secondary
        // popup is closed, then landscape returns to portrait, and only in portrait with nothing
        // open does the default back run.
        if (finishOnBack) {
            finish();
            return;
        }
        if (primaryPopup != null && primaryPopup.isShowing()) {
            primaryPopup.dismiss();
            popupDismissed = true;
        } else if (secondaryPopup != null && secondaryPopup.isShowing()) {
            secondaryPopup.dismiss();
            popupDismissed = true;
        } else if (!isPortrait) {
            enterPortraitMode();
        } else {
            super.onBackPressed();
        }
    }

    protected void dismissShareDialog() {
        // The listener is detached first so a pending click cannot reach a dialog being torn down,
        // and dismiss is skipped if it is already dismissed.
        if (shareDialog != null) {
            shareDialog.setListener(null);
            if (!shareDialog.isDismissed()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    /**
     * 显示分享弹窗
     */
    protected void showShareDialog() {
        // Any previous dialog is removed first, so at most one share popup exists.
        dismissShareDialog();
        // Each platform appears as a layout id and a view id, and both map to the same case in
        // shareItemClickListener.
        shareDialog = PopupFragment.builder(getContext(), getSupportFragmentManager())
                .setPanelLayoutResource(R.layout.layout_share_window)
                .setCancelable(true)
                .setOnClickedIds(new int[]{R.id.wechat_layout, R.id.wechat_view,
                        R.id.moment_layout, R.id.moment_view,
                        R.id.qq_layout, R.id.qq_view,
                        R.id.qzone_layout, R.id.qzone_view,
                        R.id.weibo_layout, R.id.weibo_view,
                        R.id.cancel_layout, R.id.cancel_view})
                .setListener(shareItemClickListener)
                .build();
        shareDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the player panel's share action; the popup's per-click
        // actions are not touched.
        ShareAction action = shareAction;
        if (action != null) {
            action.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before gesture setup and listener binding use them, and all three
        // before enterPortraitMode changes their visibility and layout.
        initPlayerViews();
        initGestureViews();
        bindClickListeners();
        // The screen starts in the portrait layout whatever the current orientation is.
        enterPortraitMode();
        screenWidth = DisplayUtil.getScreenWidth();
        // First-run guide flags default to true when never saved; double-screen mode defaults to
        // off.
        showPlaneGuide = PrefsHelper.getBooleanWithDefault(this, "videoguide", "first_show_plane", true);
        showVrGuide = PrefsHelper.getBooleanWithDefault(this, "videoguide", "first_show_vr", true);
        PrefsHelper.getBooleanWithDefault(this, "videoguide", "first_show_glass", true);
        doubleScreenMode = PrefsHelper.getBooleanWithDefault(this, "videoguide", "is_double_screen", false);
    }

    /**
     * One listener instance serves both share paths. It holds the activity only through a weak
     * reference.
     */
    private UMShareListener shareListener = new ShareResultListener(this);
    /**
     * Unlike the player panel, the popup builds a new ShareAction for every click and tags shares
     * with source "detail".
     */
    private PopupFragment.PopupClickListener shareItemClickListener = new PopupFragment.PopupClickListener() {
        @Override
        public void onClick(View v) {
            ShareAction shareAction = new ShareAction(AbstractVideoPlayerActivity.this);
            switch (v.getId()) {
                case R.id.moment_layout:
                case R.id.moment_view:
                    shareSource = "detail";
                    shareChannel = "wechatspace";
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withMedia(buildShareWebMedia());
                    break;
                case R.id.wechat_layout:
                case R.id.wechat_view:
                    shareSource = "detail";
                    shareChannel = "wechat";
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withMedia(buildShareWebMedia());
                    break;
                case R.id.qq_layout:
                case R.id.qq_view:
                    shareSource = "detail";
                    shareChannel = "qq";
                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withMedia(buildShareWebMedia());
                    break;
                case R.id.qzone_layout:
                case R.id.qzone_view:
                    shareSource = "detail";
                    shareChannel = "qqspace";
                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withMedia(buildShareWebMedia());
                    break;
                case R.id.weibo_layout:
                case R.id.weibo_view:
                    shareSource = "detail";
                    shareChannel = "weibo";
                    shareAction.setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withMedia(buildShareWebMedia());
                    break;
                case R.id.cancel_layout:
                case R.id.cancel_view:
                    // Cancel detaches and dismisses the dialog and drops its reference, so
                    // showShareDialog builds a new one next time.
                    shareDialog.setListener(null);
                    shareDialog.dismiss();
                    shareDialog = null;
                    break;
            }
            // share is called after the switch for every click, including cancel.
            shareAction.share();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player controller is released after the superclass teardown, then the share dialog
        // is closed.
        playerController.release();
        dismissShareDialog();
        // Removes any pending share-link result, so the handler cannot open a share dialog on a
        // destroyed activity.
        if (shareResultHandler != null) {
            shareResultHandler.removeCallbacksAndMessages(null);
        }
        // Clearing these references breaks the links from the listeners and audio objects back to
        // this activity.
        shareListener = null;
        shareItemClickListener = null;
        audioFocusManager = null;
        audioFocusListener = null;
        // When no activities are left on the app's stack, the main screen is started so the app is
        // not left empty.
        if (ActivityStackManager.getInstance().getActivityCount() == 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    protected void releaseAudioFocus() {
        // Does nothing if focus was never requested, since both objects are created lazily in
        // requestAudioFocus.
        if (audioFocusManager != null && audioFocusListener != null) {
            audioFocusManager.abandonAudioFocus(audioFocusListener);
        }
    }

    protected int requestAudioFocus() {
        // Manager and listener are created once and reused, so abandonAudioFocus later gets the
        // same listener that requested focus.
        if (audioFocusManager == null) {
            audioFocusManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // Any kind of focus gain resumes playback through the controller.
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            playerController.play();
                            break;
                        // Every listed loss pauses, including the can-duck case; volume is not
                        // lowered instead.
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            playerController.pause();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        // Asks for transient focus on the music stream and returns the AudioManager result code to
        // the caller.
        return audioFocusManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is given up whenever the activity leaves the foreground and asked for again in
        // onResume.
        releaseAudioFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAudioFocus();
    }

    // ============================================================
    // 显示模式相关（不同播放器差异实现）
    // ============================================================

    /**
     * 根据显示模式分派处理。
     */
    protected void handleDisplayMode() {
        // Modes 2 and 3 go to the VR hook and mode 4 to the double-screen hook; any other value
        // does nothing.
        if (displayMode == 2 || displayMode == 3) {
            onVrDisplayModeSelected();
        } else if (displayMode == 4) {
            onDoubleScreenModeSelected();
        }
    }

    /**
     * VR 显示模式选中后的操作。
     */
    protected void onVrDisplayModeSelected() {
    }

    /**
     * 分屏模式选中后的操作。
     */
    protected void onDoubleScreenModeSelected() {
    }

    /**
     * 开启防畸变并显示分割线；非特定投影模式下首次开启延迟 2 秒执行。
     */
    protected void updateAntiDistortion() {
        // Projection modes 212, 213 and 201 get anti-distortion at once. For other modes the first
        // call waits 2 seconds.
        int projection = getVrLibrary().getProjectionMode();
        if (projection == 212 || projection == 213 || projection == 201) {
            getVrLibrary().setAntiDistortionEnabled(true);
        } else {
            // The delayed enable runs on a Handler bound to the calling thread's looper. It
            // re-checks the state, because the user may have gone back to portrait or hidden the
            // split line during the 2 seconds.
            if (antiDistortionPending) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The pending flag is cleared only when the delayed enable runs, so if the
                        // check fails, the next call waits again.
                        if (!isPortrait && splitLineText.getVisibility() == View.VISIBLE) {
                            getVrLibrary().setAntiDistortionEnabled(true);
                            getVrLibrary().notifyBackgroundChanged();
                            antiDistortionPending = false;
                        }
                    }
                }, 2000L);
            } else {
                // After the first delayed enable has succeeded, later calls turn anti-distortion
                // on immediately.
                getVrLibrary().setAntiDistortionEnabled(true);
            }
        }
        // The background refresh and split line run right away on every path, even when the enable
        // itself is delayed.
        getVrLibrary().notifyBackgroundChanged();
        splitLineText.setVisibility(View.VISIBLE);
    }

    // 手势及布局状态字段
    private int screenWidthPx;
    /**
     * Captured once in onCreate and used for the portrait player height, while the width used for
     * drag zones is refreshed on each touch down.
     */
    private int screenWidth;
    /**
     * Drag-seek position and duration, both in milliseconds, snapshotted from the player in
     * onDown.
     */
    private long currentPositionMs;
    private long durationMs;
    /**
     * Set by a brightness drag and cleared once the level is saved on finger lift.
     */
    private boolean brightnessChanged = false;
    /**
     * Volume level and stream maximum, in the stream's own steps, not percent.
     */
    private int currentVolume;
    private int maxVolume;
    /**
     * Window brightness from 0 to 0.9; -1 until the first touch down loads the saved or system
     * value.
     */
    private float brightnessLevel = -1.0f;
    /**
     * True until the first delayed anti-distortion enable succeeds.
     */
    private boolean antiDistortionPending = true;

    /**
     * 分享链接获取结果Handler
     */
    Handler shareResultHandler = new Handler() {
        // Created with the default constructor, so messages are handled on the thread that built
        // the activity. Message 0 opens the share dialog and message 1 shows the link-failure
        // toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            switch (msg.what) {
                case 0:
                    showShareDialog();
                    break;
                case 1:
                    ToastUtils.showShortToastOnActivity("获取分享链接失败");
                    break;
                default:
                    break;
            }
        }
    };

    // ============================================================
    // 内部类：分享结果监听器
    // ============================================================

    private class ShareResultListener implements UMShareListener {
        /**
         * The weak reference is used for toasts only; reportShareStat is called on the enclosing
         * activity directly.
         */
        private WeakReference<AbstractVideoPlayerActivity> activityRef;

        private ShareResultListener(AbstractVideoPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform is matched by enum name. Favorites get their own toast and are neither
            // counted nor sent to the share statistic.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                // Platforms outside the excluded list get a success toast and are reported to
                // analytics.
                Toast.makeText(activityRef.get(), platform + " 分享成功啦",
                        Toast.LENGTH_SHORT).show();
                reportShareStat();
            }
            // The share mission step advances on every success result, including favorites and
            // excluded platforms.
            MyMissionActivity.advanceTaskState("sharevideo");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            // The same excluded platforms show no failure toast, and for the rest the error
            // message is logged when present.
            if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activityRef.get(), platform + " 分享失败啦",
                        Toast.LENGTH_SHORT).show();
                if (error != null) {
                    Log.d("throw", "throw:" + error.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast for every platform, with no exclusion list.
            Toast.makeText(activityRef.get(), platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
