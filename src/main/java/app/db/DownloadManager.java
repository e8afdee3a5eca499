/*
 * Keeps a single manager holding every download task loaded from the database, starts transfers
 * through x.http() on a two-thread executor, and pairs each running task with a DownloadCallback
 * in callbackMap. addDownload finds or creates the task, saves it, registers the new
 * DownloadCallback and only then starts the request. The inner callback writes each state change
 * to the database and forwards it to whichever BaseDownloadCallback is attached at that moment.
 * Callers must synchronize on downloadInfoList to read it; onFinished, finishDownload and
 * removeDownload drop a task's map entry.
 */
package app.db;


import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The app's downloads (game APKs and videos): runs them with xUtils (x.http() writes the file, resuming a partial
 * one), keeps every task as a {@link DownloadInfo} row of the xUtils database, and reports each task's progress
 * to the {@link BaseDownloadCallback} (row or button) currently showing it.
 */
public final class DownloadManager {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;
    /**
     * At most two transfers run at once; further requests wait in the executor's queue.
     */
    private static final int MAX_DOWNLOAD_THREAD = 2;

    private static volatile DownloadManager instance;
    /**
     * Shared by the singleton and the static helpers; created lazily in getDbManager under the
     * class lock.
     */
    private static DbManager dbManager;

    /**
     * Holds every known task, finished and stopped ones included; each read or write synchronizes
     * on the list itself.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Keys compare by DownloadInfo id; an entry means a transfer was started and has not yet
     * reached onFinished or been removed.
     */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>();
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

    private DownloadManager() {
        try {
            // Reads all saved rows at construction, so the first getInstance call does database
            // work on the calling thread.
            List<DownloadInfo> infoList = getDbManager().selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // Only WAITING (0) and STARTED (1) are below FINISHED (2), so STARTED becomes
                    // STOPPED here; the change stays in memory until the row is next saved.
                    if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
                        // the app ended while it was running
                        info.setState(DownloadState.STOPPED);
                    }
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException e) {
            // A failed read leaves the list empty instead of failing getInstance.
            e.printStackTrace();
        }
    }

    public static DownloadManager getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** The database that holds the download rows. */
    public static synchronized DbManager getDbManager() {
        if (dbManager == null) {
            // Registered before the database opens, so the state column is read and written as an
            // int from the first query.
            ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
            DbManager.DaoConfig config = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
            try {
                dbManager = x.getDb(config);
            } catch (DbException e) {
                // A failed open becomes an unchecked exception, so callers of getDbManager need
                // not handle DbException for it.
                throw new IllegalStateException("cannot open " + DB_NAME, e);
            }
        }
        return dbManager;
    }

    /** The download saved to this file, or null. */
    public static DownloadInfo findByPath(String path, DbManager db) throws DbException {
        // findFirst gives null when no row has this path; the comparison is exact, so the stored
        // absolute form must be passed.
        return db.selector(DownloadInfo.class).where("fileSavePath", "=", path).findFirst();
    }

    /** The task with this label (the game's or video's title), or null. */
    public DownloadInfo getDownloadInfo(String label) {
        synchronized (downloadInfoList) {
            for (DownloadInfo info : downloadInfoList) {
                // Returns the first match in list order; the same label may exist with different
                // save paths.
                if (info.getLabel() != null && info.getLabel().equals(label)) {
                    return info;
                }
            }
        }
        return null;
    }

    public int getDownloadCount() {
        synchronized (downloadInfoList) {
            return downloadInfoList.size();
        }
    }

    /** The game downloads. */
    public List<DownloadInfo> getApkList() {
        // A new list is returned so the caller can iterate without the lock; the DownloadInfo
        // objects in it are shared.
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (downloadInfoList) {
            for (DownloadInfo info : downloadInfoList) {
                // Case-insensitive, so "APK" also counts as a game.
                if ("apk".equalsIgnoreCase(info.getFileType())) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** The video downloads. */
    public List<DownloadInfo> getVideoList() {
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (downloadInfoList) {
            for (DownloadInfo info : downloadInfoList) {
                // Every task not typed "apk" counts as a video, including one whose fileType is
                // null.
                if (!"apk".equalsIgnoreCase(info.getFileType())) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Starts (or resumes) the download of url into fileSavePath and reports it to callback. A task with the same
     * label and file is reused; if it is already running, the callback just takes over its reports.
     */
    public synchronized void addDownload(String fileName, String fileType, String screenType, String packageName,
                                         String iconUrl, String url, String label, String fileSavePath,
                                         String gameOrVideoId, String downloadType, boolean autoResume,
                                         boolean autoRename, BaseDownloadCallback callback) throws DbException {
        // Normalizing to an absolute path lets a relative and an absolute spelling of the same
        // file match one stored task.
        String savePath = new File(fileSavePath).getAbsolutePath();
        DownloadInfo downloadInfo = null;
        synchronized (downloadInfoList) {
            for (DownloadInfo info : downloadInfoList) {
                // Both label and absolute save path must match, the same pair the table's unique
                // index covers.
                if (label != null && label.equals(info.getLabel()) && info.getFileSavePath() != null
                        && savePath.equals(new File(info.getFileSavePath()).getAbsolutePath())) {
                    downloadInfo = info;
                    break;
                }
            }
        }
        if (downloadInfo != null) {
            DownloadCallback running = callbackMap.get(downloadInfo);
            if (running != null) {
                if (callback == null) {
                    // An empty holder stands in so the running transfer always has a target for
                    // its reports.
                    callback = new BaseDownloadCallback(null, downloadInfo) {
                    };
                }
                // When the running transfer accepts the new holder, no second request starts and
                // the method returns here.
                if (running.switchCallback(callback)) {
                    return;
                }
                // The old transfer is cancelled before a new one starts; its late events are then
                // ignored by isCurrent, because its map entry is replaced further down.
                running.cancel();
            }
            if (url != null) {
                downloadInfo.setUrl(url);
            }
            downloadInfo.setState(DownloadState.WAITING);
            // An existing task is updated in place; its label, file and type fields keep their
            // stored values.
            getDbManager().update(downloadInfo);
        } else {
            downloadInfo = new DownloadInfo();
            downloadInfo.setFileName(fileName);
            downloadInfo.setFileType(fileType);
            downloadInfo.setScreenType(screenType);
            downloadInfo.setPackageName(packageName);
            downloadInfo.setIconUrl(iconUrl);
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(savePath);
            downloadInfo.setGameOrVideoId(gameOrVideoId);
            downloadInfo.setDownloadType(downloadType);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setState(DownloadState.WAITING);
            // saveBindingId inserts the row and writes the generated id back into the object,
            // which equals, hashCode and callbackMap then rely on.
            getDbManager().saveBindingId(downloadInfo);
        }

        if (callback == null) {
            callback = new BaseDownloadCallback(null, downloadInfo) {
            };
        } else {
            // The holder is pointed at this task so it shows the same object the callback updates.
            callback.updateDownloadInfo(downloadInfo);
        }
        DownloadCallback downloadCallback = new DownloadCallback(downloadInfo, callback);
        // Creates missing parent folders of the save path; the result of mkdirs is not checked.
        File dir = new File(savePath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        // Put before the request starts so that isCurrent already holds for the first event;
        // overwriting an older entry silences that older callback.
        callbackMap.put(downloadInfo, downloadCallback);
        // The handle is set only after get returns; a cancel before then sets the flag alone.
        downloadCallback.cancelable = x.http().get(params, downloadCallback);

        synchronized (downloadInfoList) {
            // indexOf compares ids: an existing task's slot is overwritten with the same object,
            // and a new task is appended.
            int index = downloadInfoList.indexOf(downloadInfo);
            if (index >= 0) {
                downloadInfoList.set(index, downloadInfo);
            } else {
                downloadInfoList.add(downloadInfo);
            }
        }
    }

    /** Pauses the task (it can be resumed with addDownload). */
    public void stopDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        DownloadCallback callback = callbackMap.get(downloadInfo);
        if (callback != null) {
            // The resulting onCancelled stores STOPPED; the task stays in the list and the
            // database.
            callback.cancel();
        }
    }

    /** Pauses every running task. */
    public void stopAllDownloads() {
        // Runs under the list lock; cancel does not change the list.
        synchronized (downloadInfoList) {
            for (DownloadInfo info : downloadInfoList) {
                DownloadCallback callback = callbackMap.get(info);
                if (callback != null) {
                    callback.cancel();
                }
            }
        }
    }

    /** Closes a task whose file is complete: it is kept as FINISHED. */
    public void finishDownload(DownloadInfo downloadInfo) throws DbException {
        // Removing the entry first makes later events of that transfer fail isCurrent, so they
        // cannot overwrite FINISHED.
        callbackMap.remove(downloadInfo);
        downloadInfo.setState(DownloadState.FINISHED);
        getDbManager().update(downloadInfo);
    }

    /** Stops the task and forgets it (the file is left where it is). */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        // The entry goes before cancel, so the resulting onCancelled is ignored and cannot write
        // the row back after it is deleted.
        DownloadCallback callback = callbackMap.remove(downloadInfo);
        if (callback != null) {
            callback.cancel();
        }
        synchronized (downloadInfoList) {
            downloadInfoList.remove(downloadInfo);
        }
        // Deletes by id; the downloaded file is not touched.
        getDbManager().delete(downloadInfo);
    }

    /** Writes the task's current values to the database. */
    public void saveInfo(DownloadInfo downloadInfo) throws DbException {
        // saveOrUpdate inserts the row when its id is not yet in the table.
        getDbManager().saveOrUpdate(downloadInfo);
    }

    /** Runs one task: stores its state and progress, and hands each event on to the current callback. */
    private class DownloadCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {

        private final DownloadInfo downloadInfo;
        /**
         * Not final: switchCallback swaps it while the transfer runs.
         */
        private BaseDownloadCallback callback;
        private Callback.Cancelable cancelable;
        /**
         * Set by cancel and cleared in onFinished; while set, switchCallback refuses, so
         * addDownload starts a fresh transfer.
         */
        private boolean cancelled;

        DownloadCallback(DownloadInfo downloadInfo, BaseDownloadCallback callback) {
            this.downloadInfo = downloadInfo;
            this.callback = callback;
        }

        /** Lets another holder receive the reports; false when this task is no longer running. */
        boolean switchCallback(BaseDownloadCallback newCallback) {
            // FINISHED or ERROR means the transfer is over even if onFinished has not run yet.
            if (cancelled || downloadInfo.getState() == DownloadState.FINISHED
                    || downloadInfo.getState() == DownloadState.ERROR) {
                return false;
            }
            newCallback.updateDownloadInfo(downloadInfo);
            this.callback = newCallback;
            return true;
        }

        /** Events of a task that was replaced by a newer run of the same download are dropped. */
        private boolean isCurrent() {
            // Reference comparison: a newer addDownload replaces the entry, and finishDownload or
            // removeDownload remove it, after which this callback's events are ignored.
            return callbackMap.get(downloadInfo) == this;
        }

        /**
         * Updates by id; a failed write is only printed and the event is still forwarded.
         */
        private void save() {
            try {
                getDbManager().update(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {
            if (!isCurrent()) {
                return;
            }
            downloadInfo.setState(DownloadState.WAITING);
            save();
            callback.onWaiting();
        }

        @Override
        public void onStarted() {
            if (!isCurrent()) {
                return;
            }
            downloadInfo.setState(DownloadState.STARTED);
            save();
            callback.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (!isCurrent()) {
                return;
            }
            // Only progress with isDownloading true is stored and forwarded; other progress events
            // are ignored.
            if (isDownloading) {
                downloadInfo.setState(DownloadState.STARTED);
                downloadInfo.setFileLength(total);
                // Multiplies before dividing in long arithmetic, e.g. 750 of 3000 bytes gives
                // 75000 / 3000 = 25; a total of 0 or less gives 0 instead of dividing by it.
                downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                save();
                callback.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            if (!isCurrent()) {
                return;
            }
            // The end events take the manager's lock, so they cannot interleave with addDownload
            // checking this task's state and swapping its holder.
            synchronized (DownloadManager.this) {
                downloadInfo.setState(DownloadState.FINISHED);
                downloadInfo.setProgress(100);
                save();
                callback.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isCurrent()) {
                return;
            }
            synchronized (DownloadManager.this) {
                downloadInfo.setState(DownloadState.ERROR);
                save();
                callback.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if (!isCurrent()) {
                return;
            }
            synchronized (DownloadManager.this) {
                downloadInfo.setState(DownloadState.STOPPED);
                save();
                callback.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            // The entry is removed only if it is still this callback, so a newer run registered
            // for the same task keeps its own.
            cancelled = false;
            if (callbackMap.get(downloadInfo) == this) {
                callbackMap.remove(downloadInfo);
            }
        }

        @Override
        public void cancel() {
            // The flag is set even before the request handle exists.
            cancelled = true;
            if (cancelable != null) {
                cancelable.cancel();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
