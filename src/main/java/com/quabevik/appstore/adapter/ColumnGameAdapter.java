/*
 * Builds game list rows showing an icon, a tag image, a title, a star rating and a download
 * button, and ties each row to a download record that the download manager looks up by the game's
 * title. Each row's holder is also the download callback passed to the manager, so every callback
 * calls refreshState, which rewrites the row's label and progress bar from the record's state. For
 * games whose system type is 3, both the row and the button fetch a URL and open it in an in-app
 * web page. For other games, a row tap opens the detail screen. A button tap goes through the
 * holder's onClick, which checks for a local APK and the network, then calls toggleEvent.
 * toggleEvent installs, launches, pauses, resumes or fetches a new URL, depending on the record's
 * state.
 */
package com.quabevik.appstore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ColumnGameBean;
import com.quabevik.appstore.domain.DownLoadAddress;
import com.quabevik.appstore.domain.TagBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.utils.FileUtils;

import base.AdapterHost;
import callback.ResponseCallback;
import config.AppConfig;
import app.db.BaseDownloadCallback;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.util.ApiParams;
import app.util.ApkInstallUtil;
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

public class ColumnGameAdapter extends BaseListAdapter<ColumnGameBean> {
    private DownloadManager downloadManager;
    private DbManager dbManager;
    /**
     * Shared by every holder; the confirmation dialog's button dismisses whatever dialog this
     * field refers to at the moment it is clicked.
     */
    private Dialog dialog;


    public ColumnGameAdapter(AdapterHost host, List<ColumnGameBean> games, String categoryId) {
        super(host, games);
        // The host supplies the Context for intents, toasts, string lookups and package checks,
        // and release() sets it to null.
        adapterHost = host;
        // Both come from DownloadManager statics; dbManager is used by the holders to save a
        // record after its URL is replaced.
        downloadManager = DownloadManager.getInstance();
        dbManager = DownloadManager.getDbManager();
        UserManager.getCurrentUser();
    }

    private AdapterHost adapterHost;
    private ExecutorService executor = Executors.newFixedThreadPool(20);


    //打开下载链接
    private void openDownloadLink(final ColumnGameBean data) {
        // Asks the server for the game's address with type "1" and the game id; the response
        // becomes the page URL rather than a file download.
        RequestParams map = ApiParams.createParams("getdownloadurl");
        map.addFormDataPart("type", "1");
        map.addFormDataPart("id", data.getId());

        HttpRequest.get("https://api.store.example/vrworldapi/api/v1/content/getdownloadurl", map, new BaseHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            protected void onSuccess(Object o) {
                // A null parse result only shows a short error toast, and no page is opened.
                DownLoadAddress downLoadAddress = JsonUtils.fromJson2(o.toString(), DownLoadAddress.class);
                if (downLoadAddress == null) {
                    ToastUtils.showShortToastOnActivity("链接错误");
                    return;
                }
                String down_url = downLoadAddress.getData().toString();
                //跳转浏览器下载
                Intent intent = new Intent();
                // The URL travels to H5InviteWebActivity as the BRANCH_URL extra, and the activity
                // is started from the host's context.
                intent.setClass(adapterHost.getContext(), H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", down_url);
                adapterHost.getContext().startActivity(intent);
            }
        });
    }


    /**
     * Inflates item_game only when no view is offered for reuse; a fresh holder gets the record
     * found in createViewHolder, and a reused holder gets the record for the row it now shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnGameBean data = items.get(position);
        // Records are keyed by title, so two games with the same title share one record.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(data.getTitle());
        GameViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game, null);
            holder = createViewHolder(position, convertView, parent);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
            // A recycled view still holds the record of the row it showed before, so the record
            // looked up for this position is handed to its holder.
            holder.updateDownloadInfo(downloadInfo);
        }

        // The holder's onClick and startDownload read game, so it must point at this row before
        // bindView wires the button to holder.onClick.
        holder.game = data;
        bindView(holder, position);
        return convertView;
    }

    public void bindView(GameViewHolder holder, int position) {
        final ColumnGameBean data = items.get(position);
        // With no record, the progress bar is not touched here.
        DownloadInfo info = downloadManager.getDownloadInfo(data.getTitle());
        if (info != null) {
            holder.progressBar.setProgress(info.getProgress());
        }

        ImageDisplayHelper.displayCornerWithListener(data.getIcon(), holder.icon);
        // Only the first tag's icon is shown; an empty tag list or a non-TagBean element throws
        // inside the try, and the tag image is left as it was.
        try {
            if (data.getTags() != null) {//标签图标
                ImageDisplayHelper.displayCornerWithListener(((TagBean) data.getTags().get(0)).getIcon(), holder.tag);
            }
        } catch (Exception e) {
        }
        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any system type other than 3 opens the detail screen with the game id and
                // RELATE_TYPE false; type 3 goes to openDownloadLink.
                if (data.getSystem_type() != 3) {
                    Intent intent = new Intent(adapterHost.getContext(), GameDetailInfoActivity.class);
                    intent.putExtra("com.quabevik.appstore.GAME_ID", data.getId());
                    intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                    adapterHost.getContext().startActivity(intent);
                } else {//3 是H5 游戏

                    //跳转到内部浏览器打开
                    openDownloadLink(data);
                }

            }
        });
        //游戏名称
        holder.title.setText(data.getTitle());
        //星级
        if (data.getStar() != 0) {
            // The star value goes through its string form to a float, for example 4 becomes "4"
            // and then 4.0f; a star of 0 leaves the rating bar unchanged.
            String star_str = data.getStar() + "";
            float star = Float.parseFloat(star_str);
            holder.rating.setRating(star);
        }
        // Every bind resets the label to "查看"; the download state text only comes back when a
        // download callback runs refreshState.
        holder.downloadButton.setAlpha(1);
        holder.installFlag.setText("查看");

        //设置下载按钮点击事件
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                if (data.getSystem_type() != 3) {
                    // Non-H5 taps reuse the holder's own click logic, so the network checks and
                    // the state handling live in one place.
                    holder.onClick(view);
                } else {
                    openDownloadLink(data);
                }
            }
        });
    }


    /**
     * The record may be null for a game that was never queued; refreshState and toggleEvent both
     * handle that case.
     */
    public GameViewHolder createViewHolder(int position, View view, ViewGroup parent) {
        ColumnGameBean data = items.get(position);
        final DownloadInfo downloadInfo = downloadManager.getDownloadInfo(data.getTitle());
        return new GameViewHolder(view, downloadInfo, data);
    }

    //页面销毁的时候调用
    public void release() {
        // shutdownNow stops the pool from taking new tasks and interrupts any that are running.
        executor.shutdownNow();
        // After this, nothing in the adapter holds the host's context.
        adapterHost = null;
        if (downloadManager != null) {
            downloadManager.stopAllDownloads();
        }
    }

    /**
     * Acts as the view holder, the download callback passed as `this` to addDownload, and the
     * button's click listener. downloadInfo and itemView are fields of the BaseDownloadCallback
     * parent.
     */
    private class GameViewHolder extends BaseDownloadCallback implements
            android.view.View.OnClickListener {
        private View itemView;
        private ImageView icon;
        private TextView title;
        private RatingBar rating;
        private ProgressBar progressBar;
        private Button downloadButton;
        private TextView installFlag;
        private ImageView tag;
        private ColumnGameBean game;


        public GameViewHolder(View itemView, DownloadInfo downloadInfo, ColumnGameBean data) {
            super(itemView, downloadInfo);
            this.itemView = itemView;
            this.game = data;

            icon = (ImageView) itemView.findViewById(R.id.iv_gameicon);
            title = (TextView) itemView.findViewById(R.id.tv_gamename);
            rating = (RatingBar) itemView.findViewById(R.id.ratingbar);
            downloadButton = (Button) itemView
                    .findViewById(R.id.btn_download);
            progressBar = (ProgressBar) itemView
                    .findViewById(R.id.pb_downloadbar);

            installFlag = (TextView) itemView.findViewById(R.id.tv_install_flag);
            tag = (ImageView) itemView.findViewById(R.id.iv_tag);


            // Progress is shown on a 0–100 scale, and a finished download pins the bar to 100.
            progressBar.setMax(100);
        }

        /**
         * When no record is attached yet, the record is only fetched by title and the views are
         * not updated; the next callback that arrives does the update.
         */
        private void refreshState(){
            if (downloadInfo == null) {
                downloadInfo = downloadManager.getDownloadInfo(game.getTitle());
            }else{
                try {
                    // A null state makes the switch throw a NullPointerException, which the catch
                    // below prints.
                    DownloadState state = downloadInfo.getState();
                    //进度条
                    progressBar.setProgress(downloadInfo.getProgress());
                    switch (state) {
                        case WAITING:
                            installFlag.setText(R.string.download_state_waiting);
                            break;
                        case STARTED:
                            installFlag.setText(R.string.download_state_downloading);
                            break;
                        case STOPPED:
                            installFlag.setText(R.string.download_state_pausing);
                            break;
                        case FINISHED:
                            // A FINISHED state is also reported to the manager before the label
                            // switches to the install text.
                            downloadManager.finishDownload(downloadInfo);
                            installFlag.setText(R.string.download_state_game_install);
                            progressBar.setProgress(100);
                            break;
                        case ERROR:
                            installFlag.setText(R.string.download_state_retry);
                            break;
                        // Any state not listed, for example a cancelled one, shows the pausing
                        // text.
                        default:
                            installFlag.setText(R.string.download_state_pausing);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onStarted() {
            Logger.debug("onStarted");
            refreshState();

        }

        @Override
        public void onLoading(long total, long current) {
            Logger.debug("onLoading");
            refreshState();
        }

        @Override
        public void onSuccess(File file) {
            Logger.debug("onSuccess");
            // refreshState runs first because it fills a missing downloadInfo, and the installer
            // needs the record's save path.
            refreshState();
            try {
                // Installer errors, including a null record or host, are only printed.
                Intent installIntent = ApkInstallUtil.getInstallIntent(adapterHost.getContext(), downloadInfo.getFileSavePath());
                adapterHost.getContext().startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.debug("onError");
            refreshState();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Logger.debug("onCancelled");
            refreshState();
        }

        @Override
        public void onWaiting() {
            Logger.debug("onWaiting");
            refreshState();
        }

        /**
         * 开始下载
         */
        private void startDownload(boolean autoStart, String url) {

            // The adapter-level field is refreshed from the singleton, so both paths below use the
            // same manager.
            downloadManager = DownloadManager.getInstance();
            DownloadInfo dInfo = downloadManager.getDownloadInfo(game.getTitle());
            if (autoStart) {
                String path = AppConfig.downloadDir + game.getPackage_name() + ".apk";
                try {
                    DownloadManager.getInstance().addDownload(game.getTitle(),
                            "apk",
                            "0",
                            game.getPackage_name(),
                            game.getIcon(),
                            url,
                            game.getTitle(),
                            path,
                            game.getId() + "",
                            game.getType() + "",
                            true, false, this);
                } catch (DbException e) {
                    // In the new-download path a database error is only printed; the label keeps
                    // the downloading text that toggleEvent set.
                    e.printStackTrace();
                }
            } else {
                try {
                    // A stored record may lack a URL; the fresh one is set on the record re-read
                    // by title and saved before the download is re-added.
                    if (downloadInfo.getUrl() == null) {//补上缺失的下载地址
                        try {
                            DbManager manager = DownloadManager.getDbManager();
                            dInfo.setUrl(url);
                            manager.update(dInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadManager.addDownload(downloadInfo.getFileName(),
                            downloadInfo.getFileType(),
                            downloadInfo.getScreenType(),
                            downloadInfo.getPackageName(),
                            downloadInfo.getIconUrl(),
                            downloadInfo.getUrl(),
                            downloadInfo.getLabel(),
                            downloadInfo.getFileSavePath(),
                            downloadInfo.getGameOrVideoId(),
                            downloadInfo.getDownloadType(),
                            downloadInfo.isAutoResume(),
                            downloadInfo.isAutoRename(), this);
                } catch (DbException e) {
                    e.printStackTrace();
                    // In the resume path a database failure shows the failure toast and switches
                    // the label to retry.
                    showDownloadFailed();
                }
            }

        }

        /**
         * 处理下载事件
         */

        private void toggleEvent(View v) {
            // Clears the button background before any branch runs, so the label alone shows the
            // state.
            downloadButton.setBackgroundResource(R.color.transparent);
            // No record means the game was never queued, so a URL is fetched and a new download is
            // built with autoStart.
            if (downloadInfo == null) {
                installFlag.setText(R.string.download_state_downloading);
                try {
                    requestDownloadUrl(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DownloadState state = downloadInfo.getState();
                if (state == DownloadState.FINISHED) {
                    // A finished download is installed from its save path if the package is
                    // absent, and launched through its launch intent if it is present.
                    boolean isExist = PackageChecker.isPackageInstalled(adapterHost.getContext(), downloadInfo.getPackageName());
                    if (!isExist) {
                        try {
                            // Casts the host itself to a Context, unlike the other calls that use
                            // getContext(); the catch prints any failure.
                            Intent installIntent = ApkInstallUtil.getInstallIntent((Context) adapterHost, downloadInfo.getFileSavePath());
                            adapterHost.getContext().startActivity(installIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        PackageManager packageManager = adapterHost.getContext().getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(downloadInfo.getPackageName());
                        if (intent != null)
                            adapterHost.getContext().startActivity(intent);
                    }
                } else if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STARTED) {
                    // Tapping a queued or running download pauses it.
                    downloadManager.stopDownload(downloadInfo);
                    installFlag.setText(R.string.download_state_pausing);
                } else {
                    // An ERROR state first fetches a new address for the record's stored id. The
                    // address is written into the record and saved, and then the URL is requested
                    // again with autoStart, which builds a new download from the game's fields.
                    if (downloadInfo != null
                            && downloadInfo.getState() == DownloadState.ERROR) {
                        //获取新的下载地址
                        RequestParams map = ApiParams.createParams("getdownloadurl");
                        map.addFormDataPart("id", downloadInfo.getGameOrVideoId());
                        map.addFormDataPart("type", "1");
                        HttpRequest.get("https://api.store.example/vrworldapi/api/v1/content/getdownloadurl", map, new ResponseCallback<StringResponse>() {
                            @Override
                            public void onFailure(int errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                // The server message is shown, and the label switches to retry.
                                ToastUtils.showShortToastOnActivity(msg);
                                showDownloadFailed();
                            }

                            @Override
                            public void onSuccess(StringResponse data) {
                                String newDownloadUrl = data.getData();
                                // Logs the new address at error level.
                                Logger.error("mNewDownloadUrl==" + newDownloadUrl);
                                try {
                                    downloadInfo.setUrl(newDownloadUrl);
                                    dbManager.update(downloadInfo);
                                    installFlag.setText(R.string.download_state_downloading);
                                    progressBar.setProgress(downloadInfo.getProgress());
                                    requestDownloadUrl(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showDownloadFailed();
                                }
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
                    } else {
                        // Any remaining state, such as STOPPED, resumes the existing record: the
                        // stored progress is shown, and a URL is fetched with autoStart false.
                        progressBar.setProgress(downloadInfo.getProgress());
                        installFlag.setText(R.string.download_state_downloading);
                        requestDownloadUrl(false);
                    }
                }
            }
        }

        //获取下载地址
        private void requestDownloadUrl(final boolean autoStart) {

            RequestParams map = ApiParams.createParams("getdownloadurl");
            map.addFormDataPart("type", "1");
            map.addFormDataPart("id", game.getId());

           User user = UserManager.getCurrentUser();
            if(user!=null){
                map.addFormDataPart("user_id", user.getUser_id());

            }else{
                map.addFormDataPart("user_id", "");
            }
            HttpRequest.get("https://api.store.example/vrworldapi/api/v1/content/getdownloadurl", map, new BaseHttpRequestCallback() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed request only reaches the base callback; the label keeps whatever
                    // text was set before the call.
                    super.onFailure(errorCode, msg);

                }

                @Override
                protected void onSuccess(Object o) {
                    DownLoadAddress downLoadAddress = JsonUtils.fromJson2(o.toString(), DownLoadAddress.class);
                    if (downLoadAddress != null) {
                        // On an unparsable response, the same request is sent again with the same
                        // flag, with no count or delay between tries.
                        startDownload(autoStart, downLoadAddress.getData());
                    }else{
                                 //重新请求
                        requestDownloadUrl(autoStart);
                    }
                }
            });
        }

        /**
         * Shared by the resume and retry paths: it shows the failure toast and sets the label to
         * retry, so the next tap goes through the ERROR or resume branch of toggleEvent.
         */
        private void showDownloadFailed() {
            ToastUtils.showShortToastOnActivity(adapterHost.getContext().getString(R.string.download_state_download_failed));
            installFlag.setText(R.string.download_state_retry);
        }

        @Override
        public void onClick(View v) {
            // The decision rests on the label text: only when it equals the installed string does
            // a tap open the game instead of downloading.
            if (installFlag.getText().toString().equals(adapterHost.getContext().getString(R.string.download_state_game_installed))) {
                if (game.getSystem_type() == 3) {//h5 游戏
                    openDownloadLink(game);
                } else {//单机游戏
                    PackageManager packageManager = adapterHost.getContext().getPackageManager();
                    // A null launch intent, for example for a package that is not installed, means
                    // nothing is started.
                    Intent intent = packageManager.getLaunchIntentForPackage(game.getPackage_name());
                    if (intent != null)
                        adapterHost.getContext().startActivity(intent);
                }
            } else {
                //获取保存路径
                String path = AppConfig.downloadDir
                        + game.getPackage_name() + ".apk";
                // An APK already at the expected path skips the network checks and goes straight
                // to the installer.
                if (!FileUtils.fileExists(path)) {
                    // With no network at all, a toast is shown and the tap ends here.
                    if (!NetworkUtils.isNetworkAvailable(adapterHost.getContext())) {//无网络
                        ToastUtils.showShortToast(adapterHost.getContext(),
                                adapterHost.getContext().getString(R.string.common_no_network));
                        return;
                    }
                    //是否允许非wifi下载
                    if (!NetworkUtils.isWifiConnected(adapterHost.getContext())) {
                        // Off Wi-Fi, when this check returns true, a confirmation dialog runs
                        // toggleEvent only after the user accepts; when it returns false, the
                        // download proceeds at once.
                        if (NetworkUtils.isWifiDownloadAllowed(adapterHost.getContext())) {
                            dialog = DialogUtils
                                    .showDoubleButtonDialog(
                                            adapterHost.getContext(), adapterHost
                                                    .getContext()
                                                    .getString(
                                                            R.string.common_continu_download_with_3g),
                                            new android.view.View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The dialog's view is passed on; toggleEvent does
                                                    // not use its argument.
                                                    GameViewHolder.this.toggleEvent(view);
                                                    dialog.dismiss();
                                                }
                                            }, true);
                            dialog.show();
                        } else {
                            GameViewHolder.this.toggleEvent(v);
                        }
                    } else {
                        GameViewHolder.this.toggleEvent(v);
                    }
                } else {
                    if (!installFlag.getText().toString()
                            .equals(adapterHost.getContext().getString(R.string.download_state_game_installed))) {
                        try {
                            Intent installIntent = ApkInstallUtil.getInstallIntent(adapterHost.getContext(), path);
                            adapterHost.getContext().startActivity(installIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

    }
}
