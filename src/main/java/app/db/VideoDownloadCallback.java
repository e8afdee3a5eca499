/*
 * Tracks one video download that has no button. startVideoDownload registers it with the shared
 * DownloadManager using this object as the callback, and each callback event runs
 * refreshDownloadState, which hands a FINISHED record to finishDownload. resumeDownload adds a
 * stored record again, and failures only produce a toast.
 */
package app.db;

import android.content.Context;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VideoInfo;
import com.quabevik.appstore.utils.FileUtils;

import java.io.File;

import analytics.EventTracker;
import config.AppConfig;
import app.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class VideoDownloadCallback extends BaseDownloadCallback {

    private Context context;
    private DownloadManager downloadManager;
    private VideoInfo videoInfo;
    private String url;

    public VideoDownloadCallback(Context context, DownloadInfo downloadInfo, VideoInfo videoInfo, String url) {
        // A null view goes to the base class, since nothing here draws progress.
        super(null, downloadInfo);
        this.context = context;
        downloadManager = DownloadManager.getInstance();
        this.videoInfo = videoInfo;
        this.url = url;
    }

    @Override
    public void onCancelled(Callback.CancelledException arg0) {
        refreshDownloadState();
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
        refreshDownloadState();

    }

    @Override
    public void onLoading(long arg0, long arg1) {
        refreshDownloadState();

    }

    @Override
    public void onStarted() {
        refreshDownloadState();
    }

    @Override
    public void onSuccess(File arg0) {
        refreshDownloadState();
    }

    @Override
    public void onWaiting() {
        refreshDownloadState();
    }
    /**
     * A null downloadInfo is only looked up by video title; otherwise FINISHED triggers
     * finishDownload, and any exception shows the failure toast.
     */
    private void refreshDownloadState() {
        if (downloadInfo == null) {
            downloadInfo = downloadManager.getDownloadInfo(videoInfo.getTitle());
        } else {
            try {
                DownloadState state = downloadInfo.getState();
                switch (state) {
                    case FINISHED:
                        downloadManager.finishDownload(downloadInfo);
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

    public void startVideoDownload(String source){
        String mDownloadInnerFormat = FileUtils.getFormatFolder(videoInfo.getVideo_format());
        // Path is downloadRoot + format folder + title + "." + format, so two videos with the same
        // title and format map to the same path.
        String dirSavePath = AppConfig.downloadRoot + mDownloadInnerFormat + videoInfo.getTitle() + "." + videoInfo.getFormat_classify();
        try {
            EventTracker.track("moviedownload",videoInfo.getId() + "",source,videoInfo.getTitle());
            String label = videoInfo.getTitle();
            String packageName = videoInfo.getClassify();
            String downloadInnerFormat = String.valueOf(videoInfo.getVideo_format());
            String iconUrl = videoInfo.getIcon();
            String gameOrVideoId = String.valueOf(videoInfo.getId());
            String downloadType = "movieonline";
            // Argument order matches resumeDownload: the classify value fills the file type slot,
            // the video format the screen type slot, and the package name is empty; source is used
            // only for the tracking event.
            DownloadManager.getInstance().addDownload(label, packageName, downloadInnerFormat, "", iconUrl, url, label,
                    dirSavePath, gameOrVideoId, downloadType, true, false, this);
            // Fetched after adding so that later refreshes and resumeDownload work on the stored
            // record; on a DbException it is not assigned.
            downloadInfo = downloadManager.getDownloadInfo(videoInfo.getTitle());

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires downloadInfo to be set, either by the constructor or by startVideoDownload.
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

    private void onDownloadFailed() {
        ToastUtils.showShortToastOnActivity(context.getString(R.string.download_state_download_failed));
    }
}
