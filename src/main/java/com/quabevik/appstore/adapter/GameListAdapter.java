/*
 * Shows a list of games as RecyclerView rows and runs each game's download from the row's button.
 * Each row has an icon, tag icon, title, rating, short text, video preview and a download button.
 * onBindViewHolder creates one GameItemHolder per view holder on the first bind, then hands it to
 * bindItem. bindItem picks the button label and listener from, in order: the game's price, whether
 * its package is installed, whether its APK file exists, and the DownloadManager record keyed by
 * the game title. A button click goes through GameItemHolder.onClick to handleTaskState, which
 * asks the getdownloadurl endpoint for an address and passes it to startDownload. Every download
 * callback then redraws the row through refreshState, which reads the record again.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.geleevr.listmediaplayer.ListMediaPlayerStandard;
import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ColumnGameBean;
import com.quabevik.appstore.domain.DownLoadAddress;
import com.quabevik.appstore.domain.TagBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.TopicListActivity;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import base.AdapterHost;
import callback.ResponseCallback;
import config.AppConfig;
import app.db.BaseDownloadCallback;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.util.ApiParams;
import app.util.ApkInstallUtil;
import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PackageChecker;
import app.util.ToastUtils;
import app.util.UserManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {

    private LayoutInflater inflater;
    private DbManager dbManager;
    private DownloadManager downloadManager;
    /**
     * The constructor casts its Activity argument to TopicListActivity, so passing any other
     * Activity throws ClassCastException. Priced rows need this type to call startBuyActivity.
     */
    private TopicListActivity activity;
    /**
     * host is used both through getContext() and by a direct cast to Context, so the object passed
     * in must itself be a Context.
     */
    private AdapterHost host;
    /**
     * Captured once in the constructor and read again in bindItem for priced games, so a login
     * made after the adapter was built is picked up on the next bind.
     */
    private User user;
    /**
     * Package-private list shared with fetchDownloadUrl, which replaces entries by position once a
     * purchase address arrives.
     */
    List<ColumnGameBean> games;
    /**
     * Holds the most recent mobile-data confirmation dialog so that the dialog's own button
     * listener can dismiss it.
     */
    private Dialog dialog;
    private ExecutorService executor = Executors.newFixedThreadPool(20);

    /**
     * Both casts made here are preconditions: host must be a Context, and activity must be a
     * TopicListActivity.
     */
    public GameListAdapter(AdapterHost host, List<ColumnGameBean> games, String title, Activity activity) {
        this.activity = (TopicListActivity) activity;
        this.host = host;
        inflater = LayoutInflater.from((Context) host);
        downloadManager = DownloadManager.getInstance();
        dbManager = DownloadManager.getDbManager();
        user = UserManager.getCurrentUser();
        this.games = games;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The row is inflated with parent but attachToRoot false, so its layout params come from
        // the RecyclerView while the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.item_game_topic, parent, false);
        return new GameViewHolder(itemView);
    }

    /**
     * Interrupts the executor's threads, drops the host reference and calls stopAllDownloads on
     * the shared DownloadManager singleton.
     */
    public void shutdown() {
        executor.shutdownNow();
        host = null;
        if (null != downloadManager) {
            downloadManager.stopAllDownloads();
        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Requests the download address for game from the getdownloadurl endpoint with type 1 and the
     * current user id, or an empty user id when logged out. On success it sets buy_vrcoin to 0 and
     * stores the address in down_url. The next bind then takes the download branch instead of the
     * price branch, which needs buy_vrcoin > 0. On failure only the base callback runs, so the row
     * keeps its price label.
     */
    public void fetchDownloadUrl(ColumnGameBean game,final int position){
        RequestParams params = ApiParams.createParams("getdownloadurl");
        params.addFormDataPart("type", "1");
        User user = UserManager.getCurrentUser();
        if (null != user) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("id", game.getId());
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

            }

            @Override
            protected void onSuccess(Object t) {
                // The JSON body is parsed into DownLoadAddress, and nothing changes when the
                // result is null.
                DownLoadAddress address = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
                if (address != null) {
                    try {
                        // The entry is replaced only when the slot at position is non-null and
                        // passes the id comparison with game, because the list may have changed
                        // while the request was pending. The catch absorbs an
                        // IndexOutOfBoundsException if the list shrank meanwhile.
                        if(games.get(position)!=null&&games.get(position).getId()==game.getId()) {
                            game.setBuy_vrcoin(0);
                            game.setDown_url(address.getData());
                            games.set(position,game);
                            // A full refresh is used because the price label is computed in
                            // bindItem from buy_vrcoin.
                            GameListAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                super.onSuccess(t);
            }
        });
    }
    /**
     * Rewrites every view of a reused row for the game at position, because a view left untouched
     * would still show the previous game. Download records are looked up by title, so two games
     * with the same title share one record.
     */
    public void bindItem(GameItemHolder holder,final int position) {
        final ColumnGameBean game = games.get(position);
        // Rebinds the long-lived GameItemHolder to this position's game, so its click handler and
        // download callbacks act on the current game.
        holder.setGame(game);
        DownloadInfo task = downloadManager.getDownloadInfo(game.getTitle());
        ImageDisplayHelper.displayCornerWithListener(game.getIcon(), holder.icon);
        try {
            // Only the first tag's icon is shown, and only when the tag list is non-empty.
            if (game.getTags() != null && !game.getTags().isEmpty())
                ImageLoader.getInstance().displayImage(((TagBean) game.getTags().get(0)).getIcon(), holder.tagIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.videoPlayer.setUp(game.getProgram_url(), 1, position, "");
        ImageDisplayHelper.displayGray(game.getIcon_h(), holder.videoPlayer.thumbImageView);
        if (game.getAword() != null && !game.getAword().isEmpty()) {
            holder.content.setText(game.getAword());
        } else {
            holder.content.setText("");
        }
        // Tapping the row opens the detail screen with the game id for every system_type except 3.
        // Type 3 opens H5InviteWebActivity with down_url, or the literal "404" when down_url is
        // null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }
                String downloadUrl = game.getDown_url();
                if (game.getSystem_type() != 3) {
                    Intent intent = new Intent(host.getContext(), GameDetailInfoActivity.class);
                    intent.putExtra("com.quabevik.appstore.GAME_ID", game.getId());
                    intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                    host.getContext().startActivity(intent);

                } else {

                    Intent intent = new Intent();
                    intent.setClass(host.getContext(), H5InviteWebActivity.class);
                    if (downloadUrl != null)
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", downloadUrl);
                    else
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");

                    host.getContext().startActivity(intent);
                }
            }
        });
        // Progress and state are reset before branching, because the later branches set only some
        // of them.
        holder.title.setText(game.getTitle());
        holder.processText.setProgress(0);
        holder.processText.setDownloadState(DownloadState.STOPPED);
        try {
            // A star value of 0 falls back to a rating of 3. Otherwise the value goes through its
            // string form to a float, e.g. 4 becomes "4" and then 4.0f.
            if (game.getStar() != 0) {
                float rate = Float.parseFloat("" + game.getStar());
                holder.ratingBar.setRating(rate);
            } else
                holder.ratingBar.setRating(3);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price branch applies only when no download record exists, so a game whose download
        // has already started shows its progress even if it is priced. For example, price 30 gives
        // the label "30VR币".
        if (task == null && game.getBuy_vrcoin() > 0) {
            holder.processText.setButtonText(game.getBuy_vrcoin() + "VR币");
            holder.progressBar.setProgress(0);
            user = UserManager.getCurrentUser();
            // Without a user, or with an empty password, the button opens LoginActivity for a
            // result with request code 0, which requires host.getContext() to be an Activity.
            // Otherwise it calls the TopicListActivity's buy flow with the game and position.
            if (user == null || user.getPassword().isEmpty()) {
                //登录
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigator.navigateForResult((Activity) host.getContext(), LoginActivity.class, 0);
                    }
                });

            } else {
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startBuyActivity(game,position);
                    }
                });


            }
        } else {
            holder.downloadButton.setAlpha(1.0f);
            // An installed package takes precedence over an APK file on disk or a download record:
            // the label says installed and both bars are zeroed.
            if (game.getPackage_name() != null && PackageChecker.isPackageInstalled(host.getContext(), game.getPackage_name())) {
                try {
                    holder.processText.setButtonText(R.string.download_state_game_installed);
                    holder.processText.setProgress(0);
                    holder.progressBar.setProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The APK path is downloadDir plus package name plus ".apk". For package
                // "com.x.game" it is downloadDir + "com.x.game.apk"; startDownload and onClick
                // build the same path.
                String downLoadFile = AppConfig.downloadDir + game.getPackage_name() + ".apk";
                if (FileUtils.fileExists(downLoadFile)) {
                    holder.processText.setButtonText(R.string.download_state_game_install);
                    holder.processText.setProgress(100);
                    holder.progressBar.setProgress(100);
                } else {

                    // When a record exists, its state picks the label. WAITING and STARTED also
                    // call requestDownloadUrl(false), whose success path re-adds the stored task
                    // with this holder as the callback. Progress updates then reach the reused
                    // row.
                    if (task != null) {
                        try {
                            holder.downloadButton.setBackgroundResource(R.color.transparent);
                            DownloadState state = task.getState();
                            holder.progressBar.setProgress(task.getProgress());
                            holder.processText.setDownloadState(state);
                            switch (state) {
                                case WAITING:
                                    holder.processText.setButtonText(R.string.download_state_waiting);
                                    holder.progressBar.setProgress(task.getProgress());
                                    holder.processText.setProgress(task.getProgress());
                                    holder.requestDownloadUrl(false);
                                    break;
                                case STARTED:
                                    holder.processText.setButtonText(R.string.download_state_downloading);
                                    holder.progressBar.setProgress(task.getProgress());
                                    holder.processText.setProgress(task.getProgress());
                                    holder.requestDownloadUrl(false);
                                    break;
                                case ERROR:
                                    holder.processText.setButtonText(R.string.download_state_retry);
                                    break;
                                case STOPPED:
                                    holder.processText.setButtonText(R.string.download_state_pausing);
                                    break;
                                case FINISHED:
                                    holder.processText.setButtonText(R.string.download_state_game_install);
                                    holder.processText.setProgress(100);
                                    holder.progressBar.setProgress(100);
                                    break;
                                default:
                                    holder.processText.setButtonText(R.string.download_state_pausing);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No record and no file: both bars are zeroed and the label asks for a
                        // first download.
                        holder.progressBar.setProgress(0);
                        holder.processText.setProgress(0);
                        holder.processText.setDownloadState(DownloadState.STOPPED);
                        if (!PackageChecker.isPackageInstalled(host.getContext(), game.getPackage_name()))
                            holder.processText.setButtonText(R.string.download_state_download_first);
                    }
                    // Reads the record again and overwrites the labels set above. For a FINISHED
                    // record it also calls finishDownload and can delete the APK if the package is
                    // installed.
                    holder.refreshState();
                }


            }
            // system_type 3 always ends with the installed label, whatever was chosen above.
            // onClick matches that text and opens the web page instead of downloading.
            if (game.getSystem_type() == 3) {
                try {
                    holder.processText.setButtonText(R.string.download_state_game_installed);
                    holder.progressBar.setProgress(0);
                    holder.processText.setProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Replaces any login or buy listener that an earlier priced game left on this reused
            // button.
            holder.downloadButton.setOnClickListener(holder);
        }
    }


    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        downloadManager = DownloadManager.getInstance();
        ColumnGameBean game = games.get(position);
        // A GameItemHolder is built once per GameViewHolder and then reused. The record passed to
        // its base class is the one for the first game bound to the view, and later binds only
        // switch game through setGame.
        if (holder.item == null) {
            final DownloadInfo task = downloadManager.getDownloadInfo(game.getTitle());
            holder.item = new GameItemHolder(holder.itemView, task, game);
        }
        bindItem(holder.item, position);
    }

    /**
     * Thin RecyclerView holder that carries the lazily created GameItemHolder for its row.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        GameItemHolder item;

        public GameViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one row's views and its current game. It serves both as the download button's click
     * listener and as the DownloadManager callback for downloads it starts or re-adds.
     */
    class GameItemHolder extends BaseDownloadCallback implements View.OnClickListener {
        private ImageView icon;
        private ImageView tagIcon;
        private TextView title;
        private RatingBar ratingBar;
        private Button downloadButton;
        private ProgressBar progressBar;
        private DownloadButton processText;
        private ColumnGameBean game;
        private ListMediaPlayerStandard videoPlayer;
        /**
         * The record last read by refreshState; onSuccess takes the saved file path from it.
         */
        private DownloadInfo task;
        private View itemView;
        private TextView content;

        public GameItemHolder(View convertView, DownloadInfo task, ColumnGameBean game) {
            super(convertView, task);
            this.itemView = convertView;
            this.game = game;
            // The record is read again by title here, so the task argument only reaches the base
            // class.
            this.task = downloadManager.getDownloadInfo(game.getTitle());
            icon = (ImageView) convertView.findViewById(R.id.iv_gameicon);
            title = (TextView) convertView.findViewById(R.id.tv_gamename);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

            downloadButton = (Button) convertView.findViewById(R.id.btn_download);
            progressBar = (ProgressBar) convertView.findViewById(R.id.pb_downloadbar);
            processText = (DownloadButton) convertView.findViewById(R.id.tv_install_flag);

            tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            content = (TextView) convertView.findViewById(R.id.geme_content);
            videoPlayer = (ListMediaPlayerStandard) convertView.findViewById(R.id.videoplayer);
            // Progress values are treated as percentages, which is why the finished and
            // installable states set 100.
            progressBar.setMax(100);
        }

        /**
         * With auto true, a new download is added under the title: file type "apk", screen type
         * "0", package, icon, the fetched url, save path, and id and type as strings, with
         * auto-resume on and auto-rename off. With auto false, a record for the title must already
         * exist. The fetched url is written into it and saved only when it has none, and the
         * download is re-added from the stored fields, so an existing stored URL wins over the new
         * one.
         */
        private void startDownload(boolean auto, String url) {
            downloadManager = DownloadManager.getInstance();
            DownloadInfo task = downloadManager.getDownloadInfo(game.getTitle());
            if (auto) {
                String downLoadFile = AppConfig.downloadDir + game.getPackage_name() + ".apk";
                try {
                    DownloadManager.getInstance().addDownload(game.getTitle(), "apk", "0", game.getPackage_name(), game.getIcon(),
                            url, game.getTitle(),
                            downLoadFile, game.getId() + "", game.getType() + "",
                            true, false, this);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    if (task != null && task.getUrl() == null) {
                        try {
                            DbManager dbManager = DownloadManager.getDbManager();
                            task.setUrl(url);
                            dbManager.update(task);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    downloadManager.addDownload(task.getFileName(), task.getFileType(), task.getScreenType(),
                            task.getPackageName(), task.getIconUrl(), task.getUrl(), task.getLabel(), task.getFileSavePath(),
                            task.getGameOrVideoId(), task.getDownloadType(), task.isAutoResume(),
                            task.isAutoRename(), this);
                } catch (DbException e) {
                    e.printStackTrace();
                    showError();
                }

            }
        }

        /**
         * Runs the click action from the record's state. With no record, it fetches an address and
         * starts a new download. A FINISHED record installs the APK if the file exists, resumes if
         * the file is gone, or launches the app if it is installed. WAITING or STARTED downloads
         * are paused. ERROR fetches a fresh address first. Any other state resumes.
         */
        private void handleTaskState() {
            DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(game.getTitle());
            downloadButton.setBackgroundResource(R.color.transparent);
            if (task == null) {
                processText.setButtonText(R.string.download_state_downloading);
                try {
                    requestDownloadUrl(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (task.getState() == DownloadState.FINISHED) {
                    if (!PackageChecker.isPackageInstalled(host.getContext(), task.getPackageName())) {
                        if (FileUtils.fileExists(task.getFileSavePath())) {
                            try {
                                Intent intent = ApkInstallUtil.getInstallIntent((Context) host, task.getFileSavePath());
                                host.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setProgress(task.getProgress());
                            processText.setProgress(task.getProgress());
                            processText.setButtonText(R.string.download_state_downloading);
                            requestDownloadUrl(false);

                        }
                    } else {
                        Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(task.getPackageName());
                        if (intent != null)
                            host.getContext().startActivity(intent);
                    }
                    // Returns so that a finished record never reaches the pause and resume
                    // branches below.
                    return;
                }
                if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
                    downloadManager.stopDownload(task);
                    processText.setButtonText(R.string.download_state_pausing);
                } else if (task.getState() == DownloadState.ERROR) {
                    // ERROR path: requests a new address with the record's stored id rather than
                    // the bound game's id.
                    RequestParams params = ApiParams.createParams("getdownloadurl");
                    params.addFormDataPart("id", task.getGameOrVideoId());
                    params.addFormDataPart("type", "1");
                    User user = UserManager.getCurrentUser();
                    if (null != user) {
                        params.addFormDataPart("user_id", user.getUser_id());
                    } else {
                        params.addFormDataPart("user_id", "");
                    }
                    HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", params, new ResponseCallback<StringResponse>() {

                        @Override
                        public void onStart() {
                            super.onStart();

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            showError();
                        }

                        @Override
                        public void onSuccess(StringResponse response) {
                            String mNewDownloadUrl = response.getData();
                            Logger.error("mNewDownloadUrl==" + mNewDownloadUrl);
                            try {
                                // The record's URL is replaced and saved. requestDownloadUrl(true)
                                // then fetches the address again and re-adds the download through
                                // the new-download path. Any failure shows the retry state.
                                task.setUrl(mNewDownloadUrl);
                                dbManager.update(task);
                                processText.setButtonText(R.string.download_state_downloading);
                                progressBar.setProgress(task.getProgress());
                                processText.setProgress(task.getProgress());
                                requestDownloadUrl(true);


                            } catch (Exception e) {
                                e.printStackTrace();
                                showError();
                            }
                        }
                    });
                } else {
                    // Reached for STOPPED and any other non-finished, non-active state. It shows
                    // the stored progress and re-adds the existing record through
                    // requestDownloadUrl(false).
                    progressBar.setProgress(task.getProgress());
                    processText.setProgress(task.getProgress());
                    processText.setButtonText(R.string.download_state_downloading);
                    requestDownloadUrl(false);
                }
            }

        }

        /**
         * Sends the same request as fetchDownloadUrl for the bound game and passes the returned
         * address to startDownload with auto unchanged. When the body does not parse into
         * DownLoadAddress, the same request is sent again; a network failure ends with only the
         * base callback.
         */
        private void requestDownloadUrl(final boolean auto) {
            RequestParams params = ApiParams.createParams("getdownloadurl");
            params.addFormDataPart("type", "1");
            User user = UserManager.getCurrentUser();
            if (null != user) {
                params.addFormDataPart("user_id", user.getUser_id());
            } else {
                params.addFormDataPart("user_id", "");
            }
            params.addFormDataPart("id", game.getId());
            HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);

                }

                @Override
                protected void onSuccess(Object t) {
                    DownLoadAddress address = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
                    if (address != null)
                        startDownload(auto, address.getData());
                    else
                        requestDownloadUrl(auto);
                    super.onSuccess(t);
                }
            });
        }

        /**
         * Shows the failure toast and the retry label. The next click still decides from the
         * record's state, not from this label.
         */
        private void showError() {
            ToastUtils.showShortToastOnActivity(host.getContext().getString(R.string.download_state_download_failed));
            processText.setButtonText(R.string.download_state_retry);
        }

        /**
         * Each download callback ignores its arguments and redraws from the stored record through
         * refreshState, so the row follows the manager's record rather than the callback's values.
         */
        @Override
        public void onCancelled(Callback.CancelledException e) {
            Logger.debug("onCancelled");
            refreshState();
        }


        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            Logger.debug("onError");
            refreshState();
        }

        @Override
        public void onLoading(long total, long current) {
            Logger.debug("onLoading");
            refreshState();
        }

        @Override
        public void onStarted() {
            Logger.debug("onStarted");
            refreshState();
        }

        /**
         * refreshState has just updated task to the current record, so the installer is opened for
         * that record's saved file.
         */
        @Override
        public void onSuccess(File result) {
            Logger.debug("onSuccess");
            refreshState();
            try {
                Intent intent = ApkInstallUtil.getInstallIntent((Context) host, this.task.getFileSavePath());
                host.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {
            Logger.debug("onWaiting");
            refreshState();
        }

        /**
         * The base class first takes the new record, then the row is redrawn from the manager.
         */
        @Override
        public void updateDownloadInfo(DownloadInfo task) {
            super.updateDownloadInfo(task);
            refreshState();
        }

        /**
         * The action is chosen from the button's displayed text. The installed label opens the web
         * page for system_type 3, with down_url trimmed or "404", and launches the package for any
         * other type. Other labels install an APK already on disk, or else check the network
         * before handleTaskState.
         */
        @Override
        public void onClick(View v) {
            if (game == null) {
                ToastUtils.showShortToastOnActivity("内容错误");
                return;
            }
            if (processText.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
                if (game.getSystem_type() == 3) {
                    Intent intent = new Intent();
                    intent.setClass(host.getContext(), H5InviteWebActivity.class);
                    if (game.getDown_url() != null)
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", game.getDown_url().trim());
                    else
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                    host.getContext().startActivity(intent);
                } else {
                    if (game.getPackage_name() != null) {
                        Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(game.getPackage_name());
                        if (intent != null)
                            host.getContext().startActivity(intent);
                    }
                }
            } else {
                String downLoadFile = AppConfig.downloadDir + game.getPackage_name() + ".apk";
                //判断是否已经下载过了;
                if (!FileUtils.fileExists(downLoadFile)) {
                    // No network: show a toast and do nothing.
                    if (!NetworkUtils.isNetworkAvailable(host.getContext())) {
                        ToastUtils.showShortToast(host.getContext(), host.getContext().getString(R.string.common_no_network));
                        return;
                    }
                    // Off Wi-Fi, a confirmation dialog runs handleTaskState only when
                    // isWifiDownloadAllowed returns true; otherwise the download proceeds at once.
                    if (!NetworkUtils.isWifiConnected(host.getContext())) {
                        if (NetworkUtils.isWifiDownloadAllowed(host.getContext())) {
                            dialog = DialogUtils.showDoubleButtonDialog(host.getContext(), host.getContext().getString(R.string.common_continu_download_with_3g),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            handleTaskState();
                                            dialog.dismiss();
                                        }
                                    }, true);
                            dialog.show();
                        } else {
                            handleTaskState();
                        }

                    } else {
                        handleTaskState();
                    }

                } else {
                    if (!processText.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
                        try {
                            Intent intent = ApkInstallUtil.getInstallIntent((Context) host, downLoadFile);
                            host.getContext().startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Reads the record by title into task and redraws the bars and label from its state.
         * Without a record, the bars are zeroed and the first-download label is set unless the
         * package is installed, which leaves the label unchanged.
         */
        void refreshState() {
            if (game == null) return;
            task = downloadManager.getDownloadInfo(game.getTitle());
            if (task == null) {
                progressBar.setProgress(0);
                processText.setProgress(0);
                processText.setDownloadState(DownloadState.STOPPED);
                if (!PackageChecker.isPackageInstalled(host.getContext(), game.getPackage_name()))
                    processText.setButtonText(R.string.download_state_download_first);
            } else {
                try {
                    DownloadState state = task.getState();
                    progressBar.setProgress(task.getProgress());
                    processText.setProgress(task.getProgress());
                    processText.setDownloadState(state);
                    switch (state) {
                        case WAITING:
                            processText.setButtonText(R.string.download_state_waiting);
                            break;
                        case STARTED:
                            processText.setButtonText(R.string.download_state_downloading);
                            break;
                        case ERROR:
                            processText.setButtonText(R.string.download_state_retry);
                            break;
                        case STOPPED:
                            processText.setButtonText(R.string.download_state_pausing);
                            break;
                        case FINISHED:
                            // A finished record is handed to finishDownload on every redraw. If
                            // the package is installed, the saved APK is deleted and the label
                            // says installed; otherwise the label offers installation at 100
                            // percent.
                            downloadManager.finishDownload(task);
                            if (!PackageChecker.isPackageInstalled(host.getContext(), task.getPackageName())) {
                                processText.setButtonText(R.string.download_state_game_install);
                                progressBar.setProgress(100);
                                processText.setProgress(100);
                            } else {
                                try {
                                    File file = new File(task.getFileSavePath());
                                    if (file.exists())
                                        file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                processText.setButtonText(R.string.download_state_game_installed);
                                progressBar.setProgress(100);
                                processText.setProgress(100);
                            }
                            break;
                        default:
                            processText.setButtonText(R.string.download_state_pausing);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only switches the game; task stays as it is until the next refreshState reads it again.
         */
        public void setGame(ColumnGameBean game) {
            this.game = game;
        }
    }
}
