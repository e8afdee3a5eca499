/*
 * Drives one game's download button. Its click handler checks storage permission, launches the
 * game if it is installed, and opens the installer if the package file is already in the download
 * directory. Otherwise it may ask about mobile data, then starts, pauses, resumes or re-fetches a
 * URL for the download through the shared DownloadManager. The same object is handed to
 * addDownload as the progress callback, so each download event lands in refreshDownloadState,
 * which copies state and progress onto the button. The downloadInfo field is shared by these paths
 * and is filled from the manager by game title when it starts out null.
 */
package app.db;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.GameInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.utils.FileUtils;

import java.io.File;

import analytics.EventTracker;
import config.AppConfig;
import callback.ResponseCallback;
import app.util.ApiParams;
import app.util.ApkInstallUtil;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PackageChecker;
import app.util.ToastUtils;
import app.util.UserManager;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Each instance is bound to one row view, one DownloadButton and one GameInfo; url is only used
 * when a first download is added, while resumes reuse the URL stored in downloadInfo.
 */
public class GameDownloadCallback extends BaseDownloadCallback implements View.OnClickListener {
    private DownloadButton downloadButton;
    private GameInfo gameInfo;
    private Context context;
    private DownloadManager downloadManager;
    private Dialog dialog;
    private String url;
    /**
     * Static, so all instances share it and every constructor call reassigns it from
     * DownloadManager; it persists a refreshed URL on the download record.
     */
    private static DbManager dbManager;
    /**
     * downloadInfo may be null when the game has no download record yet; startDownload then
     * creates one with this object as callback.
     */
    public GameDownloadCallback(View convertView, DownloadInfo downloadInfo,
                                Context context, DownloadButton downloadButton, GameInfo gameInfo, String iconUrl, String url) {
        super(convertView, downloadInfo);
        this.context = context;
        downloadManager = DownloadManager.getInstance();
        dbManager = DownloadManager.getDbManager();
        this.downloadButton = downloadButton;
        this.gameInfo = gameInfo;
        this.url = url;
    }

    /**
     * Each download lifecycle callback below only logs and defers to refreshDownloadState, which
     * reads state from downloadInfo rather than from the callback arguments.
     */
    @Override
    public void onCancelled(Callback.CancelledException arg0) {
        Logger.debug("onCancelled");
        refreshDownloadState();
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
        Logger.debug("onError");
        refreshDownloadState();
    }

    @Override
    public void onLoading(long arg0, long arg1) {
        Logger.debug("onLoading");
        refreshDownloadState();
    }

    @Override
    public void onStarted() {
        Logger.debug("onStarted");
        refreshDownloadState();
    }

    @Override
    public void onSuccess(File arg0) {
        Logger.debug("onSuccess");
        refreshDownloadState();
        // Tracked before the install attempt, so the success event is recorded even if the
        // installer cannot be started.
        EventTracker.track("gamedownloadsuccess",gameInfo.getId() + "","",gameInfo.getTitle());
        try {
            // Installs from the record's save path; any failure building or starting the intent is
            // only printed, and the button keeps its refreshed state.
            Intent i = ApkInstallUtil.getInstallIntent(context,downloadInfo.getFileSavePath());
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWaiting() {
        Logger.debug("onWaiting");
        refreshDownloadState();
    }

    /**
     * When downloadInfo is null, this call only looks the record up by game title and changes
     * nothing on the button, so the next event applies the state. Otherwise progress and state are
     * copied to the button, and any exception turns the button to ERROR with a toast.
     */
    public void refreshDownloadState() {
        if (downloadInfo == null) {
            downloadInfo = downloadManager.getDownloadInfo(gameInfo.getTitle());
        } else {
            try {
                DownloadState state = downloadInfo.getState();
                downloadButton.setProgress(downloadInfo.getProgress());
                downloadButton.setDownloadState(state);
                switch (state) {
                    case FINISHED:
                        // On FINISHED the download mission step is advanced and the manager
                        // finalises the record before the button is read again.
                        MyMissionActivity.advanceTaskState("download");
                        downloadManager.finishDownload(downloadInfo);
                        // Applied a second time because finishDownload may change the record's
                        // state, and the button should show the value left afterwards.
                        downloadButton.setDownloadState(downloadInfo.getState());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                onDownloadFailed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Storage permission is checked first; when it is missing the request is made with code
        // 110 and the click ends, so the user must tap again after granting. The cast requires the
        // context to be an Activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
            ToastUtils.showShortToastOnActivity("请允许权限进行下载安装");
        } else {
            // Installed games are launched instead of downloaded; if the package manager gives no
            // launch intent, nothing starts.
            if (PackageChecker.isPackageInstalled(context, gameInfo.getPackage_name())) {// open game
                downloadButton.setButtonText(R.string.download_state_open_game);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(gameInfo.getPackage_name());
                if (intent != null)
                    context.startActivity(intent);
            } else {
                String dirSavePath = AppConfig.downloadDir;
                // Path is downloadDir + package name + "." + format, e.g. package com.example.game
                // with format apk gives downloadDir + "com.example.game.apk"; an existing file
                // skips the network and goes straight to the installer.
                String downloadedFilePath = dirSavePath + gameInfo.getPackage_name()+"."+gameInfo.getFormat_classify();
                if (FileUtils.fileExists(downloadedFilePath)) {
                    Intent i = ApkInstallUtil.getInstallIntent(context,downloadedFilePath);
                    context.startActivity(i);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showShortToast(context, context.getString(R.string.common_no_network));
                    } else {
                        // Off wifi, isWifiDownloadAllowed decides whether a prompt comes first;
                        // when it returns false the download starts with no prompt.
                        if (!NetworkUtils.isWifiConnected(context)) {
                            if (NetworkUtils.isWifiDownloadAllowed(context)) {
                                // ask before starting a download without wifi
                                if (downloadInfo != null) {
                                    // A download that is STARTED or WAITING goes straight to
                                    // startDownload, which pauses it, so pausing never shows the
                                    // mobile-data prompt.
                                    if (downloadInfo.getState().equals(DownloadState.STARTED)
                                            || downloadInfo.getState().equals(
                                            DownloadState.WAITING)) {
                                        startDownload();
                                    } else {
                                        // Kept in a field so the inner listener can dismiss it
                                        // after starting the download.
                                        dialog = DialogUtils
                                                .showDoubleButtonDialog(
                                                        context,
                                                        context.getString(R.string.common_continu_download_with_3g),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                startDownload();
                                                                dialog.dismiss();
                                                            }
                                                        }, true);
                                        dialog.show();
                                    }
                                } else {
                                    // Same prompt when no download record exists yet.
                                    dialog = DialogUtils
                                            .showDoubleButtonDialog(
                                                    context,
                                                    context.getString(R.string.common_continu_download_with_3g),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            startDownload();
                                                            dialog.dismiss();
                                                        }
                                                    }, true);
                                    dialog.show();
                                }
                            } else {
                                startDownload();
                            }
                        } else {
                            startDownload();
                        }
                    }
                }
            }
        }
    }

    /**
     * Branches on downloadInfo: null creates a new record; FINISHED launches, installs or
     * downloads again; ERROR fetches a new URL first; STOPPED and other idle states resume;
     * STARTED and WAITING pause.
     */
    private void startDownload() {
        if (downloadInfo == null) {
            String dirSavePath = AppConfig.downloadDir;
            // Same path formula as onClick, so a finished file is found there on a later click.
            String downloadSavePath = dirSavePath + gameInfo.getPackage_name()+"."+gameInfo.getFormat_classify();
            downloadButton.setDownloadState(DownloadState.STARTED);
            try {
                String packageName = gameInfo.getPackage_name();
                String iconUrl = gameInfo.getIcon();
                String id = String.valueOf(gameInfo.getId());
                String type = String.valueOf(gameInfo.getType());
                // Registers this object as the callback; "apk" and "0" fill the file type and
                // screen type slots, and the title serves as both file name and label, which is
                // why later lookups go by title.
                downloadManager.addDownload(gameInfo.getTitle(), "apk", "0", packageName, iconUrl, url, gameInfo.getTitle(),
                        downloadSavePath, id, type, true, false, this);
                // Tracked only when addDownload does not throw; on a DbException the trace is
                // printed and the button stays at STARTED.
                EventTracker.track("gamedownload",id,"",gameInfo.getTitle());
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            String dirSavePath = AppConfig.downloadDir;
            // This check always uses the .apk extension, while the installer below is given the
            // record's stored save path.
            String downloadedFilePath = dirSavePath + downloadInfo.getPackageName()+ ".apk";
            //如果文件存在， 则检查下是否安装了，如果已经安装了，则点击打开
            if (downloadInfo.getState() == DownloadState.FINISHED){
                if (PackageChecker.isPackageInstalled(context, downloadInfo.getPackageName())) {//点击打开应用
                    downloadButton.setButtonText(R.string.download_state_open_game);
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(downloadInfo.getPackageName());
                    if (intent != null)
                        context.startActivity(intent);
                }else if (FileUtils.fileExists(downloadedFilePath)){//点击安装应用
                    downloadButton.setProgress(0);
                    downloadButton.setButtonText(R.string.download_state_game_install);
                    //安装app
                    try {
                        Intent i = ApkInstallUtil.getInstallIntent(context,downloadInfo.getFileSavePath());
                        context.startActivity(i);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    //重新下载
                    downloadButton.setDownloadState(DownloadState.STARTED);
                    downloadButton.setProgress(0);
                    resumeDownload();
                }
            }else if (downloadInfo.getState() != DownloadState.WAITING &&
                    downloadInfo.getState() != DownloadState.STARTED) {
                // An ERROR record gets a new URL from the server before resuming; type is sent as
                // "1" and user_id is empty when no user is logged in.
                if (downloadInfo != null && downloadInfo.getState() == DownloadState.ERROR) {
                    // fetch a fresh download url before resuming
                    RequestParams params = ApiParams.createParams("getdownloadurl");
                    params.addFormDataPart("id", downloadInfo.getGameOrVideoId());
                    params.addFormDataPart("type","1");
                    User user = UserManager.getCurrentUser();
                    if (user != null) {
                        params.addFormDataPart("user_id", user.getUser_id());
                    } else {
                        params.addFormDataPart("user_id", "");
                    }
                    // Asynchronous: the button is left unchanged until a response arrives; on
                    // failure the server message is shown, followed by the generic failure toast
                    // and ERROR state.
                    HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", params, new ResponseCallback<StringResponse>() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            ToastUtils.showShortToastOnActivity(msg);
                            onDownloadFailed();
                        }

                        @Override
                        public void onSuccess(StringResponse response) {
                            String mNewDownloadUrl = response.getData();
                            Logger.error("mNewDownloadUrl==" + mNewDownloadUrl);
                            try {
                                // The new URL is saved to the database before resuming, since
                                // resumeDownload rebuilds the download from the record's stored
                                // fields.
                                downloadInfo.setUrl(mNewDownloadUrl);
                                dbManager.update(downloadInfo);
                                downloadButton.setProgress(downloadInfo.getProgress());
                                resumeDownload();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onDownloadFailed();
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
                } else if (downloadInfo.getState() == DownloadState.STOPPED){
                    // 继续下载
                    downloadButton.setDownloadState(DownloadState.STARTED);
                    // A stopped download keeps its progress on the button, while the fallback
                    // branch below starts it at zero.
                    downloadButton.setProgress(downloadInfo.getProgress());
                    resumeDownload();
                }else {
                    downloadButton.setDownloadState(DownloadState.STARTED);
                    downloadButton.setProgress(0);
                    resumeDownload();
                }
            } else {// 暂停下载, 数据库取一下
                // Re-read by title so stopDownload receives the record as the manager currently
                // returns it; the button is then set to STOPPED around the pausing text.
                downloadInfo = downloadManager.getDownloadInfo(gameInfo.getTitle());

                downloadButton.setDownloadState(DownloadState.STOPPED);
                downloadManager.stopDownload(downloadInfo);
                downloadButton.setButtonText(R.string.download_state_pausing);
                downloadButton.setDownloadState(DownloadState.STOPPED);
            }
        }
    }

    /**
     * Re-adds the download from every stored field of downloadInfo with this object as callback;
     * downloadInfo must be non-null, and a DbException turns the button to ERROR.
     */
    public void resumeDownload() {
        try {
            downloadManager.addDownload(downloadInfo.getFileName(), downloadInfo.getFileType(), downloadInfo.getScreenType(), downloadInfo.getPackageName(), downloadInfo.getIconUrl(), downloadInfo.getUrl(), downloadInfo.getLabel(),
                    downloadInfo.getFileSavePath(), downloadInfo.getGameOrVideoId(), downloadInfo.getDownloadType(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename() ,this);
        } catch (DbException e) {
            e.printStackTrace();
            onDownloadFailed();
        }
    }

    /**
     * Common failure path: a toast plus ERROR on the button; the record held by the manager is
     * left as it is.
     */
    private void onDownloadFailed() {
        ToastUtils.showShortToastOnActivity(context.getString(R.string.download_state_download_failed));
        downloadButton.setDownloadState(DownloadState.ERROR);
    }
}
