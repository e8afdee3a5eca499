/*
 * Shows the user's downloaded apps or videos in a swipeable list, with a storage-usage bar and an
 * empty-state view; the "isApk" argument picks which. initData loads the shared DownloadManager's
 * list into DownloadAdapter, and each bound row gets a DownloadItemHolder that both draws the row
 * and receives the manager's download callbacks, so progress events redraw the row through
 * refreshView. Tapping a row's progress button starts, stops, resumes, installs, launches or plays
 * the item depending on the button's state, and an item in ERROR first asks the server for a fresh
 * download URL. Deleting, from the swipe menu or the row's action popup, asks for confirmation,
 * removes the file and the record, then reloads the list. initData runs again on every onStart and
 * onResume, rebuilding the adapter each time.
 */
package com.quabevik.appstore.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.PlayInfoResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.GeleeVrPlayerActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.view.ActionPopup;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.ui.view.ItemDivider;
import com.quabevik.appstore.utils.FileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.c_2;
import com.yanzhenjie.recyclerview.swipe.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.db.BaseDownloadCallback;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.util.ApkInstallUtil;
import app.util.DialogUtils;
import app.util.DisplayUtil;
import app.util.ImageDisplayHelper;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PackageChecker;
import app.util.ToastUtils;
import app.util.UserManager;

import config.AppConfig;
import callback.ResponseCallback;
import base.BaseFragment2;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemBuilder;

/**
 * 我的下载
 */
public class MyDownloadFragment extends BaseFragment2 {

    @BindView(R.id.list_empty)
    LinearLayout listEmpty;
    @BindView(R.id.recycleView)
    SwipeMenuRecyclerView recycleView;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    @BindView(R.id.monery_progress)
    ProgressBar memoryProBar;
    @BindView(R.id.tv_monery)
    TextView memoryText;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDes)
    TextView tvEmptyDes;

    /**
     * Shared manager singleton, fetched in initData; rows register with it as download callbacks,
     * and onDestroy asks it to stop its downloads.
     */
    private DownloadManager downloadManager;
    /**
     * Replaced with a new instance on every initData call, so code holding an older adapter sees a
     * list the RecyclerView no longer shows.
     */
    private DownloadAdapter adapter;
    /**
     * Set in createView and used for inflating, storage queries, package checks and dialogs, so
     * none of these work before createView has run.
     */
    private Activity activity;
    /**
     * Read from the "isApk" argument and false when no arguments were given; it picks the list,
     * row layouts, swipe-menu heights, icon style and empty-state text.
     */
    private boolean isApk = false;
    private String totalSizeText;
    private String freeSizeText;

    /**
     * Static, so every instance of this fragment shares it; initData assigns it, and row checkbox
     * clicks and URL refreshes write DownloadInfo records through it.
     */
    private static DbManager dbManager;

    /**
     * Keeps the latest dialog so its own button listener can dismiss it; showing a new one
     * replaces the reference.
     */
    private Dialog networkDialog;//无网络提示对话框
    private Dialog mobileDataDialog;//移动数据网络提示对话框


    /**
     * Free bytes on the filesystem holding the data directory, as block size times available
     * blocks, e.g. 4096-byte blocks with 1,000,000 free gives 4,096,000,000 bytes.
     */
    public long getAvailableSpace() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        long availableSize = blockSize * availableBlocks;
        return availableSize;
    }

    /**
     * Capacity of the filesystem holding the activity's cache directory, as block size times block
     * count; needs activity to be set, so it only works after createView.
     */
    public long getTotalSpace() {
        File path = activity.getCacheDir();
        StatFs sf = new StatFs(path.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        return blockSize * blockCount;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden delete bar takes no space in the layout.
     */
    public void setDeleteLayoutVisible(boolean visible) {
        if (visible) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the DownloadInfo list taken from the manager when it is built; its rows are
     * drawn and updated by the DownloadItemHolder stored on each view holder.
     */
    private class DownloadAdapter extends d_2<DownloadViewHolder> {
        private final LayoutInflater inflater;
        private List<DownloadInfo> items;

        /**
         * The constructor parameter only picks which list to load; row layouts are chosen from the
         * fragment's own isApk field.
         */
        private DownloadAdapter(boolean isApk) {
            inflater = LayoutInflater.from(activity);
            if (isApk) {
                items = downloadManager.getApkList();
            } else {
                items = downloadManager.getVideoList();
            }
        }

        /**
         * Builds a one-entry popup whose only entry routes to deleteDownload for this row's item;
         * the click listener ignores the position and text it is given.
         */
        private void showItemMenu(View view, final DownloadInfo item) {
            List<String> menuList = new ArrayList<>();
            menuList.add(getString(R.string.comment_dialog_delete));
            ActionPopup popup = new ActionPopup();
            popup.showAt(activity, view, menuList, new ActionPopup.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position, int menuText) {
                    deleteDownload(item, null);
                }
            });
            // Background drawable is set after showAt, using 16 dp and 8 dp converted to pixels
            // and a dark gray color.
            popup.setBackgroundDrawable(popup.createDrawable(DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(8.0F), Color.DKGRAY));
        }

        /**
         * Ids are plain positions, so an id follows the row index rather than the DownloadInfo.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns Object, so callers cast to DownloadInfo; throws IndexOutOfBoundsException for a
         * position outside the list.
         */
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            // Reports zero instead of failing when the manager or the list is missing, which
            // initData and deleteDownload use to decide on the empty view.
            if (downloadManager != null && items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public View t(ViewGroup viewGroup, int i) {
            // Apk rows and video rows use different layouts; the video layout is the one carrying
            // the VR and 3D tag views that refreshView toggles.
            if (isApk) {
                return inflater.inflate(R.layout.item_my_download, viewGroup, false);
            } else {
                return inflater.inflate(R.layout.item_my_download_video, viewGroup, false);
            }
        }

        @Override
        public void f(DownloadViewHolder viewHolder, int postion) {
            // A recycled view holder keeps its DownloadItemHolder, so views are looked up once per
            // row view and the holder is then pointed at the new item.
            DownloadItemHolder oldItemHolder = viewHolder.itemHolder;
            final DownloadInfo item = (DownloadInfo) getItem(postion);
            final DownloadItemHolder itemHolder;
            if (oldItemHolder == null) {
                itemHolder = new DownloadItemHolder(viewHolder.itemView, item);
            } else {
                itemHolder = oldItemHolder;
            }

            // The popup is set up on each bind, for whichever item the row now shows.
            showItemMenu(itemHolder.itemLayout, item);

            // Rebinds the holder to the item at this position before it is registered with the
            // manager, so callbacks update the right record.
            itemHolder.updateDownloadInfo(item);

            DownloadState downloadState = item.getState();
            // Only items whose state value is below FINISHED's are handed to the manager again,
            // with this row's holder as callback, so their progress events reach the visible row;
            // finished items are only drawn.
            if (downloadState.getValue() < DownloadState.FINISHED.getValue()) {
                try {

                    downloadManager.addDownload(item.getFileName(), item.getFileType(), item.getScreenType(), item.getPackageName(),
                            item.getIconUrl(), item.getUrl(), item.getLabel(),
                            item.getFileSavePath(), item.getGameOrVideoId(),
                            item.getDownloadType(), item.isAutoResume(), item.isAutoRename(),
                            itemHolder);
                } catch (DbException ex) {
                    // A database failure while re-adding leaves the row as drawn and only shows a
                    // toast.
                    ToastUtils.showShortToastOnActivity(getString(R.string.frag_mydwnload_adddownload_error));
                }
            }
            // Stored only after setup succeeds or is skipped, so the next bind of this view reuses
            // the same holder.
            viewHolder.itemHolder = itemHolder;
            itemHolder.refreshView();

        }

        @Override
        public DownloadViewHolder r(View view, int i) {
            return new DownloadViewHolder(view);
        }
    }

    /**
     * Plain RecyclerView holder whose only extra is the DownloadItemHolder attached on first bind.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        DownloadItemHolder itemHolder;

        public DownloadViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * One per row view; draws a DownloadInfo into the row, handles the progress-button tap, and
     * receives download callbacks, each of which redraws through refreshView.
     */
    public class DownloadItemHolder extends BaseDownloadCallback {
        @ViewInject(R.id.item_ll)
        LinearLayout itemLayout;

        @ViewInject(R.id.soft_down_img)
        ImageView icon;
        @ViewInject(R.id.soft_down_name)
        TextView nameText;
        @ViewInject(R.id.roundProgress)
        DownloadButton progressButton;
        @ViewInject(R.id.download_size)
        TextView sizeText;
        @ViewInject(R.id.cb_delete_icon)
        CheckBox deleteCheckBox;
        @ViewInject(R.id.ll_video_tag)
        LinearLayout videoTagLayout;
        @ViewInject(R.id.tv_tag_vr)
        TextView vrTagText;
        @ViewInject(R.id.tv_tag_3d)
        TextView tag3dText;

        /**
         * The checkbox starts from the stored checked flag, and each tap flips that flag on the
         * DownloadInfo and writes it through dbManager.
         */
        public DownloadItemHolder(View view, final DownloadInfo ifo) {
            super(view, ifo);
            deleteCheckBox.setChecked(ifo.getIsCheckde());
            deleteCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the checkbox label on each tap.
                    deleteCheckBox.setText("");
                    if (ifo.getIsCheckde()) {
                        deleteCheckBox.setChecked(false);
                        ifo.setIsCheckde(false);
                    } else {
                        deleteCheckBox.setChecked(true);
                        ifo.setIsCheckde(true);
                    }

                    // A failed database write is only logged, so the shown checkbox and the stored
                    // flag can then differ until the list is reloaded.
                    try {
                        dbManager.update(ifo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
            refreshView();
        }


        /**
         * Asks the server for a fresh URL and, on success, stores it, marks the button started and
         * re-adds the download with this holder as callback; "movieonline" items use the play-info
         * request and every other type the download-url request.
         */
        private void requestDownloadUrl() {
            String action;
            if ("movieonline".equals(downloadInfo.getDownloadType())) {
                action = "getplayinfo";
                RequestParams params = createRequestParams(action);
                params.addFormDataPart("id", downloadInfo.getGameOrVideoId());
                HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getplayinfo", params, new ResponseCallback<PlayInfoResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(PlayInfoResponse response) {
                        try {
                            // Takes the URL from the first play-info entry; an empty or missing
                            // list throws, which the catch turns into a toast and an ERROR button.
                            List<PlayInfoResponse.QuabevikDataBean> entitys = response.getQuabevik_data();
                            String url = entitys.get(0).getUrl();
                            downloadInfo.setUrl(url);
                            dbManager.update(downloadInfo);
                            progressButton.setDownloadState(DownloadState.STARTED);
                            progressButton.setProgress(downloadInfo.getProgress());
                            downloadManager.addDownload(downloadInfo.getFileName(), downloadInfo.getFileType(), downloadInfo.getScreenType(), downloadInfo.getPackageName(),
                                    downloadInfo.getIconUrl(), downloadInfo.getUrl(),
                                    downloadInfo.getLabel(), downloadInfo.getFileSavePath(),
                                    downloadInfo.getGameOrVideoId(),
                                    downloadInfo.getDownloadType(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), DownloadItemHolder.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToastOnActivity(getString(R.string.frag_mydwnload_adddownload_error));
                            progressButton.setDownloadState(DownloadState.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showDownloadFailed();
                    }
                });
            } else {
                action = "getdownloadurl";
                RequestParams params = createRequestParams(action);
                params.addFormDataPart("id", downloadInfo.getGameOrVideoId());
                // Non-movieonline requests also carry a type and the current user's id.
                params.addFormDataPart("type", "1");
                User user = UserManager.getCurrentUser();
                if (user == null) {
                    // With no signed-in user, user_id is sent as an empty string rather than left
                    // out.
                    params.addFormDataPart("user_id", "");
                } else {
                    params.addFormDataPart("user_id", user.getUser_id());
                }
                HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", params, new ResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(StringResponse response) {
                        // The URL is stored on the DownloadInfo and saved before addDownload, so
                        // the manager starts from the new address.
                        String url = response.getData();
                        try {
                            downloadInfo.setUrl(url);
                            dbManager.update(downloadInfo);
                            progressButton.setDownloadState(DownloadState.STARTED);
                            progressButton.setProgress(downloadInfo.getProgress());
                            // The inner catch handles a database failure from addDownload; the
                            // outer one catches anything else, such as a failure while saving the
                            // new URL, and both end in showDownloadFailed.
                            try {
                                downloadManager.addDownload(downloadInfo.getFileName(), downloadInfo.getFileType(), downloadInfo.getScreenType(), downloadInfo.getPackageName(),
                                        downloadInfo.getIconUrl(), downloadInfo.getUrl(),
                                        downloadInfo.getLabel(), downloadInfo.getFileSavePath(),
                                        downloadInfo.getGameOrVideoId(),
                                        downloadInfo.getDownloadType(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), DownloadItemHolder.this);

                            } catch (DbException ex) {
                                showDownloadFailed();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showDownloadFailed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A server failure here shows the server message and then the generic
                        // failure toast, while the play-info branch shows only the generic one.
                        ToastUtils.showShortToastOnActivity(msg);

                        showDownloadFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }

        }

        /**
         * Puts the button into ERROR, which makes the next tap take the URL-refresh path in
         * toggleEvent.
         */
        private void showDownloadFailed() {
            ToastUtils.showShortToastOnActivity(getString(R.string.download_state_download_failed));
            progressButton.setDownloadState(DownloadState.ERROR);
        }

        /**
         * Redraws the whole row from downloadInfo: name, checkbox, size, icon, video tags and the
         * button's progress, state and label; each download callback and each rebind ends up here.
         */
        private void refreshView() {
            nameText.setText(this.downloadInfo.getLabel());
            deleteCheckBox.setChecked(this.downloadInfo.getIsCheckde());
            String sizeTextValue = Formatter.formatFileSize(getContext(), downloadInfo.getFileLength());
            sizeText.setText(sizeTextValue);
            // A file length of zero or less hides the size text instead of showing a zero size.
            if (this.downloadInfo.getFileLength() > 0) {
                sizeText.setVisibility(View.VISIBLE);
            } else {
                sizeText.setVisibility(View.GONE);
            }
            // Apk icons load with rounded corners and video icons through the gray display helper.
            if (isApk) {
                ImageDisplayHelper.displayCorner(this.downloadInfo.getIconUrl(), icon);
            } else {
                ImageDisplayHelper.displayGray(this.downloadInfo.getIconUrl(), icon);
            }
            if (!isApk) {
                // Screen type must be numeric or parseInt throws; values 1 to 5 set the tags as
                // below, and any other number leaves the tag views as they were.
                int screenType = Integer.parseInt(downloadInfo.getScreenType());
                switch (screenType) {
                    case 1:
                        videoTagLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        videoTagLayout.setVisibility(View.VISIBLE);
                        tag3dText.setVisibility(View.VISIBLE);
                        vrTagText.setVisibility(View.GONE);
                        break;
                    case 3:
                        videoTagLayout.setVisibility(View.VISIBLE);
                        tag3dText.setVisibility(View.GONE);
                        vrTagText.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                    case 5:
                        videoTagLayout.setVisibility(View.VISIBLE);
                        tag3dText.setVisibility(View.VISIBLE);
                        vrTagText.setVisibility(View.VISIBLE);
                }
            }
            // Read before the apk file check, so the switch below uses the stored state even when
            // that check has just marked the item finished.
            DownloadState downloadState = this.downloadInfo.getState();
            //判断apk文件是否存在,如果存在，则显示已完成
            if (downloadInfo.getFileType().equalsIgnoreCase("apk")) {
                // The existence check uses the download directory plus package name plus ".apk",
                // e.g. com.example.game gives downloadDir + "com.example.game.apk", which is not
                // necessarily fileSavePath.
                String apkFilePath = AppConfig.downloadDir + downloadInfo.getPackageName() + ".apk";
                boolean fileExists = FileUtils.fileExists(apkFilePath);
                // A file already on disk shows as finished whatever the stored state was; the
                // FINISHED state is set on the object here but only saved when the switch below
                // reaches FINISHED.
                if (fileExists) {
                    progressButton.setProgress(0);
                    progressButton.setDownloadState(DownloadState.FINISHED);
                    downloadInfo.setState(DownloadState.FINISHED);
                    if (!PackageChecker.isPackageInstalled(activity, downloadInfo.getPackageName())) {
                        progressButton.setClickable(true);
                        progressButton.setButtonText(R.string.download_state_game_install);
                    } else {
                        // Once the package is installed, the file at fileSavePath is deleted; a
                        // failed delete is only logged and the label still reads installed.
                        try {
                            File apkFile = new File(downloadInfo.getFileSavePath());
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressButton.setButtonText(R.string.download_state_game_installed);
                    }
                } else {
                    if (downloadInfo != null) {
                        progressButton.setProgress(downloadInfo.getProgress());
                    }

                    progressButton.setDownloadState(downloadState);
                }
            } else {
                if (downloadInfo != null) {
                    progressButton.setProgress(downloadInfo.getProgress());
                }
                progressButton.setDownloadState(downloadState);
            }

            // Only a stored FINISHED state reaches this branch; it resets the progress, saves the
            // state through the manager and sets the label.
            switch (downloadState) {
                case FINISHED: {
                    progressButton.setProgress(0);
                    progressButton.setDownloadState(DownloadState.FINISHED);
                    downloadInfo.setState(DownloadState.FINISHED);
                    try {
                        downloadManager.saveInfo(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (downloadInfo.getFileType().equalsIgnoreCase("apk")) {
                        if (!PackageChecker.isPackageInstalled(activity, downloadInfo.getPackageName())) {
                            progressButton.setClickable(true);
                            progressButton.setButtonText(R.string.download_state_game_install);
                            // Runs on this path each time a finished, not-yet-installed apk row is
                            // redrawn.
                            MyMissionActivity.advanceTaskState("download");
                        } else {
                            try {
                                File apkFile = new File(downloadInfo.getFileSavePath());
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressButton.setButtonText(R.string.download_state_game_installed);
                        }
                    } else {
                        // Finished non-apk items get the play label, matching the player launch in
                        // toggleEvent.
                        progressButton.setButtonText(R.string.local_video_adapter_play);
                    }
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Shows the button as started at the stored progress, then hands the item to the manager
         * with this holder as callback; a database failure turns the button to ERROR.
         */
        private void startDownloadTask() {
            progressButton.setDownloadState(DownloadState.STARTED);
            progressButton.setProgress(downloadInfo.getProgress());
            try {
                downloadManager.addDownload(downloadInfo.getFileName(), downloadInfo.getFileType(), downloadInfo.getScreenType(), downloadInfo.getPackageName(),
                        downloadInfo.getIconUrl(), downloadInfo.getUrl(),
                        downloadInfo.getLabel(), downloadInfo.getFileSavePath(),
                        downloadInfo.getGameOrVideoId(),
                        downloadInfo.getDownloadType(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), this);
            } catch (DbException e1) {
                e1.printStackTrace();
                showDownloadFailed();
            }
        }


        /**
         * Acts on the button's current state, not the stored one: FINISHED opens, installs,
         * re-downloads or plays; WAITING or STARTED stops; anything else starts or resumes after
         * network checks.
         */
        @Event({R.id.roundProgress})
        private void toggleEvent(View view) {

            if (this.downloadInfo == null) {
                return;
            }
            DownloadState state = progressButton.getDownloadState();

            if (state == DownloadState.FINISHED) {

                if (downloadInfo.getFileType().equalsIgnoreCase("apk")) {
                    if (!PackageChecker.isPackageInstalled(activity, downloadInfo.getPackageName())) {
                        // Existence is checked at fileSavePath here, unlike refreshView's
                        // download-directory path.
                        boolean fileExists = FileUtils.fileExists(downloadInfo.getFileSavePath());
                        if (fileExists) {
                            try {
                                Intent install = ApkInstallUtil.getInstallIntent(activity, downloadInfo.getFileSavePath());
                                startActivity(install);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The file is gone, so the download starts again; startDownloadTask
                            // then sets the progress to the stored value, replacing the 0 set
                            // here.
                            progressButton.setDownloadState(DownloadState.STARTED);
                            progressButton.setProgress(0);
                            startDownloadTask();
                        }
                    } else {
                        // getLaunchIntentForPackage gives null for a package with no launcher
                        // activity, and then the tap does nothing.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(downloadInfo.getPackageName());
                        if (intent != null)
                            startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, GeleeVrPlayerActivity.class);
                    intent.putExtra("videoLocal", true);
                    intent.putExtra("videoDownload", true);
                    // The screen type and item id must parse as integers or the tap throws before
                    // the player starts.
                    intent.putExtra("videoFormat", Integer.parseInt(downloadInfo.getScreenType()));
                    intent.putExtra("moviePath", downloadInfo.getFileSavePath());
                    intent.putExtra("videoTitle", downloadInfo.getFileName());
                    intent.putExtra("picPath", downloadInfo.getIconUrl());
                    intent.putExtra("videoId", Integer.parseInt(downloadInfo.getGameOrVideoId()));
                    startActivity(intent);
                }

                return;
            } else if (progressButton.getDownloadState() == DownloadState.WAITING ||
                    progressButton.getDownloadState() == DownloadState.STARTED) {
                // The button shows stopped at once; later manager callbacks redraw the row from
                // downloadInfo.
                progressButton.setDownloadState(DownloadState.STOPPED);
                downloadManager.stopDownload(downloadInfo);
            } else {
                // This ERROR branch is decided by the stored state, not the button's, and
                // refreshes the URL before downloading; other stopped or waiting items resume with
                // the URL they already have.
                if (downloadInfo != null && downloadInfo.getState() == DownloadState.ERROR) {
                    // No network shows a one-button notice and nothing starts; not on Wi-Fi with
                    // isWifiDownloadAllowed true asks for confirmation first, and otherwise the
                    // request goes ahead directly.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        networkDialog = DialogUtils.showSingleButtonDialog(activity, getString(R.string.common_no_network), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                networkDialog.dismiss();
                            }
                        }, true);
                        networkDialog.show();
                    } else if (!NetworkUtils.isWifiConnected(activity)) {
                        //有网络但是非wifi网络
                        if (NetworkUtils.isWifiDownloadAllowed(activity)) {
                            mobileDataDialog = DialogUtils.showDoubleButtonDialog(activity, getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The request is sent from the confirm button before
                                            // the dialog is dismissed; dismissing in another way
                                            // sends nothing.
                                            requestDownloadUrl();
                                            mobileDataDialog.dismiss();
                                        }
                                    }
                                    , true);
                            mobileDataDialog.show();
                        } else {
                            requestDownloadUrl();
                        }
                    } else {
                        requestDownloadUrl();
                    }
                } else {
                    // Same network checks as the ERROR branch, but ending in startDownloadTask
                    // with the existing URL.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        networkDialog = DialogUtils.showSingleButtonDialog(activity, getString(R.string.common_no_network), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                networkDialog.dismiss();
                            }
                        }, true);
                        networkDialog.show();
                    } else if (!NetworkUtils.isWifiConnected(activity)) {
                        //有网络但是非wifi网络
                        if (NetworkUtils.isWifiDownloadAllowed(activity)) {
                            mobileDataDialog = DialogUtils.showDoubleButtonDialog(activity, getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startDownloadTask();
                                            mobileDataDialog.dismiss();
                                        }
                                    }
                                    , true);
                            mobileDataDialog.show();
                        } else {
                            startDownloadTask();
                        }
                    } else {
                        startDownloadTask();
                    }
                }
            }

        }

        /**
         * Each callback below redraws the row from downloadInfo and ignores its own arguments.
         */
        @Override
        public void onStarted() {
            refreshView();
        }

        @Override
        public void onWaiting() {
            refreshView();
        }

        @Override
        public void onSuccess(File result) {
            refreshView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refreshView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshView();
        }

        /**
         * The total and current byte counts are not read; the progress drawn comes from
         * downloadInfo.
         */
        @Override
        public void onLoading(long total, long current) {
            refreshView();
        }

        /**
         * refreshView runs after the base update, so it draws whatever the base class leaves in
         * downloadInfo.
         */
        @Override
        public void updateDownloadInfo(DownloadInfo downloadInfo) {
            super.updateDownloadInfo(downloadInfo);
            refreshView();
        }
    }

    /**
     * Swipe menu for apk rows: one delete item of width dp_70 and height dp_87 with the delete
     * selector icon.
     */
    private SwipeMenuCreator apkMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(c_2 swipeLeftMenu, c_2 swipeRightMenu, int viewType) {

            int height = getResources().getDimensionPixelSize(R.dimen.dp_87);
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItemBuilder deleteItem = new SwipeMenuItemBuilder(activity)
                    .setBackgroundColor(getResources().getColor(R.color.color_f36c60)) // 背景颜色
                    .setImageResource(R.drawable.selector_btn_delete) // 图标。
                    .setWidth(width) // 宽度。
                    .setHeight(height); // 高度。

            // 添加一个按钮到 右侧菜单。
            swipeRightMenu.a(deleteItem);// 添加菜单到右侧。
        }
    };
    /**
     * Same as the apk menu but with height dp_113.
     */
    private SwipeMenuCreator videoMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(c_2 swipeLeftMenu, c_2 swipeRightMenu, int viewType) {
            int height = getResources().getDimensionPixelSize(R.dimen.dp_113);
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItemBuilder deleteItem = new SwipeMenuItemBuilder(activity)
                    .setBackgroundColor(getResources().getColor(R.color.color_f36c60)) // 背景颜色
                    .setImageResource(R.drawable.selector_btn_delete) // 图标。
                    .setWidth(width) // 宽度。
                    .setHeight(height); // 高度。

            // 添加一个按钮到 右侧菜单。
            swipeRightMenu.a(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * Looks the row's item up by adapter position and passes the menu bridge on, so deleteDownload
     * can close the open swipe menu after deleting.
     */
    private SwipeItemClickListener menuClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int position, int direction) {
            DownloadInfo item = (DownloadInfo) adapter.getItem(adapterPosition);
            deleteDownload(item, menuBridge);
        }
    };


    /**
     * Inflates without a parent and binds the ButterKnife fields; it also captures the activity
     * that the storage and adapter code use later.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View dev = inflater.inflate(R.layout.frag_my_download, null);
        ButterKnife.bind(this, dev);
        return dev;
    }

    /**
     * Rebuilds the screen from the manager: reads isApk, sets the empty-state text and swipe menu,
     * sets up the RecyclerView, attaches a new adapter, toggles the empty view and redraws the
     * storage bar.
     */
    @Override
    protected void initData() {
        dbManager = DownloadManager.getDbManager();
        downloadManager = DownloadManager.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isApk = arguments.getBoolean("isApk");
        }

        if (isApk) {
            tvEmptyTitle.setText(getString(R.string.frag_mydwnload_empty));
            tvEmptyDes.setText(getString(R.string.frag_mydwnload_gamedetail_download));
            ivEmpty.setImageResource(R.drawable.download_empty_apk);
            recycleView.setSwipeMenuCreator(apkMenuCreator);
        } else {
            tvEmptyTitle.setText(getString(R.string.frag_video_download_empty));
            tvEmptyDes.setText(getString(R.string.frag_mydwnload_moviedetail_download));
            ivEmpty.setImageResource(R.drawable.download_empty);
            recycleView.setSwipeMenuCreator(videoMenuCreator);
        }

        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        ItemDivider itemDivider = new ItemDivider();
        itemDivider.setDividerColor(getResources().getColor(R.color.color_eeeeee));
        recycleView.addItemDecoration(itemDivider);
        recycleView.setSwipeMenuItemClickListener(menuClickListener);
        adapter = new DownloadAdapter(isApk);
        recycleView.setAdapter(adapter);
        // An empty list triggers a scan of the download folder, the apk directory or the download
        // root, and each scanned file is broadcast to the media scanner; scan failures are only
        // logged.
        boolean Empty = adapter.getItemCount() == 0;
        if (Empty) {
            listEmpty.setVisibility(View.VISIBLE);
            if (isApk) {
                try {
                    FileUtils.scanDirectory(AppConfig.downloadDir, new FileUtils.ScanCallback() {
                        @Override
                        public void onScanned(final File file) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // 指定文件uri
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            Logger.error("scan uri " + uri.toString());
                            AppContext.getInstance().sendBroadcast(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileUtils.scanDirectory(AppConfig.downloadRoot, new FileUtils.ScanCallback() {
                        @Override
                        public void onScanned(final File file) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // 指定文件uri
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            Logger.error("scan uri " + uri.toString());
                            AppContext.getInstance().sendBroadcast(intent);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            listEmpty.setVisibility(View.GONE);
        }
        totalSizeText = Formatter.formatFileSize(activity, getTotalSpace());
        freeSizeText = Formatter.formatFileSize(activity, getAvailableSpace());
        // Used space as a percentage, with the multiplication done in long before the division
        // truncates, e.g. 10 GiB free of 30 GiB gives 100 - 33 = 67.
        int progress = (int) (100 - 100 * getAvailableSpace() / getTotalSpace());
        memoryProBar.setProgress(progress);
        // The label joins the formatted total and free sizes, e.g. total 32 GB and 8 GB free gives
        // "总空间 32 GB/剩余 8 GB".
        memoryText.setText("总空间 " + totalSizeText + "/剩余 " + freeSizeText);
    }

    /**
     * Binds the ButterKnife fields again on the view the base class returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stopping downloads here ends transfers started from this screen once the fragment is
     * destroyed, not only when it leaves the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) {
            downloadManager.stopAllDownloads();
        }
    }

    /**
     * initData runs before the notify, so the notify goes to the freshly built adapter.
     */
    @Override
    public void onResume() {
        initData();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Same reload as onResume, so a fragment that starts and then resumes runs initData twice.
     */
    @Override
    public void onStart() {
        initData();
        adapter.notifyDataSetChanged();
        super.onStart();
    }

    /**
     * Deletes after a confirmation dialog; menuBridge is null when called from the row popup and
     * set when called from the swipe menu, which is then closed.
     */
    public void deleteDownload(DownloadInfo info, SwipeMenuBridge menuBridge) {
        final DownloadInfo downloadInfo = info;
        DialogUtils.showDoubleButtonDialog(getActivity(), getString(R.string.frag_mydwnload_download_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file is removed before the record, so a database failure afterwards
                    // leaves the record without its file and only shows a toast.
                    File downFile = new File(downloadInfo.getFileSavePath());
                    if (downFile.exists()) {
                        downFile.delete();
                    }
                    downloadManager.removeDownload(downloadInfo);
                    // Removes the item from the current list and notifies; initData then replaces
                    // the adapter from the manager's data, and the empty view follows the new
                    // count.
                    adapter.items.remove(downloadInfo);
                    adapter.notifyDataSetChanged();
                    initData();
                    if (adapter.getItemCount() <= 0) {
                        listEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listEmpty.setVisibility(View.GONE);
                    }

                    if (menuBridge != null) {
                        menuBridge.closeMenu();
                    }
                } catch (DbException e) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.frag_mydwnload_download_delete_error));
                }
            }
        }, true).show();
    }
}
