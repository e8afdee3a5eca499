/*
 * Shows a game's detail tab inside GameDetailInfoActivity: it fills in the game's metadata, a
 * description that can be collapsed, a poster strip, related games and related videos, and it
 * drives the install button that the activity owns. initData reads the game and user from the
 * host, then starts the price, related-list and download-URL requests. The price answer sets
 * buyRequired, and the URL answer leads to refreshDownloadState, which builds a single
 * GameDownloadCallback and a package-install receiver. The fragment and those callbacks share the
 * button, downloadTask and downloadUrl as state, and onResume re-reads the user and price so a
 * login or purchase made in another screen shows up.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.RelateGameAdapter;
import com.quabevik.appstore.adapter.RelateItemAdapter;
import com.quabevik.appstore.adapter.VideoPosterGridAdapter;
import com.quabevik.appstore.broadcast.AppInstallReceiver;
import com.quabevik.appstore.domain.GameInfo;
import com.quabevik.appstore.domain.MovieBuyDataBean;
import com.quabevik.appstore.domain.RelateItemInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.RelateListResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.BuyOneActivity;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.db.GameDownloadCallback;

import app.util.AppNavigator;
import app.util.DisplayUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PackageChecker;
import app.util.UserManager;

import config.AppConfig;

import callback.ResponseCallback;

import base.BaseFragment2;

import analytics.EventTracker;

/**
 * Needs a GameDetailInfoActivity host, because createView casts getActivity() to it and later
 * methods read its game info and its install button.
 */
public class GameDetailInfoFragment extends BaseFragment2 {

    /**
     * Shown only after the related-video request returns at least one item.
     */
    @BindView(R.id.relate_video_layout)
    LinearLayout daylayout;
    @BindView(R.id.relate_video_recyclerview)
    RecyclerView mRelateVideoRecyclerview;
    @BindView(R.id.game_poster_grid)
    GridView mGamePosterGrid;
    @BindView(R.id.relate_game_recyclerview)
    RecyclerView mRelateGameRecyclerview;
    @BindView(R.id.game_company)
    TextView mGameCompany;
    @BindView(R.id.game_update_date)
    TextView mGameUpdateDate;
    @BindView(R.id.game_version)
    TextView mGameVersion;
    @BindView(R.id.game_touch)
    TextView mGameTouch;
    @BindView(R.id.game_content_tv)
    TextView mGameContentTv;
    /**
     * Both read-more views are hidden in initViews and made visible only when the description
     * needs more than four lines.
     */
    @BindView(R.id.read_more_detail_img)
    ImageView mReadMoreImg;
    @BindView(R.id.read_more_detail_fl)
    FrameLayout mReadMoreFl;

    private GameDetailInfoActivity gameActivity;

    /**
     * Taken from the host in initData; gameId caches its id for the requests and for event
     * tracking.
     */
    private GameInfo gameInfo;
    private int gameId;
    /**
     * Re-read from UserManager in initData and again in onResume, so a login that finishes
     * elsewhere is picked up on return.
     */
    private User user;
    /**
     * Both description fields stay null unless bindGameInfo truncated the text, and in that case
     * they hold the cut text and the full text for the toggle.
     */
    private StringBuilder shortDescription;
    private CharSequence fullDescription;
    /**
     * Starts as true, so the first tap on read-more expands the text.
     */
    private boolean descriptionCollapsed = true;

    /**
     * Holds at most the first eight related games from the response.
     */
    private List<RelateItemInfo> relateGames;

    /**
     * Set by the price response: true only when parsed price data exists, has no buy record and
     * has a vrcoin price above zero.
     */
    private boolean buyRequired = false;

    private MovieBuyDataBean movieBuyData;

    /**
     * Null until requestDownloadUrl succeeds, and refreshDownloadState does nothing while it is
     * null.
     */
    private String downloadUrl;
    /**
     * The install button belongs to the host activity (mGameInstallBtn), so its text and click
     * handler are shared with it.
     */
    private DownloadButton downloadButton;
    private DownloadManager downloadManager;
    /**
     * The download record, looked up by game title; it is null when the manager has no entry for
     * that title.
     */
    private DownloadInfo downloadTask;
    /**
     * Created only once, in refreshDownloadState, with whatever URL was set at that time.
     */
    private GameDownloadCallback downloadClickListener;
    /**
     * Stays null until registerInstallReceiver runs; onDestroy unregisters it only if it was set.
     */
    private AppInstallReceiver installReceiver;

    /**
     * Adds a 10dp left gap to every item except the first, so items are spaced apart with no gap
     * before the first; three items get offsets of 0, 10dp and 10dp.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition != 0) {
                outRect.left = DisplayUtil.dpToPx(10f);
            }
        }
    };

    /**
     * Picks the button's text, state and click target. When a purchase is needed and the price
     * data is present, it shows the price and sends a tap to buying or to login. Otherwise, when
     * the button exists, it reloads the download record and chooses between installed, install, a
     * download in progress and the size or download prompt.
     */
    private void updateButtonState() {
        if (buyRequired) {
            if (movieBuyData != null) {
                downloadButton.setButtonText(movieBuyData.getVrcoin() + "VR币");
                // A user counts as logged in here only when the user is non-null and has a
                // non-empty password; otherwise a tap opens the login screen for a result with
                // request code 0.
                if (user != null && !user.getPassword().isEmpty()) {
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // item_type 1 is the same type value that this fragment sends with
                            // every game request. The activity, not the fragment, starts the
                            // purchase, so the result goes back to the activity.
                            Intent buyOneIntent = new Intent();
                            buyOneIntent.putExtra("item_vrcoin", movieBuyData.getVrcoin());
                            buyOneIntent.putExtra("item_id", gameInfo.getId());
                            buyOneIntent.putExtra("item_type", 1);
                            buyOneIntent.putExtra("item_title", gameInfo.getTitle());
                            buyOneIntent.putExtra("res_package_id", movieBuyData.getRes_package_id());
                            buyOneIntent.setClass(gameActivity,BuyOneActivity.class);
                            gameActivity.startActivityForResult(buyOneIntent, 0);
                        }
                    });
                } else {
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppNavigator.navigateForResult(gameActivity, LoginActivity.class, 0);
                        }
                    });
                }
            }
        } else if (downloadButton != null) {
            // Reloads downloadTask from the manager so the branches below see its current record.
            loadDownloadTask();
            if (downloadTask != null) {
                // The game is installed and a record exists: the leftover APK at the record's save
                // path is deleted and the button shows installed with a full bar.
                if (PackageChecker.isPackageInstalled(gameActivity, gameInfo.getPackage_name())) {
                    downloadButton.setClickable(true);
                    try {
                        File downloadapkfile = new File(downloadTask.getFileSavePath());
                        if (downloadapkfile.exists()) {
                            downloadapkfile.delete();
                        }
                        downloadButton.setButtonText(R.string.download_state_game_installed);
                        downloadButton.setProgress(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Looks for the APK named after the package, for example downloadDir +
                    // "com.x.game.apk". refreshDownloadState looks for a file named title + "." +
                    // format_classify instead.
                    String gameFile = AppConfig.downloadDir + gameInfo.getPackage_name() +".apk";
                    if (FileUtils.fileExists(gameFile)) {
                        downloadButton.setClickable(true);
                        downloadButton.setButtonText(R.string.download_state_game_install);
                        downloadButton.setDownloadState(DownloadState.FINISHED);
                    } else {
                        // This default text is replaced when the saved state below is FINISHED.
                        downloadButton.setButtonText(R.string.download_state_download_first);
                        try {
                            // Copies the saved state only when a file length is known; otherwise
                            // it fills the bar. The next line then sets the bar to the record's
                            // own progress in both cases.
                            if (downloadTask.getFileLength() > 0) {
                                if (downloadTask.getState() != null) {
                                    downloadButton.setDownloadState(downloadTask.getState());
                                }
                            } else {
                                downloadButton.setProgress(100);
                            }
                            downloadButton.setProgress(downloadTask.getProgress());
                            if (downloadTask.getState() != null) {
                                DownloadState downloadState = downloadTask.getState();
                                downloadButton.setDownloadState(downloadTask.getState());
                                // WAITING and STARTED resume through the click callback, so an
                                // unfinished download carries on when the screen opens. FINISHED
                                // offers install. Any other state keeps the state that was copied
                                // above.
                                switch (downloadState) {
                                    case WAITING:
                                    case STARTED:
                                        downloadClickListener.resumeDownload();
                                        break;
                                    case FINISHED:
                                        downloadButton.setProgress(100);
                                        downloadButton.setClickable(true);
                                        downloadButton.setButtonText(R.string.download_state_game_install);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // No download record: an installed game offers to open; otherwise the button shows
                // a stopped, full bar with the game's size.
                if (gameInfo != null) {
                    if (PackageChecker.isPackageInstalled(gameActivity, gameInfo.getPackage_name())) {
                        downloadButton.setButtonText(R.string.download_state_open_game);
                        downloadButton.setClickable(true);
                    } else {
                        downloadButton.setDownloadState(DownloadState.STOPPED);
                        downloadButton.setProgress(100);
                        // The size must be a decimal byte count; it is trimmed, parsed and
                        // formatted as a readable size for the game_size text.
                        String gameSizeBt = Formatter.formatFileSize(gameActivity, Long.parseLong(gameInfo.getSize().trim()));
                        downloadButton.setButtonText(String.format(gameActivity.getString(R.string.game_size), gameSizeBt));
                    }
                } else {
                    downloadButton.setDownloadState(DownloadState.STOPPED);
                    downloadButton.setProgress(100);
                    downloadButton.setButtonText(R.string.download_state_download_first);
                }
            }
            // In every free case a tap goes to the shared download callback, which
            // refreshDownloadState creates.
            downloadButton.setOnClickListener(downloadClickListener);
        }
    }

    /**
     * Lays the posters out as a single horizontal row: one column per poster, each 315dp wide,
     * inside a grid 319dp per poster wide. For 3 posters the grid is 957dp wide. dp_1 gives the
     * pixel size of one dp. The list must be an ArrayList at runtime because of the cast for the
     * adapter.
     */
    private void setupPosterGrid(List<String> posters) {
        int count = posters.size();
        float density = gameActivity.getResources().getDimension(R.dimen.dp_1); // density
        ViewGroup.LayoutParams params = mGamePosterGrid.getLayoutParams();
        params.width = (int) (count * 319 * density);
        mGamePosterGrid.setLayoutParams(params);
        mGamePosterGrid.setColumnWidth((int) (315 * density));  // 海报宽度
        mGamePosterGrid.setHorizontalSpacing(DisplayUtil.dpToPx(4)); // Horizontal spacing between Items.
        mGamePosterGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGamePosterGrid.setNumColumns(count);
        VideoPosterGridAdapter posterGridAdapter = new VideoPosterGridAdapter((ArrayList<String>) posters);
        mGamePosterGrid.setAdapter(posterGridAdapter);
    }

    /**
     * Sends type 1, the game id and the user id (empty when nobody is logged in). On success it
     * stores the URL and refreshes the button. Errors are ignored, so downloadUrl keeps its
     * earlier value. It is called from initData and again by loadPrice when no purchase is needed.
     */
    private void requestDownloadUrl() {
        RequestParams download = createRequestParams("getdownloadurl");
        download.addFormDataPart("type", 1);
        download.addFormDataPart("id", gameId);
        // This local variable shadows the user field and is read fresh from UserManager.
        User user = UserManager.getCurrentUser();
        if (user != null)
            download.addFormDataPart("user_id", user.getUser_id());
        else
            download.addFormDataPart("user_id", "");

        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", download, new ResponseCallback<StringResponse>() {

            @Override
            public void onSuccess(StringResponse response) {
                downloadUrl = response.getData();
                refreshDownloadState();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Fetches recommended games and keeps at most the first eight: 12 results keep items 0 to 7,
     * and 5 results keep the list as it is. A null list returns without touching the views.
     */
    private void loadRelateGames() {
        RequestParams params = createRequestParams("getdetailrecommendlist");
        params.addFormDataPart("id", gameId);
        params.addFormDataPart("type", 1);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getdetailrecommendlist", params, new ResponseCallback<RelateListResponse>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(RelateListResponse response) {
                List<RelateItemInfo> allRelateGames = (List<RelateItemInfo>) response.getData();
                if (allRelateGames == null) {
                    return;
                }
                if (allRelateGames.size() <= 8) {
                    relateGames = allRelateGames;
                } else {
                    relateGames = new ArrayList<>(8);
                    for (int i = 0; i < 8; i++) {
                        relateGames.add(allRelateGames.get(i));
                    }
                }
                // Checked for null because the response arrives asynchronously, after the view
                // binding.
                if (mRelateGameRecyclerview != null) {
                    mRelateGameRecyclerview.setLayoutManager(new LinearLayoutManager(gameActivity, LinearLayoutManager.HORIZONTAL, false));
                    // An empty list leaves the row with only a layout manager and no adapter or
                    // decoration.
                    if (!relateGames.isEmpty()) {
                        RelateGameAdapter relateGameAdapter = new RelateGameAdapter(gameActivity, relateGames);
                        mRelateGameRecyclerview.addItemDecoration(itemDecoration);
                        mRelateGameRecyclerview.setAdapter(relateGameAdapter);
                        relateGameAdapter.setOnItemClickListener(new RelateGameAdapter.OnRelateItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, int id) {
                                // Records the click with the clicked id, the current game id and
                                // the title, then opens a new detail screen and finishes this one,
                                // so detail screens replace each other instead of stacking.
                                EventTracker.track("gamerecommendclick", String.valueOf(id), String.valueOf(gameId), relateGames.get(position).getTitle());
                                Intent intent = new Intent(gameActivity, GameDetailInfoActivity.class);
                                intent.putExtra("com.quabevik.appstore.GAME_ID", id);
                                gameActivity.startActivity(intent);
                                gameActivity.finish();
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Needs both the game info and the download URL; until the URL callback arrives it returns at
     * once, and that callback calls it again. An installed game offers to open. Otherwise the
     * install receiver is registered, and the button offers install when the title-named file
     * exists, or else goes through updateButtonState.
     */
    private void refreshDownloadState() {
        if (gameInfo == null || downloadUrl == null) {
            return;
        }
        loadDownloadTask();
        if (downloadClickListener == null) {
            // The callback captures downloadTask, the button and the URL as they are now; later
            // calls reuse it and do not rebuild it.
            downloadClickListener = new GameDownloadCallback(null, downloadTask,
                    gameActivity, downloadButton, gameInfo,
                    gameInfo.getPackage_name(), downloadUrl);
        }

        String gameFileStr = AppConfig.downloadDir + gameInfo.getTitle() +"."+gameInfo.getFormat_classify();

        if (PackageChecker.isPackageInstalled(gameActivity, gameInfo.getPackage_name())) {
            downloadButton.setButtonText(R.string.download_state_open_game);
            downloadButton.setClickable(true);
        } else {
            registerInstallReceiver();
            if (FileUtils.fileExists(gameFileStr))
                downloadButton.setButtonText(R.string.download_state_game_install);
            else
                updateButtonState();
        }
        downloadButton.setOnClickListener(downloadClickListener);
    }

    /**
     * Looks up the record by title; when gameInfo is null the previous downloadTask is left as it
     * is.
     */
    private void loadDownloadTask() {
        if (gameInfo != null)
            downloadTask = downloadManager.getDownloadInfo(gameInfo.getTitle());
    }


    /**
     * Listens for PACKAGE_ADDED with the package data scheme, so it hears about each app installed
     * while the screen is alive.
     */
    private void registerInstallReceiver() {
        // only one receiver; onDestroy unregisters just this one
        if (installReceiver != null) {
            return;
        }
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction("android.intent.action.PACKAGE_ADDED");
        installFilter.addDataScheme("package");
        installReceiver = new AppInstallReceiver();
        installReceiver.setOnAppInstallListener(new AppInstallReceiver.OnAppInstallListener() {
            @Override
            public void onInstalled(String packageName) {
                // Only this game's package counts: it saves the mission flag for the game id,
                // deletes any leftover APK from the record's save path, switches the button to
                // open and asks the callback to refresh.
                if (packageName.equals(gameInfo.getPackage_name())) {
                    MyMissionActivity.saveTaskFlag(String.valueOf(gameId), true);
                    if (downloadTask != null) {
                        File downloadApkfile = new File(downloadTask.getFileSavePath());
                        if (downloadApkfile.exists())
                            downloadApkfile.delete();
                    }
                    downloadButton.setButtonText(R.string.download_state_open_game);
                    downloadButton.setClickable(true);
                    downloadClickListener.refreshDownloadState();
                }
            }
        });
        // Registered on the activity's context, which matches the unregister call in onDestroy.
        gameActivity.registerReceiver(installReceiver, installFilter);
    }

    /**
     * Fills in the company, the update date, the version and the controller text. An empty company
     * and a handle name of one character or less fall back to fixed text. A null handle name
     * throws inside the try and is only printed, so the touch text stays unset.
     */
    private void bindGameInfo(GameInfo gameInfo) {
        String companyStr = gameInfo.getCompany().isEmpty() ? "未知" : gameInfo.getCompany();
        mGameCompany.setText(String.format(getString(R.string.aty_game_info_company), companyStr));
        mGameUpdateDate.setText(String.format(getString(R.string.aty_game_info_upgrade_date), gameInfo.getUpdated_at()));
        mGameVersion.setText(String.format(getString(R.string.aty_game_info_version), gameInfo.getSoft_version()));
        try {
            String handle_name = gameInfo.getHandle_name();
            if (handle_name.length() > 1) {
                mGameTouch.setText(String.format(getString(R.string.aty_game_info_touch), handle_name));
            } else {
                mGameTouch.setText(String.format(getString(R.string.aty_game_info_touch), "不需要手柄"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String description = gameInfo.getDescription();
        mGameContentTv.setText(description);
        ViewTreeObserver vto = mGameContentTv.getViewTreeObserver();
        // The line count is known only after layout, so the listener removes itself first and runs
        // once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGameContentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mGameContentTv.getLineCount(); // 获取行数
                // With more than four lines, the text is cut at the end of the fourth line
                // (getLineEnd(3)) minus 3 characters and ends in "...". If the line ends at index
                // 120, this keeps characters 0 to 116 plus three dots. Four lines or fewer leave
                // the toggle hidden.
                if (lineCount > 4) {
                    int lineEndIndex = mGameContentTv.getLayout().getLineEnd(3);
                    shortDescription = new StringBuilder();
                    shortDescription.append(description.substring(0, lineEndIndex - 3)).append("...");
                    fullDescription = description;
                    mGameContentTv.setText(shortDescription);
                    mReadMoreFl.setVisibility(View.VISIBLE);
                    mReadMoreImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs only when the network is available. user_id is sent only when the user is logged in and
     * the user field is non-null, and is empty otherwise. A response with no price data, an
     * existing purchase or a zero price leads straight to a download URL request; any other
     * response requires buying first. Either way the button is updated afterwards.
     */
    public void loadPrice() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams priceParam = createRequestParams("getresouceprice");
            priceParam.addFormDataPart("rel_id", gameId);
            priceParam.addFormDataPart("type", 1);
            if (UserManager.isLogin()) {
                if (user != null)
                    priceParam.addFormDataPart("user_id", user.getUser_id());
                else
                    priceParam.addFormDataPart("user_id", "");
            } else {
                priceParam.addFormDataPart("user_id", "");
            }
            HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/store/buy/getresouceprice", priceParam, new ResponseCallback<StringResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(StringResponse resp) {
                    try {
                        movieBuyData = JsonUtils.fromJson2(resp.getData(), MovieBuyDataBean.class);
                        if (movieBuyData == null || movieBuyData.getBuy_record() != null || movieBuyData.getVrcoin() <= 0) {
                            requestDownloadUrl();
                            buyRequired = false;
                        } else {
                            buyRequired = true;
                        }
                        updateButtonState();
                        Logger.error(resp.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }
            });
        }
    }

    /**
     * Fetches the other recommended items and shows them in a one-column grid that does not scroll
     * vertically, so all items lay out in full inside the page. An empty or null list leaves the
     * section as it is.
     */
    public void loadRelateVideos() {
        RequestParams params = createRequestParams("getanotherrecommendlist");
        params.addFormDataPart("id", gameId);
        params.addFormDataPart("type", 1);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getanotherrecommendlist", params, new ResponseCallback<RelateListResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(RelateListResponse response) {
                final List<RelateItemInfo> relateVideos = (List<RelateItemInfo>) response.getData();
                if (relateVideos != null && !relateVideos.isEmpty()) {
                    daylayout.setVisibility(View.VISIBLE);
                    mRelateVideoRecyclerview.setLayoutManager(new GridLayoutManager(gameActivity,1){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    RelateItemAdapter relateAdapter = new RelateItemAdapter(gameActivity, relateVideos);
                    mRelateVideoRecyclerview.setAdapter(relateAdapter);
                    relateAdapter.setOnItemClickListener(new RelateItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, int id) {
                            // isFastClick filters out repeated taps. The video opens by the item's
                            // ref_id, not the clicked id, and then this screen finishes.
                            if (!NetworkUtils.isFastClick()) {
                                Intent videoIntent = new Intent(gameActivity, VideoDetailWithPlayerActivity.class);
                                videoIntent.putExtra("com.quabevik.appstore.VIDEO_ID", relateVideos.get(position).getRef_id());
                                startActivity(videoIntent);
                                gameActivity.finish();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Casts the host to GameDetailInfoActivity, which throws ClassCastException under any other
     * activity, and inflates the layout without a parent.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gameActivity = (GameDetailInfoActivity) getActivity();
        View rootView = View.inflate(gameActivity, R.layout.frag_game_info, null);
        return rootView;
    }

    /**
     * Order matters: the game and the button are taken from the host before loadPrice and the
     * binding use them. The three requests start before the download manager is fetched, and their
     * callbacks run later.
     */
    @Override
    public void initData() {
        super.initData();
        user = UserManager.getCurrentUser();
        gameInfo = gameActivity.getGameInfo();
        gameId = gameInfo.getId();
        downloadButton = gameActivity.mGameInstallBtn;
        loadPrice();
        String packageName = gameInfo.getPackage_name();
        if (PackageChecker.isPackageInstalled(gameActivity, packageName)) {
            downloadButton.setButtonText(R.string.download_state_game_installed);
        }
        if (gameInfo != null) {
            EventTracker.track("gameonclick", String.valueOf(gameId), "", gameInfo.getTitle());
        }
        bindGameInfo(gameInfo);
        if (gameInfo.getImgs() != null && gameInfo.getImgs().size() != 0) {
            setupPosterGrid(gameInfo.getImgs());
        } else {
            mGamePosterGrid.setVisibility(View.GONE);
        }
        loadRelateGames();
        requestDownloadUrl();
        loadRelateVideos();
        // Has to be set before any path reaches loadDownloadTask, which calls it.
        downloadManager = DownloadManager.getInstance();
        refreshDownloadState();
    }

    /**
     * Routes both read-more views to this fragment's onClick and hides them until bindGameInfo
     * finds more than four lines.
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        mReadMoreFl.setOnClickListener(this);
        mReadMoreImg.setOnClickListener(this);
        mReadMoreFl.setVisibility(View.GONE);
        mReadMoreImg.setVisibility(View.GONE);
    }

    /**
     * Switches between the full and the cut description and swaps the arrow icon;
     * descriptionCollapsed keeps track of which one is showing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.read_more_detail_img || view.getId() == R.id.read_more_detail_fl) {
            if (descriptionCollapsed) {
                mGameContentTv.setText(fullDescription);
                mReadMoreImg.setBackgroundResource(R.drawable.read_less_detail_icon);
                descriptionCollapsed = false;
            } else {
                mGameContentTv.setText(shortDescription);
                mReadMoreImg.setBackgroundResource(R.drawable.read_more_detail_icon);
                descriptionCollapsed = true;
            }
        }
    }

    /**
     * Unregisters the receiver from the same activity it was registered on, before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (installReceiver != null) {
            gameActivity.unregisterReceiver(installReceiver);
        }
        super.onDestroy();
    }

    /**
     * Re-reads the user and the price so a login or purchase made in another screen changes the
     * button. updateButtonState then runs even when gameInfo is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = UserManager.getCurrentUser();
        if (gameInfo != null) {
            loadPrice();
            if (PackageChecker.isPackageInstalled(gameActivity, gameInfo.getPackage_name())) {
                downloadButton.setButtonText(R.string.download_state_open_game);
                downloadButton.setClickable(true);
            }
        }
        updateButtonState();
    }
}
