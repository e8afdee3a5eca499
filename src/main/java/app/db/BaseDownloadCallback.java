package app.db;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * What a download reports to: a row or button that shows one {@link DownloadInfo}. The DownloadManager calls the
 * hooks as the download goes on (state and progress are already stored in {@link #downloadInfo} by then).
 * The view's {@code @ViewInject} fields and {@code @Event} methods are bound at construction.
 */
public abstract class BaseDownloadCallback {

    /**
     * Replaced by updateDownloadInfo when the manager reuses this holder for a task.
     */
    protected DownloadInfo downloadInfo;

    public BaseDownloadCallback(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // DownloadManager passes a null view for the placeholder callbacks it makes when none is
        // given; nothing is injected then.
        if (view != null) {
            x.view().inject(this, view);
        }
    }

    /** Binds this holder to another (or a fresher copy of its) download. */
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * All hooks do nothing by default; subclasses override the ones they show.
     */
    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current) {
    }

    public void onSuccess(File result) {
    }

    /**
     * isOnCallback is passed through unchanged from the xUtils callback.
     */
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    public void onCancelled(Callback.CancelledException cex) {
    }
}
