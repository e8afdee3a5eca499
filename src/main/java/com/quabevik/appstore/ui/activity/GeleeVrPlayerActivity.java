/*
 * Plays panoramic and flat video inside a VR renderer built with MDVRLibrary. The renderer's
 * surface is handed to the ijkplayer IMediaPlayer owned by PlayerController. The stream address
 * comes either from the launching intent, for a local file, or from the network: first a play-info
 * list request, and when that list carries no direct URLs, a VPlay SDK lookup on worker threads.
 * onCreate calls initHandler before initFromIntent because every later path posts numbered
 * messages to controlHandler. loadMovie then starts a one-second Timer that posts progress and
 * network-check messages, prepares the player, and wires click, player and popup listeners. Any
 * source change runs resetPlayback, setPlayerSource and initPlayerListeners in that order. The
 * watch position goes to a history DAO and the episode number to SharedPreferences, and both are
 * read back when the player is prepared.
 */
package com.quabevik.appstore.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import app.util.AppNavigator;
import app.util.DisplayUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.VideoHistoryDao;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.danikula.videocache.HttpProxyCacheServer;
import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Quabevik_data;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.domain.VideoInfo;
import com.quabevik.appstore.domain.VideoPlayInfoData;
import com.quabevik.appstore.domain.Videos;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.VideoHistoryResponse;
import com.quabevik.appstore.ui.view.VideoDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vo.sdk.VPlay;
import com.voole.epg.corelib.model.play.PlayInfo;

import config.PlayerPrefKeys;

import player.PlayerController;

import projection.DefaultProjectionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import analytics.EventTracker;

/**
 * Most views, popups, flags such as finishOnBack, displayMode and pendingHideControls, and
 * controlHandler itself are inherited fields. This class supplies URL resolution, episode and
 * definition switching, progress polling and history saving.
 */
public class GeleeVrPlayerActivity extends AbstractVideoPlayerActivity{

    /**
     * Returned by getHttpTaskKey; appending hashCode makes the key differ for each activity
     * instance.
     */
    public final String          taskKey           = "HttpTaskKey_" + hashCode();
    /**
     * Current source. An empty string means no URL is known yet, and loadMovie then asks the
     * server for one in episodic modes. Definition changes, episode changes and the SDK lookup
     * overwrite it, and retryPlayback and replay reuse it.
     */
    protected String             playUrl           = "";

    /**
     * Last resume position in seconds, filled by loadPlayTime and returned from it.
     */
    private long playTime;
    /**
     * Background image shown by the VR library before and around the video; onProvideBitmap loads
     * from it.
     */
    private Uri                  backgroundUri;
    /**
     * Kept in a field because Picasso keeps only a weak reference to a Target, so a local target
     * could be collected before the bitmap arrives.
     */
    public Target bitmapTarget;
    /**
     * Definitions of the first video, filled only when fetchVideoList runs with definitionOnly.
     * Its order is the index space of currentDefinition and of the definition popup rows.
     */
    protected List<Quabevik_data> definitionList;
    /**
     * Raw title of the current variety episode (displayMode 4). Its '-'-separated parts drive the
     * shown title and the saved history title.
     */
    private String episodeTitle;
    /**
     * One history record reused across saves; loadPlayTime replaces it with whatever the DAO
     * returns.
     */
    private VideoHistoryResponse.DataBean.ResultSetBean historyBean;
    /**
     * Number of entries in videoList; playNextEpisode stops advancing at this value.
     */
    private int episodeCount;
    /**
     * Player position at the previous progressRunnable tick. An unchanged value while playing
     * counts as one buffering tick.
     */
    private long lastPosition = 0;
    /**
     * Set by onPause only when it actually paused playback, so onResume restarts only what onPause
     * stopped.
     */
    private boolean pausedWhilePlaying;
    /**
     * Set when the network check pauses a network stream; the next check that finds connectivity
     * clears it and restarts the player.
     */
    private boolean reconnecting;
    /**
     * True while the finish dialog is up. The 5000 network check skips all work while it is set,
     * and a tap or onConfirmClick clears it.
     */
    private boolean playbackFinished;
    /**
     * Incremented once per 3000 progress tick while playing, so it counts roughly seconds watched
     * in this session; reported as vplaytime on destroy.
     */
    private int watchedSeconds;
    /**
     * Consecutive 500 ms ticks with a stalled position. Healthy ticks, reconnect and change-line
     * reset it to 0.
     */
    private int bufferingCount;
    /**
     * Id of the episode video now playing, as distinct from videoId, which identifies the program.
     * Used for history lookups and saving.
     */
    private int videoId2;
    /**
     * Episodes of the program, indexed by currentEpisode - 1. It comes from videoInfo in loadMovie
     * or from the server list in fetchVideoList.
     */
    private List<Videos> videoList;
    /**
     * Starts from today's stored watch time in loadMovie and gains one per progress tick while
     * playing; persisted on destroy.
     */
    private int playTimeCount;
    /**
     * Video format in 1..5. It indexes the type popup labels (value - 1) and selects the
     * projection in setProjectionMode.
     */
    private int videoFormat;
    /**
     * Makes the first progress tick after loading notify the VR library once that its background
     * changed.
     */
    private boolean firstProgressUpdate = true;
    /**
     * Episode chosen by loadNextVideo, whose uppl_data ids feed the SDK lookup; its title feeds
     * message 4000.
     */
    private Videos currentVideo;
    /**
     * Stall watcher created in initPlayerListeners. Once started by onPrepared it reposts itself
     * every 500 ms on progressHandler.
     */
    private Runnable progressRunnable;
    /**
     * Main-thread handler for progressRunnable, created in loadMovie. resetPlayback and onDestroy
     * clear all of its callbacks.
     */
    private Handler progressHandler;
    /**
     * Background timer that drives the one-second progress and network messages; cancelled in
     * onDestroy.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;


    /**
     * 屏幕中间滑动进度
     */
    private int lastSeekProgress;
    /**
     * Time stamp taken when initFromIntent starts. The first onPrepared reports the elapsed
     * seconds and sets it to 0 so later prepares report nothing.
     */
    private long loadStartTime;
    /**
     * The 'playhistory' preferences, keyed by program id and holding episode numbers. saveEpisode
     * needs it opened first by loadMovie or getSavedEpisode.
     */
    private SharedPreferences historyPrefs;
    /**
     * Result of the SDK play-info call, written on a worker thread and passed on to fetchPlayUrl.
     */
    private PlayInfo playInfo;
    /**
     * One-based episode number; list positions are always currentEpisode - 1.
     */
    protected int                currentEpisode    = 1;
    /**
     * Index into definitionList of the selected definition; an episode change resets it to 0.
     */
    protected int                currentDefinition = 0;
    /**
     * Set by the change-line button. It makes onEpisodeSelected prefer the backup URL when one
     * exists.
     */
    protected boolean useBackupUrl     = false;



    /**
     * 获取播放信息
     */
    private Thread playInfoThread;
    /**
     * Worker threads for the SDK steps, kept so onDestroy can interrupt and drop them.
     */
    private Thread upplThread;
    private Thread playUrlThread;


    /**
     * 播放地址是否是网络路径
     */
    private boolean isHttpSource = true;

    /**
     * Logs both error codes with the current decode type. For local playback (finishOnBack) it
     * then tries the next decoder through retryPlayback. Returning true marks the error as handled
     * by this listener.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int frameworkErr, int implErr) {
            Logger.error(String.format(Locale.CHINESE, "Play Error framework_err=%d impl_err=%d decodType=%d",
                    frameworkErr, implErr, playerController.getDecodeType()));
            if (finishOnBack) {
                retryPlayback();
            }
            return true;
        }
    };

    /**
     * 获取drawable中的资源文件
     *
     * @param resId
     */
    private Uri resourceToUri(int resId) {
        Resources r = getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + r.getResourcePackageName(resId)
                + "/" + r.getResourceTypeName(resId)
                + "/" + r.getResourceEntryName(resId));
        return uri;
    }


    /**
     * 获取播放数据
     *
     * @param mid
     * @param sid
     * @param mtype
     * @param fid
     */
    private void fetchPlayInfo(final String mid, final String sid, final String mtype, final String fid) {
        // Runs the blocking SDK call off the main thread. A non-null result chains to
        // fetchPlayUrl, which starts its own thread. Exceptions are only printed, so this step
        // shows the user nothing on failure. The SDK takes fid before sid, unlike this method's
        // parameter order.
        playInfoThread = new Thread(){
            @Override
            public void run() {
                super.run();

                // Checked when the thread actually runs, so a screen closed in the meantime
                // triggers no SDK call.
                if (isFinishing()) {
                    return;
                }
                try {
                    playInfo = VPlay.GetInstance().getPlayInfo(mid, fid, sid, mtype);

                    if(playInfo != null) {
                        fetchPlayUrl(playInfo,mid,fid,sid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        playInfoThread.start();
    }

    /**
     * 根据剧集数据请求播放信息
     */
    private void requestPlayInfo() {

        // Needs a current video with uppl_data. A missing video or list shows the failure toast;
        // an empty list falls back to startDefaultPlayback, which asks the server for the episode
        // list.
        if(this.currentVideo != null && currentVideo.getUppl_data() != null){

            int size = this.currentVideo.getUppl_data().size();

            if(size > 0) {
                // Only the first uppl_data entry is used; its four ids are read on the worker
                // thread and passed to fetchPlayInfo.
                upplThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        if (isFinishing()) {
                            return;
                        }
                        String mid = currentVideo.getUppl_data().get(0).getMid();
                        String fid = currentVideo.getUppl_data().get(0).getFid();
                        String mtype = currentVideo.getUppl_data().get(0).getMtype();
                        String sid = currentVideo.getUppl_data().get(0).getSid();
                        fetchPlayInfo(mid, sid, mtype, fid);
                    }
                };
                upplThread.start();

            }else{
                startDefaultPlayback();
            }
        }else{
            ToastUtils.showShortToastOnActivity("抱歉，获取播放链接失败，电影无法播放");
        }


    }

    /**
     * 获取播放地址
     * @param playInfo
     * @param mid
     * @param fid
     * @param sid
     */
    private void fetchPlayUrl(final PlayInfo playInfo,final String mid, final String fid, final String sid) {
        // Asks the SDK for a stream URL using the product of the play info and a fixed
        // request-parameter string, making at most three attempts while the result stays null. On
        // success the URL goes through the shared cache proxy, the player is loaded, and message
        // 4000 is posted for the main-thread follow-up.
        playUrlThread = new Thread(){
            @Override
            public void run() {
                super.run();

                if (isFinishing()) {
                    return;
                }
                try {
                    if(playInfo != null){
                        // The product id is read once and reused by all attempts; the product type
                        // is re-read from playInfo each time.
                        String pid = playInfo.getCurrentProduct().getPid();
                        String url = VPlay.GetInstance().getPlayUrl(mid, sid, fid,
                                pid, playInfo.getCurrentProduct().getPtype(),
                                "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                        // 获取失败时最多再重试两次
                        if(url == null){
                            url = VPlay.GetInstance().getPlayUrl(mid, sid, fid,
                                    pid, playInfo.getCurrentProduct().getPtype(),
                                    "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");

                        }
                        if(url == null){
                            url = VPlay.GetInstance().getPlayUrl(mid, sid, fid,
                                    pid, playInfo.getCurrentProduct().getPtype(),
                                    "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                        }
                        // This runs on the worker thread, so the toast helper that posts to the UI
                        // thread is used.
                        if(url == null){
                            ToastUtils.showLongToastOnUiThread("抱歉，获取播放链接失败，电影无法播放");

                        }else{
                            // The proxy turns the remote URL into a local one that caches the
                            // stream while it plays; playUrl keeps the proxied form for retries.
                            HttpProxyCacheServer proxy = PlayerPrefKeys.getProxy();
                            playUrl = proxy.getProxyUrl(url);
                            setPlayerSource(playUrl);
                            // Message 4000 sets the title, resets lastPosition, attaches listeners
                            // to the new player and stores the episode, all on the main thread.
                            controlHandler.sendEmptyMessage(4000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        playUrlThread.start();
    }

    /**
     * 显示全部剧集弹出窗口
     */
    private void showAnthologyPopup() {
        // 初始化弹出窗口
        View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_anthology, null);
        // The popup is 306 dp wide and full height, opened at the right edge. It is built once per
        // loadMovie and reused for every opening.
        primaryPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(306.0F), ViewGroup.LayoutParams.MATCH_PARENT);

        // 动画效果
        primaryPopup.setAnimationStyle(R.style.popwin_anim_style);
        primaryPopup.setOutsideTouchable(true);

        // 绑定事件
        final GridView gridView = (GridView) contentView.findViewById(R.id.id_gridview);
        // The adapter holds videoList, so each grid cell is one episode, in list order.
        gridView.setAdapter(new BaseListAdapter<Videos>(this, R.layout.item_anthology, videoList) {

            @Override
            public void onViewCreated(ViewHolder holder, View convertView) {
                super.onViewCreated(holder, convertView);
            }

            @Override
            public void convert(ViewHolder holder, Videos item, int position) {

                // The playing episode shows the playing icon instead of its number; for example,
                // episode 3 is grid position 2.
                if(position == currentEpisode-1){

                    holder.setText(R.id.relate_video_name_tv, "");
                    holder.setVisible(R.id.iv_tv_playing, true);
                }else {
                    holder.setText(R.id.relate_video_name_tv, String.valueOf(item.getEpiscode()));
                    holder.setVisible(R.id.iv_tv_playing, false);
                }

                // The 'new' badge follows the isNews flag of each episode.
                if(item.isNews()){
                    holder.setVisible(R.id.tv_new_tv, true);

                }else{

                    holder.setVisible(R.id.tv_new_tv, false);
                }

            }
        });

        // 选择剧集
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid positions are zero-based; onEpisodeSelected turns them into the one-based
                // episode number.
                onEpisodeSelected(position);
            }
        });

        // Opening the popup also posts 2000 so the control bar hides behind it.
        selectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                primaryPopup.showAtLocation(playerView,
                        Gravity.END, 0, 0);
                controlHandler.sendEmptyMessage(2000);

            }
        });

        // On dismiss the controls come back (1000) and popupDismissed is set.
        // toggleControllerVisibility then treats the same tap as closing the popup rather than
        // hiding the controls.
        primaryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                controlHandler.sendEmptyMessage(1000);
                popupDismissed = true;

            }
        });

    }

    /**
     * 显示播放地址弹出窗口
     */
    private void showDefinitionPopup() {

        // 初始化弹出窗口
        final View definitionView = ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_definition,
                null);
        // Width comes from a dimension resource; the height fills the screen, like the other
        // popups.
        secondaryPopup = new PopupWindow(definitionView, DisplayUtil.dpToPx(getResources().getDimension(R.dimen.dp_15)),
                ViewGroup.LayoutParams.MATCH_PARENT);
        secondaryPopup.setAnimationStyle(R.style.popwin_anim_style);
        secondaryPopup.setOutsideTouchable(true);
        ListView listView = (ListView) definitionView.findViewById(R.id.id_listview);

        // 绑定事件
        final List<String> definitionTitles = new ArrayList<>();

        if (definitionList != null && definitionList.size() > 0){
            for (Quabevik_data quabevik_data : definitionList) {
                definitionTitles.add(quabevik_data.getClarity());
            }
        }else{
            // With no definitions at all, a single standard-definition label is shown.
            definitionTitles.add("标清");
        }

        listView.setAdapter(new BaseListAdapter<String>(this,
                R.layout.item_definition, definitionTitles) {

            @Override
            public void onViewCreated(ViewHolder holder, View convertView) {
                super.onViewCreated(holder, convertView);
            }

            @Override
            public void convert(ViewHolder holder, String title, int position) {

                holder.setText(R.id.id_item_list_title, title);

                // The selected definition is drawn in the accent color and the other rows in
                // white.
                if (position == currentDefinition) {
                    holder.setTextColor(R.id.id_item_list_title, ContextCompat.getColor(GeleeVrPlayerActivity.this.getContext(), R.color.color_f85959));
                } else {
                    holder.setTextColor(R.id.id_item_list_title, 0xffffffff);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tracks the chosen clarity before switching, using the same label for both report
                // fields.
                EventTracker.track("moviequality",videoId,definitionList.get(position).getClarity(),definitionList.get(position).getClarity());
                // Stores the index and URL first. switchSource then saves history, resets the
                // player and loads the new URL, while the label shows the new clarity.
                currentDefinition = position;
                playUrl = definitionList.get(position).getUrl();
                definitionText.setText(definitionList.get(position).getClarity());
                switchSource(playUrl);
                secondaryPopup.dismiss();

            }
        });

        // Each opening asks the server to refresh definitionList (definitionOnly = true) before
        // showing the popup. The rows keep the titles captured when the popup was built.
        definitionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchVideoList(videoId, true);
                secondaryPopup.showAtLocation(playerView, Gravity.END, 0, 0);
                controlHandler.sendEmptyMessage(2000);
            }
        });

        // Same dismiss handling as the other popups: show the controls and flag the closing tap.
        secondaryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                controlHandler.sendEmptyMessage(1000);
                popupDismissed = true;

            }
        });

    }

    /**
     * Creates controlHandler on the main looper as the dispatcher for every numbered control
     * message. The timer thread posts here, so its view changes run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler(){
        controlHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:// 显示控制条
                        if (isPortrait) {

                            smallControlAll.setVisibility(View.VISIBLE);
                            smallControlNormal.setVisibility(View.GONE);
                        } else {
                            seekLayout.setVisibility(View.VISIBLE);
                        }
                        // Any pending hide is dropped before a new one is scheduled, so the bar
                        // stays visible for 5 s after the latest show request.
                        controlHandler.removeMessages(2000);
                        controlHandler.sendEmptyMessageDelayed(2000, 5000);
                        break;

                    case 2000:// 隐藏控制条
                        if (isPortrait) {

                            smallControlAll.setVisibility(View.GONE);
                            smallControlNormal.setVisibility(View.VISIBLE);
                        } else {
                            seekLayout.setVisibility(View.GONE);
                        }
                        break;
                    // Progress tick from the one-second timer: updates the progress display, hides
                    // dialogs and counts seconds while playing, and swaps the play and pause
                    // button images.
                    case 3000:
                        int position = (int) mediaPlayer.getCurrentPosition();
                        final int duration = (int) mediaPlayer.getDuration();
                        // Skips the progress update before preparation (duration 0) and for
                        // positions past the end.
                        if (duration > 0 && duration >= position) {
                            updateProgress(position);
                        }

                        if (mediaPlayer.isPlaying()) {
                            vrDialogLayout.setVisibility(View.GONE);
                            dialogLayout.setVisibility(View.GONE);
                            playbackFinished = false;
                            playTimeCount++;
                            watchedSeconds++;

                            startButton.setBackgroundResource(R.drawable.btn_video_pause);
                            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_pause);
                        } else {
                            startButton.setBackgroundResource(R.drawable.btn_video_play);
                            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);
                        }
                        // Only the first tick after loading notifies the VR library that its
                        // background changed.
                        if (firstProgressUpdate) {
                            getVrLibrary().notifyBackgroundChanged();
                            firstProgressUpdate = false;
                        }
                        break;
                    // Follow-up to a successful SDK URL lookup. Listeners must be attached again
                    // because setPlayerSource refetched mediaPlayer from the controller.
                    case 4000:
                        if (displayMode == 2 || displayMode == 3) {
                            // Series modes (2, 3) format the title with the episode number. Other
                            // modes show the part before the first '-', for example 'Show-Ep1'
                            // becomes 'Show'.
                            titleText.setText(String.format(shareTitle + getString(R.string.video_info_sid), currentEpisode));
                        }else {
                            titleText.setText(currentVideo.getTitle().split("-")[0]);
                        }
                        lastPosition = 0;
                        initPlayerListeners();
                        saveEpisode(videoId, currentEpisode);
                        break;

                    // Network check posted every second; it does nothing while the finish dialog
                    // is showing.
                    case 5000:
                        if(playbackFinished){

                        }else {
                            // Only network sources react to lost connectivity. Playback pauses and
                            // the reconnect dialog for the current display mode (normal or glass)
                            // appears.
                            if (!NetworkUtils2.isConnected() && isHttpSource) {
                                //网络中断的情况

                                playerController.pause();
                                reconnecting = true;
                                setConnectTexts(getString(R.string.connect_failuer_toast), getString(R.string.reconnect));

                                if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {

                                    dialogLayout.setVisibility(View.VISIBLE);
                                    vrDialogLayout.setVisibility(View.GONE);
                                } else {

                                    vrDialogLayout.setVisibility(View.VISIBLE);
                                    dialogLayout.setVisibility(View.GONE);
                                }
                            } else {

                                // Resumes only when this check itself paused playback, so a user
                                // pause is never overridden.
                                if (reconnecting) {
                                    reconnecting = false;
                                    dialogLayout.setVisibility(View.GONE);
                                    vrDialogLayout.setVisibility(View.GONE);
                                    playerController.start();
                                }
                            }
                            updatePlayButtonState();
                        }
                        break;

                    case 6000:// 重新加载视频
                        loadMovie();
                        break;

                    case 7000:// 横向显示滑动进度条
                        if (!isPortrait) {
                            controlHandler.sendEmptyMessage(2000);
                            controllerLayout.setVisibility(View.VISIBLE);
                            gestureProgressLayout.setVisibility(View.VISIBLE);
                            // Restarts the 5 s timer that hides the gesture progress view.
                            controlHandler.removeMessages(8000);
                            controlHandler.sendEmptyMessageDelayed(8000, 5000);
                        }
                        break;

                    case 8000:
                        gestureProgressLayout.setVisibility(View.GONE);
                        break;
                    // Reconnect request from the signal-bad buttons. Modes 1 and 5 go to
                    // onEpisodeComplete. Other modes reselect the current episode, which reloads
                    // its URL, or the backup URL when useBackupUrl is set, while keeping the seek
                    // position.
                    case 9000:
                        // 重新连接
                        if (isHttpSource && !isFinishing()) {
                            if(displayMode == 1 || displayMode == 5){
                                onEpisodeComplete();
                            }else{
                                onEpisodeSelected(currentEpisode - 1);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Attaches every player callback and rebuilds progressRunnable. It must follow each
     * setPlayerSource, since that refetches mediaPlayer from the controller. A null mediaPlayer is
     * first replaced by the player of a reset controller.
     */
    private void initPlayerListeners(){
        if(mediaPlayer == null){
            playerController.reset();
            mediaPlayer = playerController.getPlayer();
        }

        // On prepare: sizes all four progress bars to the duration in milliseconds, seeks to the
        // resume point, starts the stall watcher, marks that a prepare has happened
        // (pendingHideControls), and reports the play and the load time.
        playerController.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                onVideoReady();
                seekBar.setMax((int) mediaPlayer.getDuration());
                gestureProgressBar.setMax((int) mediaPlayer.getDuration());
                smallProgressBar.setMax((int) mediaPlayer.getDuration());
                smallSeekBar.setMax((int) mediaPlayer.getDuration());
                // 从上次的保存位置播放
                int progress = seekBar.getProgress();

                // After the first prepare, episodic modes keep the bar position. Because the max
                // was just set to the duration, the formula reduces to the progress itself:
                // progress 30000 on a 60000 ms video seeks to 30000 ms.
                if (pendingHideControls && (displayMode == 2 || displayMode == 3 || displayMode == 4)) {
                    iMediaPlayer.seekTo(progress * mediaPlayer.getDuration() / seekBar.getMax());
                } else {
                    // A fresh start at progress 0 begins local files at 0. Network programs resume
                    // from the saved history, in seconds times 1000, so 95 s saved seeks to 95000
                    // ms.
                    if (progress == 0) {

                        if (finishOnBack) {
                            iMediaPlayer.seekTo(0);
                        } else if (videoId != null && !videoId.isEmpty()) {
                                iMediaPlayer.seekTo(loadPlayTime(videoId) * 1000);
                        }
                    } else {
                        if (finishOnBack) {
                            iMediaPlayer.seekTo(0);
                        } else {
                            iMediaPlayer.seekTo(progress * mediaPlayer.getDuration() / seekBar.getMax());
                        }
                    }
                }
                // Starts the 500 ms stall watcher one second after prepare.
                progressHandler.postDelayed(progressRunnable, 1000);
                pendingHideControls = true;
                nextLayout.setVisibility(View.GONE);


                reportMoviePlay();

                if (getVrLibrary() != null) {
                    getVrLibrary().notifyPlayerChanged();
                    getVrLibrary().notifyBackgroundChanged();
                }

                // The delay from opening the screen to the first prepare is reported only once.
                if (loadStartTime != 0) {
                    int seconds = (int) (System.currentTimeMillis() - loadStartTime) / 1000;
                    reportLoadingTime(seconds);
                    loadStartTime = 0;
                }

            }
        });

        mediaPlayer.setOnErrorListener(errorListener);
        // The texture follows the video size so the projection keeps the picture's proportions.
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
                getVrLibrary().onTextureResize((float) width, (float) height);
            }
        });
        // At the end, the play button and bar are shown and the progress is filled to the
        // duration. Episodic modes then advance to the next episode. Other modes show the finish
        // state, or restart the same URL for a local file when the 'replay' preference is on.
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if(isFinishing()){
                    return ;
                }
                startButton.setBackgroundResource(R.drawable.btn_video_play);
                smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);

                if (!isPortrait) {
                    seekLayout.setVisibility(View.VISIBLE);

                }

                updateProgress((int) mediaPlayer.getDuration());
                if (displayMode == 2 || displayMode == 3 || displayMode == 4) {
                    playNextEpisode(true);
                    try {
                        saveEpisode(videoId, currentEpisode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    boolean isRePlay = PrefsHelper.getBooleanWithDefault(AppContext.getContext(), "localvideo", "replay", false);
                    if (!isRePlay || !finishOnBack) {
                        showFinishState();
                    } else {
                        switchSource(playUrl);
                    }
                }
            }
        });
        // Every completed seek restarts playback, so releasing a seek bar while paused also
        // resumes.
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (!mediaPlayer.isPlaying()) {
                    playerController.start();
                }
            }
        });
        // The buffered percentage is written straight into the large seek bar's secondary
        // progress.
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                seekBar.setSecondaryProgress(i);
            }
        });
        // Runs every 500 ms. Local playback, a moving position or a stopped player counts as
        // healthy and clears the counter and overlays; a playing but unchanged position counts as
        // one stall tick.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                long currentPosition = mediaPlayer.getCurrentPosition();

                // 网络中断提示
                if (finishOnBack || lastPosition != currentPosition || !mediaPlayer.isPlaying()) {
                    // 缓冲报告
                    if (!finishOnBack && bufferingCount > 2 && pendingHideControls) {
                        // A stall of more than two ticks that has now ended is reported with its
                        // tick count, but only after a prepare has happened.
                        EventTracker.track("buffertime", videoId, String.valueOf(bufferingCount), String.valueOf(bufferingCount));
                    }
                    bufferingCount = 0;

                    progressLayout.setVisibility(View.GONE);
                    vrProgressLayout.setVisibility(View.GONE);
                    signalBadLayout.setVisibility(View.GONE);
                } else {
                    // More than 30 ticks, about 15 s stalled, replaces the spinner with the
                    // signal-bad layout. Shorter stalls show the spinner for the current display
                    // mode, when isGestureHidden returns true.
                    bufferingCount++;
                    if (bufferingCount > 30) {
                        signalBadLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        vrProgressLayout.setVisibility(View.GONE);
                    } else {
                        signalBadLayout.setVisibility(View.GONE);
                        if(isGestureHidden()){
                            if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                                progressLayout.setVisibility(View.VISIBLE);
                                vrProgressLayout.setVisibility(View.GONE);
                            } else {
                                vrProgressLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The position is stored for the next comparison, and the runnable posts itself
                // again.
                lastPosition = currentPosition;
                progressHandler.postDelayed(this, 500);
            }
        };
    }

    /**
     * The timer thread fires every second, starting at once. It touches no views itself: 3000 is
     * posted only while playing, with neither seek bar pressed and seekPending clear, and 5000 is
     * posted on every run.
     */
    private void startProgressTimer(){
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {

                // The timer can run before a player exists; such ticks post nothing.
                if (mediaPlayer == null) {
                    return;
                }

                if (mediaPlayer.isPlaying() && !seekBar.isPressed() && !smallSeekBar.isPressed()) {
                    if(!seekPending) {
                        controlHandler.sendEmptyMessage(3000);
                    }
                }
                controlHandler.sendEmptyMessage(5000);
            }
        };
        progressTimer.schedule(progressTimerTask, 0, 1000);

    }

    /**
     * 显示综艺类剧集弹出窗口
     */
    private void showVarietyPopup() {

        // 初始化弹出窗口
        View contentView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_variety, null);
        // Same 306 dp right-edge popup as the series grid, but as a list of variety episodes.
        primaryPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(306.0F),
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 动画效果
        primaryPopup.setAnimationStyle(R.style.popwin_anim_style);
        primaryPopup.setOutsideTouchable(true);

        // 绑定事件
        final ListView listView = (ListView) contentView.findViewById(R.id.id_listview);
        listView.setAdapter(new BaseListAdapter<Videos>(this, R.layout.item_variety,videoList ) {
            @Override
            public void onViewCreated(ViewHolder holder, View convertView) {
                super.onViewCreated(holder, convertView);
            }

            @Override
            public void convert(ViewHolder holder, Videos item, int position) {
                // Each row shows the episode title up to its first '-'.
                holder.setText(R.id.relate_video_name_tv, item.getTitle().split("-")[0]);
                // The playing episode's title is drawn in blue and the rest in white.
                if (position == currentEpisode - 1) {
                    holder.setTextColor(R.id.relate_video_name_tv, Color.parseColor("#00b0ff"));
                } else {
                    holder.setTextColor(R.id.relate_video_name_tv, 0xffffffff);
                }
                if(item.isNews()){
                    holder.setVisible(R.id.tv_new_tv, true);

                }else{

                    holder.setVisible(R.id.tv_new_tv, false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Same selection path as the series grid: a zero-based position goes to
                // onEpisodeSelected.
                onEpisodeSelected(position);

            }

        });

        selectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                primaryPopup.showAtLocation(playerView,
                        Gravity.END, 0, 0);
                controlHandler.sendEmptyMessage(2000);

            }
        });

        primaryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                controlHandler.sendEmptyMessage(1000);
                popupDismissed = true;

            }
        });

    }

    /**
     * 显示视频类型弹出窗口
     */
    private void showVideoTypePopup() {

        // 初始化弹出窗口
        final View definitionView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_definition, null);
        // A 159 dp wide popup reuses the definition layout to list the five video formats.
        tertiaryPopup = new PopupWindow(definitionView, DisplayUtil.dpToPx(159.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        tertiaryPopup.setAnimationStyle(R.style.popwin_anim_style);
        tertiaryPopup.setOutsideTouchable(true);
        ListView listView = (ListView) definitionView.findViewById(R.id.id_listview);

        // 绑定事件
        final List<String> typeTitles = new ArrayList<>();
        // Labels are indexed by videoFormat - 1: flat 2D, 3D side-by-side, 360 panorama, 360
        // top-bottom, 360 side-by-side, in the same 1..5 numbering as setProjectionMode.
        typeTitles.add("2D普通");
        typeTitles.add("3D左右");
        typeTitles.add("360全景");
        typeTitles.add("360上下");
        typeTitles.add("360左右");
        // Requires videoFormat in 1..5; the current label is shown before any choice is made.
        formatText.setText(typeTitles.get(videoFormat - 1));
        listView.setAdapter(new BaseListAdapter<String>(this, R.layout.item_definition,
                typeTitles) {

            @Override
            public void onViewCreated(ViewHolder holder, View convertView) {
                super.onViewCreated(holder, convertView);
            }

            @Override
            public void convert(ViewHolder holder, String title, int position) {

                holder.setText(R.id.id_item_list_title, title);

                if (position == videoFormat - 1) {
                    int color = ContextCompat.getColor(GeleeVrPlayerActivity.this.getContext(), R.color.color_f85959);
                    holder.setTextColor(R.id.id_item_list_title, color);
                } else {
                    holder.setTextColor(R.id.id_item_list_title, 0xffffffff);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Row position 2, for example, becomes format 3 and switches the projection at
                // once.
                videoFormat = position + 1;
                setProjectionMode(videoFormat);
                formatText.setText(typeTitles.get(position));

                // The tracking labels come from a string array expected in the same order as the
                // rows.
                String[] types = getResources().getStringArray(R.array.video_type_sort);

                EventTracker.track("localplay", shareTitle, types[position], shareTitle);
                tertiaryPopup.dismiss();

            }
        });

        formatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening also asks the server for the definition list before showing the
                // format choices.
                fetchVideoList(videoId, true);
                tertiaryPopup.showAtLocation(playerView, Gravity.END, 0, 0);
                controlHandler.sendEmptyMessage(2000);
            }
        });

        tertiaryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                controlHandler.sendEmptyMessage(1000);
                popupDismissed = true;

            }
        });

    }

    /**
     * Reads the launch intent. With 'videoLocal' (stored in finishOnBack) a local file plays at
     * once: network-only actions are hidden, a VideoInfo is built from the extras, the movie loads
     * in landscape, and the format picker is offered unless 'videoDownload' is set. Otherwise only
     * a reset player is prepared and the screen goes to portrait, leaving loading to later calls.
     */
    private void initFromIntent() {
        loadStartTime = System.currentTimeMillis();
        Intent intent = getIntent();
        finishOnBack = intent.getBooleanExtra("videoLocal", false);
        playerController = new PlayerController();
        if (finishOnBack) {
            playerController.setDecodeType(playerController.getDecodeType());
            mediaPlayer = playerController.getPlayer();
            sharePlayerLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            roastLayout.setVisibility(View.GONE);
            lockUiShown = intent.getBooleanExtra("videoDownload", false);
            playUrl = intent.getStringExtra("moviePath");
            // Local files without a format extra are treated as format 1, flat 2D.
            videoFormat = intent.getIntExtra("videoFormat", 1);
            videoId2 = intent.getIntExtra("videoId", 0);
            shareTitle = intent.getStringExtra("videoTitle");
            shareImageUrl = intent.getStringExtra("picPath");

            // loadMovie reads all program metadata from videoInfo, so the local values are copied
            // into a fresh one first.
            videoInfo = new VideoInfo();
            videoInfo.setVideo_format(videoFormat);
            videoInfo.setId(videoId2);
            videoInfo.setTitle(shareTitle);
            videoInfo.setIcon(shareImageUrl);

            mediaPlayer.seekTo(0);
            loadMovie();

            enterLandscapeMode();

            if (!lockUiShown) {
                formatText.setVisibility(View.VISIBLE);
                showVideoTypePopup();
            }
        }else{
            playerController.reset();
            mediaPlayer = playerController.getPlayer();
            enterPortraitMode();
        }
    }

    /**
     * The next button appears only for the episodic modes 2, 3 and 4.
     */
    private void updateTitleAndViews() {
        if (displayMode == 2 || displayMode == 3 || displayMode == 4) {
            nextLayout.setVisibility(View.VISIBLE);
        } else {
            nextLayout.setVisibility(View.GONE);
        }
        // Series titles carry the episode number, variety titles show episodeTitle up to its first
        // '-', and every other mode shows the plain title.
        if (shareTitle != null) {
            if (displayMode == 2 || displayMode == 3) {
                titleText.setText(String.format(shareTitle + getString(R.string.video_info_sid), currentEpisode));
            } else if (displayMode == 4) {
                titleText.setText(episodeTitle.split("-")[0]);
            } else {
                titleText.setText(shareTitle);
            }
        }
        // Collect and share appear only for network programs that have a video id and no shareLink
        // yet; getDefaultShareUrl then fetches a link.
        if (shareLink == null && videoId != null && !finishOnBack) {
            collectLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            shareTitleText.setText(shareTitle);
            getDefaultShareUrl();

        } else {
            collectLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载背景图片
     */
    private void loadBackgroundBitmap(Uri uri, final MD360BitmapTexture.Callback callback) {
        // use Picasso to load bitmap
        bitmapTarget = new Target() {
            // Resizes the texture to the bitmap, passes the bitmap to the library callback, and
            // signals readiness through onVideoReady.
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                getVrLibrary().onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                callback.texture(bitmap);
                onVideoReady();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure the URI points at the mask drawable and the library is asked to
                // reload its background.
                backgroundUri = resourceToUri(R.drawable.mask_bg_img);
                getVrLibrary().notifyBackgroundChanged();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The image is scaled down only, never up, to fit a 3072x1536 (2:1) box, centered, and it
        // bypasses Picasso's memory cache both when reading and when storing.
        Picasso.with(getApplicationContext())
                .load(uri)
                .resize(3072, 1536)
                .onlyScaleDown()
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(bitmapTarget);
    }

    /**
     * Advances only while currentEpisode < episodeCount. On episode 4 of 4 nothing advances and
     * the last-episode toast shows, plus the finish state when called from completion. Advancing
     * clears the seek bar so the next episode starts at 0.
     */
    private void playNextEpisode(boolean isCompleted) {
        if (currentEpisode < episodeCount) {
            seekBar.setProgress(0);
            currentEpisode++;
            saveEpisode(videoId, currentEpisode);
            refreshLoginState();
            loadNextVideo();
        } else {
            if (isCompleted) {
                showFinishState();
            }
            ToastUtils.showShortToastOnActivity("已经是最后一集");
        }
    }

    /**
     * Gyro toggles are reported only for network programs, with the same label in both fields.
     */
    private void reportGyroStatus(String label) {
        if (!finishOnBack) {
            EventTracker.track("gyrostatus", videoId, label, label);
        }
    }

    private void reportLoadingTime(int seconds) {
        // Loads of two seconds or less, and every load of a local file, are not reported.
        if (seconds > 2 && !finishOnBack) {
            EventTracker.track("loadingtime", videoId, String.valueOf(seconds), String.valueOf(seconds));
        }
    }

    /**
     * Wires every control. loadMovie calls it, so each load sets the same listeners again.
     */
    private void bindClickListeners(){
        // Each seek bar gets its own listener instance, so their drag positions stay apart.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        smallSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back closes the screen for local files and returns network programs to the
                // portrait layout.
                if(finishOnBack){
                    GeleeVrPlayerActivity.this.finish();
                }else{
                    enterPortraitMode();
                }
            }
        });
        vrDialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finishOnBack){
                    finish();
                }else{
                    enterPortraitMode();
                }
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCollection("player");
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayEndPanel(false);
                setupShareButtons();
            }
        });
        roastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers whether playback was running so the dialog's dismiss resumes only in
                // that case.
                wasPlayingBeforeShare = mediaPlayer != null && mediaPlayer.isPlaying();
                controlHandler.sendEmptyMessage(2000);
                resetPlayState();
                VideoDialog videoDialog = new VideoDialog(GeleeVrPlayerActivity.this, videoInfo.getId());
                videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideSystemUi();
                        controlHandler.sendEmptyMessage(1000);
                        if (wasPlayingBeforeShare) {
                            onPlaybackResumed();
                        }
                    }
                });
                videoDialog.show();
            }
        });
        resetPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTouchMode();
            }
        });
        gyroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGyroStatus("on");
                controlHandler.sendEmptyMessage(1000);
                // Flat formats in normal display stay in touch mode; the gyro request is reported
                // but not applied.
                if ((videoFormat == 1 || videoFormat == 2) && getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                    return;
                }

                gyroButton.setVisibility(View.GONE);
                touchButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
            }
        });
        touchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGyroStatus("off");
                controlHandler.sendEmptyMessage(1000);
                touchButton.setVisibility(View.GONE);
                gyroButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
            }
        });
        // Switches to glass display. Visible loading and dialog overlays move to their VR forms,
        // flat formats switch to motion with touch, and the VR guide appears the first time.
        vrModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayMode("vrmode");
                resetPositionLayout.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(1000);
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                    vrProgressLayout.setVisibility(View.VISIBLE);
                }
                if (dialogLayout.getVisibility() == View.VISIBLE) {
                    dialogLayout.setVisibility(View.GONE);
                    vrDialogLayout.setVisibility(View.VISIBLE);
                }
                if (videoFormat == 1 || videoFormat == 2) {
                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                    // The touch-applied rotation is reset while in touch mode, before motion is
                    // turned back on.
                    getVrLibrary().resetTouch();
                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);

                    touchButton.setVisibility(View.VISIBLE);
                    gyroButton.setVisibility(View.GONE);
                }

                vrModeButton.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchDisplayMode(GeleeVrPlayerActivity.this, MDVRLibrary.DISPLAY_MODE_GLASS);
                if (showVrGuide) {
                    onGuideRequested();
                }
                updateAntiDistortion();
            }
        });
        // Returns to normal display. Overlays move back from their VR forms, flat formats get the
        // touch controller, panoramic ones keep motion, and anti-distortion is turned off.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayMode("fullmode");
                controlHandler.sendEmptyMessage(1000);
                if (vrProgressLayout.getVisibility() == View.VISIBLE) {
                    vrProgressLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                }
                if (vrDialogLayout.getVisibility() == View.VISIBLE) {
                    vrDialogLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                }
                if (videoFormat == 1 || videoFormat == 2) {
                    controllerLayout.setVisibility(View.VISIBLE);
                    touchButton.setVisibility(View.GONE);
                    gyroButton.setVisibility(View.GONE);
                    resetPositionLayout.setVisibility(View.GONE);

                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                } else {
                    controllerLayout.setVisibility(View.GONE);
                }

                fullscreenButton.setVisibility(View.GONE);
                vrModeButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchDisplayMode(GeleeVrPlayerActivity.this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                splitLineText.setVisibility(View.GONE);
                getVrLibrary().setAntiDistortionEnabled(false);
            }
        });
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        smallPlayButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Log.i("vrplayer","-------------------------------------");
                togglePlayPause();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("vrplayer","-------------------------------------");
                controlHandler.sendEmptyMessage(1000);
                togglePlayPause();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextEpisode(false);
            }
        });
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stall counter and the signal-bad layout, then asks the handler to
                // reload the current source.
                bufferingCount = 0;
                signalBadLayout.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(9000);
            }
        });
        changeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bufferingCount = 0;
                // Same as reconnect, but the reload then prefers the backup URL of the episode.
                useBackupUrl = true;
                signalBadLayout.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(9000);
            }
        });
    }

    private void reportMoviePlay() {
        if (!finishOnBack) {
            EventTracker.track("movieplay", videoId, "", videoInfo.getTitle());
        }
    }

    private void reportPlayMode(String mode) {
        if (!finishOnBack) {
            EventTracker.track("movieplaymode", videoId, mode, mode);
        }
    }

    private void reportPlayTime() {
        if (!finishOnBack) {
            EventTracker.track("vplaytime", videoId, String.valueOf(watchedSeconds), shareTitle);
        }
    }

    /**
     * Tears down and reloads in a fixed order: pause, release, reset, set source, prepare. It then
     * refetches mediaPlayer. No listeners are attached here; callers follow with
     * initPlayerListeners directly (switchSource) or through message 4000.
     */
    private void setPlayerSource(String playUrl){
        playerController.pause();
        playerController.release();
        playerController.reset();
        playerController.setDataSource(playUrl);
        playerController.prepare();
        mediaPlayer = playerController.getPlayer();
    }

    /**
     * Runs before a source change. Without network it returns early with a toast and leaves the
     * current source alone. Otherwise it saves history, pauses through resetPlayState, drops the
     * stall watcher, and shows the loading overlay for the current display mode.
     */
    private void resetPlayback(){

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            return;
        }

        ToastUtils.showShortToastOnActivity("即将为您播放,请等待！");

        if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
            // Within the last 10 s the saved time is 0 so the next visit starts over. On a 100000
            // ms video, position 95000 saves 0 and position 80000 saves 80.
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 10000) {
                saveHistory((int) (mediaPlayer.getCurrentPosition() / 1000));
            } else {
                saveHistory(0);
            }
        }
        resetPlayState();

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        if (progressRunnable != null) {
            progressRunnable = null;
        }
        if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
            progressLayout.setVisibility(View.VISIBLE);
            vrProgressLayout.setVisibility(View.GONE);
        } else {
            vrProgressLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same tip to all three message labels and the same status to both confirm buttons.
     */
    private void setConnectTexts(String connectTip, String status) {
        leftMessageText.setText(connectTip);
        rightMessageText.setText(connectTip);
        messageText.setText(connectTip);
        leftOkButton.setText(status);
        rightOkButton.setText(status);
    }

    /**
     * Network programs in normal display get the end panel. Local files and glass display get the
     * finish dialog and playbackFinished, which pauses the network check until the dialog closes.
     */
    private void showFinishState(){
        if(getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL && !finishOnBack){
            dialogLayout.setVisibility(View.GONE);
            vrDialogLayout.setVisibility(View.GONE);

            showPlayEndPanel(true);
        }else{
            playbackFinished = true;
            setConnectTexts(getString(R.string.video_finish), getString(R.string.ok));
            unlockLayout.setVisibility(View.GONE);
            if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                dialogLayout.setVisibility(View.VISIBLE);
                vrDialogLayout.setVisibility(View.GONE);
            } else {
                vrDialogLayout.setVisibility(View.VISIBLE);
                dialogLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the entry at currentEpisode - 1: resets playback, records its video id and title data,
     * then resolves its URL through the SDK path in requestPlayInfo.
     */
    private void loadNextVideo(){
        resetPlayback();
        currentVideo = videoList.get(currentEpisode - 1);
        videoId2 = currentVideo.getVideo_id();
        if (displayMode == 4) {
            episodeTitle = currentVideo.getTitle();
        } else {
            titleText.setText(String.format(shareTitle + getString(R.string.video_info_sid), currentEpisode));
        }

        // 为了处理获取播放信息
        requestPlayInfo();
    }

    /**
     * Resumes through onPlaybackResumed when the player is not playing, otherwise pauses through
     * resetPlayState.
     */
    private void togglePlayPause(){
        if (!mediaPlayer.isPlaying()) {
            onPlaybackResumed();
        } else {
            resetPlayState();
        }
    }

    /**
     * Steps the decode type up by one per error while it is below 3, for example from 1 to 2,
     * reloading playUrl each time but attaching only the error listener again. At 3 it passes
     * decoder 0 to switchDecoder.
     */
    private void retryPlayback(){

        // 依次尝试下一种解码方式
        if (playerController.getDecodeType() < 3) {

            playerController.pause();
            playerController.release();
            playerController.setDecodeType(playerController.getDecodeType() + 1);
            playerController.setDataSource(playUrl);
            playerController.prepare();
            mediaPlayer = playerController.getPlayer();
            mediaPlayer.setOnErrorListener(errorListener);

        } else {

            playerController.switchDecoder(0);
        }
    }

    @Override
    protected MDVRLibrary createVrLibrary() {

        // Starts in normal display with motion plus touch. Video is drawn on a surface the library
        // creates, with a background bitmap from the movie_scene drawable. Pinch zoom is enabled
        // between 1x and 8x, the camera starts at pitch 0, and single taps toggle the controls.
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                .asBackgroundVideo(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(final MD360BitmapTexture.Callback callback) {

                        // Each time the library asks for a background, the URI is set to the
                        // movie_scene drawable again before loading.
                        GeleeVrPlayerActivity.this.backgroundUri = resourceToUri(R.drawable.movie_scene);

                        loadBackgroundBitmap(backgroundUri, callback);
                    }
                }, new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {

                        try {
                            // The surface is attached to whichever player mediaPlayer holds when
                            // the GL surface is ready; exceptions are only printed.
                            mediaPlayer.setSurface(surface);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION
                                ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                        Logger.error(tip);
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder().setPitch(0).build();
                    }
                })
                .listenGesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                        toggleControllerVisibility();
                    }
                })
                .projectionFactory(new DefaultProjectionFactory())
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build((GLSurfaceView) findViewById(R.id.gl_view));
    }

    /**
     * Needs network. Fetches the episode list with definitionOnly false, so the response itself
     * chooses and plays a URL.
     */
    public void startDefaultPlayback() {

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            return;
        }
        ToastUtils.showShortToastOnActivity("即将为您播放,请等待！");

        fetchVideoList(videoId, false);
    }

    /**
     * Ignored while a collect request is running. A logged-out user gets both checkboxes cleared
     * and the login screen (request code 0). Otherwise an unchecked box adds to collections and a
     * checked one removes.
     */
    protected void toggleCollection(String src) {
        if (collectRequesting) {
            return;
        }
        if (!UserManager.isLogin()) {

            collectCheckBox.setChecked(false);
            if(detailCollectCheckBox != null){
                detailCollectCheckBox.setChecked(false);
            }
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
            return;
        }
        if (!collectCheckBox.isChecked()) {
            EventTracker.track("collection", videoId, src, shareTitle);
            addToCollection();

        } else {
            removeFromCollection();
        }
    }

    /**
     * Tap handler that first clears a finish dialog. With no control bar visible it shows the
     * controls and closes any open popup. Otherwise it hides them, unless this tap just closed a
     * popup, in which case it only clears that flag.
     */
    @Override
    protected void toggleControllerVisibility() {

        if (playbackFinished) {
            vrDialogLayout.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.GONE);
            playbackFinished = false;
        }
        if (seekLayout.getVisibility() != View.VISIBLE && smallControlAll.getVisibility() != View.VISIBLE) {
            controlHandler.sendEmptyMessage(1000);
            if (primaryPopup != null && primaryPopup.isShowing()) {
                primaryPopup.dismiss();
                popupDismissed = true;
            }
            if (secondaryPopup != null && secondaryPopup.isShowing()) {
                secondaryPopup.dismiss();
                popupDismissed = true;
            }
            if (tertiaryPopup != null && tertiaryPopup.isShowing()) {
                tertiaryPopup.dismiss();
                popupDismissed = true;
            }
        } else {
            if (popupDismissed) {
                popupDismissed = false;
            } else {
                controlHandler.sendEmptyMessage(2000);
            }
        }
    }

    /**
     * 获取剧集播放列表
     *
     * @param programId      节目id
     * @param definitionOnly 仅刷新清晰度列表
     */
    public void fetchVideoList(String programId, final boolean definitionOnly) {
        // Sends the program id and the user id, empty for guests, to the play-info-list endpoint.
        // Response code 2000 counts as success and initializes the SDK before any lookup.
        User user = UserManager.getCurrentUser();
        RequestParams params = createRequestParams("getplayinfolist");
        params.addFormDataPart("id", programId);
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://api.videoservice.example/vrworldapi/api/v1/content/getplayinfolist", params,
                new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                VideoPlayInfoData data = JsonUtils.fromJson2(response, VideoPlayInfoData.class);
                if (data != null) {
                    if (data.getCode() == 2000) {
                        try {
                            VPlay.GetInstance().initSDKInfo(GeleeVrPlayerActivity.this, "1.0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoList = data.getData().getVideos();
                        // definitionOnly refreshes only the first video's definitions and never
                        // switches the source.
                        if (definitionOnly) {
                            definitionList = videoList.get(0).getQuabevik_data();
                        } else if (videoList.get(0).getQuabevik_data().size() > 0) {
                            videoId2 = videoList.get(currentEpisode - 1).getVideo_id();
                            playUrl = videoList.get(currentEpisode - 1).getQuabevik_data().get(0).getUrl();
                            switchSource(playUrl);
                        } else if (videoList.get(0).getUppl_data().size() > 0) {
                            if (videoList == null) {
                                ToastUtils.showShortToastOnActivity("抱歉，获取播放链接失败，电影无法播放");
                            } else {
                                loadNextVideo();
                            }
                        }
                    } else if (!definitionOnly) {
                        ToastUtils.showShortToastOnActivity("抱歉，获取播放链接失败，电影无法播放");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Failure toasts appear only when playback was requested, not for background
                // definition refreshes.
                if (!definitionOnly) {
                    ToastUtils.showShortToastOnActivity("抱歉，获取播放链接失败，电影无法播放");
                }
            }
        });
    }

    /**
     * 剧集页面弹出窗口选择剧集后播放的视频
     *
     * @param position 剧集索引
     */
    protected void onEpisodeSelected(int position) {
        // pendingHideControls works as 'the player has prepared once'. Before that, non-VIP users
        // on pay type 3 go to the VIP screen and everyone else is asked to wait.
        if (pendingHideControls) {
            // Reselecting the same episode keeps the seek bar, so a 9000 reconnect resumes at the
            // same spot after prepare.
            if (currentEpisode != position + 1) {
                seekBar.setProgress(0);
            }
            currentEpisode = position + 1;
            currentDefinition = 0;
            saveEpisode(videoId, currentEpisode);
            refreshLoginState();

            // 剧集名称
            titleText.setText(String.format(shareTitle + getString(R.string.video_info_sid), currentEpisode));
            // A non-empty definitionList means the list carries direct URLs. The selected
            // episode's first entry is used, or its backup URL when useBackupUrl is set and the
            // backup is not empty. Otherwise the URL comes from the SDK through loadNextVideo.
            if (definitionList != null && definitionList.size() > 0) {

                videoId2 = videoList.get(position).getVideo_id();
                if(useBackupUrl) {
                    playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl_bak();
                    if(playUrl == null || playUrl.isEmpty()) {
                        playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl();
                    }
                }else{
                    playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl();
                }
                definitionText.setText(videoList.get(position).getQuabevik_data().get(0).getClarity());
                switchSource(playUrl);
                primaryPopup.dismiss();
            } else {

                loadNextVideo();
                primaryPopup.dismiss();
            }
        } else {
            if (!UserManager.isVip()
                    && videoInfo.getPay_type() == 3) {

                startActivityForResult(new Intent(this, MyVipActivity.class), 100);

            } else {

                ToastUtils.showShortToastOnActivity("数据加载中，请稍后！");
            }
        }
    }

    /**
     * Closes both the normal and the VR dialog and lets the network check run again.
     */
    public void onConfirmClick(View v) {
        vrDialogLayout.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        playbackFinished = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // initHandler must come first; initFromIntent may already post to controlHandler through
        // loadMovie.
        super.onCreate(savedInstanceState);
        initHandler();
        initFromIntent();
    }

    @Override
    protected void onDestroy() {

        // Only after a prepare has happened: reports the watch time, stores today's total, and
        // saves the position with the same 10-second end rule as resetPlayback.
        if (pendingHideControls) {
            reportPlayTime();
            MyMissionActivity.saveWatchTime(playTimeCount);
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 10000) {
                saveHistory((int) (mediaPlayer.getCurrentPosition() / 1000));
            } else {
                saveHistory(0);
            }
        }
        // Interrupts the worker threads; each also checks isFinishing before its SDK call.
        if(playInfoThread != null){
            playInfoThread.interrupt();
            playInfoThread = null;
        }
        if(upplThread != null){
            upplThread.interrupt();
            upplThread = null;
        }
        if(playUrlThread != null){
            playUrlThread.interrupt();
            playUrlThread = null;
        }

        playerController.release();

        if (controlHandler != null) {
            controlHandler.removeCallbacksAndMessages(null);
        }

        if(progressHandler != null){

            progressHandler.removeCallbacksAndMessages(null);
        }

        if (progressRunnable != null) {
            progressRunnable = null;
        }

        // Both the timer and its task are cancelled so no more progress or network messages are
        // posted.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }

        if(progressTimerTask != null){
            progressTimerTask.cancel();
            progressTimerTask = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();


        // Only a running player is paused, and only that case is remembered for onResume.
        if (mediaPlayer.isPlaying()) {

            playerController.pause();
            pausedWhilePlaying = true;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();


        if (pausedWhilePlaying) {
            playerController.start();
            pausedWhilePlaying = false;
        }
        // After resuming, the button images and the buy layout are refreshed for any change made
        // while away.
        updatePlayButtonState();
        refreshVipIcon();
    }

    /**
     * 重新读取登录状态，刷新收藏状态
     */
    private void refreshLoginState() {
        // Logged-in users query the server for the collection state; logged-out users get both
        // checkboxes cleared.
        if (UserManager.isLogin()) {
            queryCollectionState();
        } else {
            collectCheckBox.setChecked(false);
            if (detailCollectCheckBox != null) {
                detailCollectCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 重新读取会员状态，会员可看的影片不再显示购买/开通会员布局
     */
    private void refreshVipIcon() {
        // VIP users on pay types 2 or 3 get the buy layout hidden; nothing here shows it again.
        if (UserManager.isVip() && videoInfo != null
                && (videoInfo.getPay_type() == 2 || videoInfo.getPay_type() == 3)) {
            buyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public Context getContext() {

        return this;
    }

    @Override
    public void setRootView(){


    }

    /**
     * 保存播放时间
     *
     * @param playTime 播放时间，秒
     */
    public void saveHistory(int playTime) {

        // Local files are never recorded. The record holds the program and episode ids, mode,
        // format, icon and the position in seconds.
        if (!finishOnBack) {

            if (historyBean == null) {
                historyBean = new VideoHistoryResponse.DataBean.ResultSetBean();
            }
            historyBean.setProgram_id(videoId);
            historyBean.setVideo_id(String.valueOf(videoId2));
            historyBean.setType(displayMode);
            historyBean.setProgram_type(displayMode);
            historyBean.setVideo_format(String.valueOf(videoFormat));
            historyBean.setIcon(shareImageUrl);
            historyBean.setPlay_time(playTime);
            // Series titles append the episode number. Variety titles are padded with the program
            // title: 'A-B' becomes 'A-B-Show', 'A' becomes 'A- -Show', and three or more parts are
            // kept as they are.
            if (displayMode == 2 || displayMode == 3) {
                historyBean.setTitle(shareTitle + String.format(getString(R.string.video_info_sid), currentEpisode));
            } else if (displayMode == 4) {

                if (episodeTitle.split("-").length >= 3) {
                    historyBean.setTitle(episodeTitle);
                } else if (episodeTitle.split("-").length == 2) {
                    historyBean.setTitle(episodeTitle + "-" + shareTitle);
                } else {
                    historyBean.setTitle(episodeTitle + "- -" + shareTitle);
                }
            } else {
                historyBean.setTitle(shareTitle);
            }
            VideoHistoryDao.save(historyBean);
        }

    }

    /**
     * Modes 1 and 5 look history up by the program id in the field videoId; other modes use the
     * current episode's video id. The parameter only gates the lookup. No record yields 0 seconds.
     */
    public int loadPlayTime(String videoId) {
        if (videoId != null) {
            if (displayMode == 1 || displayMode == 5) {
                historyBean = VideoHistoryDao.getById(this.videoId);
            } else {
                historyBean = VideoHistoryDao.getByVideoId(String.valueOf(videoId2));
            }
            if (historyBean != null) {
                playTime = historyBean.getPlay_time();
            } else {
                playTime = 0;
            }
        }else if(finishOnBack){
            playTime = 0;
        }

        return (int) playTime;
    }

    /**
     * Returns the stored episode for the id, or 1 when none is stored, opening the preferences on
     * first use.
     */
    public int getSavedEpisode(int courseId) {

        if(historyPrefs == null){
            historyPrefs = getSharedPreferences("playhistory", MODE_PRIVATE);
        }
        int currentEpisode = historyPrefs.getInt(String.valueOf(courseId), 1);
        return currentEpisode;
    }

    /**
     * Maps videoFormat 1..5 to the library's projection constants. Any other value keeps the
     * default used for format 1.
     */
    protected void setProjectionMode(int videoFormat) {

        // 视频格式对应的投影模式
        int projectionMode = 209;
        switch (videoFormat) {
            case 1:
                projectionMode = 209;
                break;
            case 2:
                projectionMode = 207;
                break;
            case 3:
                projectionMode = 201;
                break;
            case 4:
                projectionMode = 213;
                break;
            case 5:
                projectionMode = 212;
                break;
        }

        getVrLibrary().switchProjectionMode(GeleeVrPlayerActivity.this, projectionMode);

        progressLayout.setVisibility(View.VISIBLE);
        // Flat formats (1, 2) use touch in normal display, offer gyro in glass display, and show
        // the cinema layout. Panoramic formats use motion with touch, show the touch button and
        // hide the flat controller.
        if (videoFormat == 1 || videoFormat == 2) {

            if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                touchButton.setVisibility(View.GONE);
                gyroButton.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.VISIBLE);
            } else {
                touchButton.setVisibility(View.GONE);
                gyroButton.setVisibility(View.VISIBLE);
                controllerLayout.setVisibility(View.GONE);
            }
            resetPositionLayout.setVisibility(View.GONE);
            vrCinemaLayout.setVisibility(View.VISIBLE);
        } else {

            getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
            touchButton.setVisibility(View.VISIBLE);
            gyroButton.setVisibility(View.GONE);
            controllerLayout.setVisibility(View.GONE);
            vrCinemaLayout.setVisibility(View.GONE);

        }
    }

    /**
     * 根据视频地址加载视频
     */
    protected void loadMovie() {

        // Central load path, which requires a non-null playUrl. It copies program metadata from
        // videoInfo into fields, creates progressHandler before onPrepared can post to it, starts
        // the timer, prepares the player, and wires listeners and popups.
        if (playUrl != null) {

            playTimeCount = MyMissionActivity.getWatchTimeToday();

            historyPrefs = getSharedPreferences("playhistory", MODE_PRIVATE);
            // An empty URL counts as a network source still to be fetched. A local path clears
            // isHttpSource, which turns off network pausing and the 9000 reload.
            isHttpSource = playUrl.isEmpty() || playUrl.startsWith("http");
            videoFormat = videoInfo.getVideo_format();
            videoId = String.valueOf(videoInfo.getId());
            displayMode = videoInfo.getProgram_type();
            shareTitle = videoInfo.getTitle();
            shareDescription = videoInfo.getDescription();
            shareImageUrl = videoInfo.getIcon();
            if (displayMode == 2 || displayMode == 3 || displayMode == 4) {
                videoList = videoInfo.getVideos();
                episodeCount = videoList.size();
                // Clamps a saved episode beyond the list, so episode 12 of 10 plays episode 10.
                if (currentEpisode > episodeCount) {
                    currentEpisode = episodeCount;
                }
                videoId2 = videoList.get(currentEpisode - 1).getVideo_id();

                // 记录剧集名称
                if (displayMode == 4) {
                    List<String> episodeList = new ArrayList<>();
                    for (Videos videos : videoList) {
                        episodeList.add(videos.getTitle());
                    }
                    // Variety mode keeps the current episode's raw title for the title bar and
                    // history.
                    episodeTitle = episodeList.get(currentEpisode - 1);
                }
            }
            progressHandler = new Handler();

            updateTitleAndViews();

            startProgressTimer();
            setupPlayer();
            bindClickListeners();
            initPlayerListeners();
            // 显示剧集选择列表
            if (displayMode == 2 || displayMode == 3) {
                selectionsLayout.setVisibility(View.VISIBLE);
                showAnthologyPopup();
                // Episodic programs opened without a URL ask the server for the list, which then
                // picks and plays one.
                if(playUrl.isEmpty()) {
                    startDefaultPlayback();
                }
            } else if (displayMode == 4) {
                selectionsLayout.setVisibility(View.VISIBLE);
                showVarietyPopup();
                if(playUrl.isEmpty()) {
                    startDefaultPlayback();
                }
            }
            // 显示清晰度选择列表
            if (definitionList != null && definitionList.size() > 1) {

                definitionText.setText(definitionList.get(0).getClarity());
                definitionLayout.setVisibility(View.VISIBLE);
                showDefinitionPopup();
            }

        } else {

            ToastUtils.showShortToastOnActivity("抱歉，获取播放链接失败，电影无法播放");
        }

    }

    /**
     * Prepare exceptions are only printed; the projection is set either way.
     */
    protected void setupPlayer() {

        //初始化播放源
        if(playUrl != null) {
            try {
                playerController.setDataSource(playUrl);
                playerController.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setProjectionMode(videoFormat);


    }

    /**
     * Shows each first-run guide once: the plane guide for flat formats in normal display, the VR
     * guide otherwise. The flag is cleared in memory and in the 'videoguide' preferences. When the
     * guide was already shown it returns without touching any view.
     */
    @Override
    protected void onGuideRequested() {
        if (videoFormat == 1 || videoFormat == 2) {
            if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                if (showPlaneGuide) {
                    showPlaneGuide = false;
                    PrefsHelper.putBoolean(this, "videoguide", "first_show_plane", false);
                    firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_plane);
                } else {
                    return;
                }

            } else {
                if (showVrGuide) {
                    showVrGuide = false;
                    PrefsHelper.putBoolean(this, "videoguide", "first_show_vr", false);
                    firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
                } else {
                    return;
                }
            }
        } else if (videoFormat == 3 || videoFormat == 4 || videoFormat == 5) {
            if (showVrGuide) {
                showVrGuide = false;
                PrefsHelper.putBoolean(this, "videoguide", "first_show_vr", false);
                firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
            } else {
                return;
            }
        }
        // The bar is hidden under the guide, and tapping the guide hides it and shows the controls
        // again.
        seekLayout.setVisibility(View.GONE);
        firstGuideImage.setVisibility(View.VISIBLE);
        firstGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstGuideImage.setVisibility(View.GONE);
                controlHandler.sendEmptyMessage(1000);

            }
        });
    }

    /**
     * Stores the episode under the program id. historyPrefs must already be open; apply writes in
     * the background.
     */
    public void saveEpisode(String videoId, int episode) {
        SharedPreferences.Editor editor = historyPrefs.edit();
        editor.putInt(videoId, episode);
        editor.apply();
    }

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    @Override
    protected void onPlayClicked() {

    }

    /**
     * Order matters: save and reset, load the new source, then attach listeners to the player that
     * setPlayerSource refetched.
     */
    protected void switchSource(String sourceUrl) {
        resetPlayback();
        setPlayerSource(sourceUrl);
        initPlayerListeners();
    }

    protected void onEpisodeComplete() {

    }

    @Override
    protected void onPurchaseCompleted() {


    }

    /**
     * One instance per seek bar. seekPosition keeps the latest drag target so the player seeks
     * only once, on release.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        long seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (fromUser) {
                if (!isPortrait) {
                    // In landscape the gesture icon shows forward or backward against the previous
                    // drag value.
                    if (progress >= lastSeekProgress) {
                        gestureProgressIcon.setImageResource(R.drawable.ic_player_forward);
                    } else {
                        gestureProgressIcon.setImageResource(R.drawable.ic_player_backward);
                    }
                }
                controlHandler.sendEmptyMessage(1000);
                // When the bar max equals the duration, the target keeps a one-second margin:
                // progress 60000 of 60000 gives 59000 ms and 30000 gives 29500 ms. Otherwise it
                // scales proportionally.
                if (mediaPlayer.getDuration() == seekBar.getMax()) {
                    seekPosition = progress * (mediaPlayer.getDuration() - 1000) / seekBar.getMax();
                } else {
                    seekPosition = progress * mediaPlayer.getDuration() / seekBar.getMax();
                }
                updateProgress((int) seekPosition);
                lastSeekProgress = progress;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            if(!isPortrait){
                gestureProgressLayout.setVisibility(View.VISIBLE);
            }
            // Seeds the direction comparison with the value at which the drag starts.
            lastSeekProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if(!isPortrait){
                gestureProgressLayout.setVisibility(View.GONE);
            }

            // The actual seek happens only here; onSeekComplete then restarts playback if it was
            // paused.
            mediaPlayer.seekTo(seekPosition);

        }

    }
}
