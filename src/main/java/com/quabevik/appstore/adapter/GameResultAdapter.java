/*
 * Shows a list of games in a RecyclerView, each row with an icon, title, rating and a
 * DownloadButton whose text and click action follow that game's record in the shared
 * DownloadManager. Records are looked up by game title, while the apk on disk is found at the
 * download directory plus the package name plus ".apk". onBindViewHolder gives each row view one
 * GameItemHolder, bindGameItem re-registers unfinished downloads with that holder and picks the
 * button label, and each download callback redraws the row through refreshView. Clicks go through
 * DownloadClickListener, which opens, installs, stops, re-adds or calls startDownload, and
 * startDownload first fetches the download URL from the server before handing the file to
 * DownloadManager.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.DownLoadAddress;
import com.quabevik.appstore.domain.GameInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import base.BaseActivity3;
import config.AppConfig;
import app.db.BaseDownloadCallback;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import analytics.EventTracker;
import app.util.ApiParams;
import app.util.ApkInstallUtil;
import app.util.JsonUtils;
import app.util.PackageChecker;
import app.util.ToastUtils;
import app.util.UserManager;

public class GameResultAdapter extends RecyclerView.Adapter<GameResultAdapter.GameResultViewHolder> {


    /**
     * Reassigned to DownloadManager.getInstance() in onBindViewHolder, in GameItemHolder's
     * constructor and in the URL callback; most methods also take their own local instance.
     */
    private DownloadManager downloadManager;
    private LayoutInflater inflater;
    private BaseActivity3 activity;
    private List<GameInfo> games;
    /**
     * Off by default; only after setPlayStatsEnabled(true) does a row click send the allplaygame
     * tracking event.
     */
    private boolean playStatsEnabled = false;
    /**
     * Kept so that each bind can register the item click handler on the list itself.
     */
    private RecyclerViewFinal recyclerView;

    public GameResultAdapter(BaseActivity3 activity, List<GameInfo> games, RecyclerViewFinal recyclerView) {
        this.inflater = LayoutInflater.from(activity);
        this.games = games;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }


    /**
     * Builds the GameItemHolder only on the first bind of a row view, using the game at that
     * position; a recycled view keeps its holder, and bindGameItem then points it at the new game.
     */
    @Override
    public void onBindViewHolder(GameResultViewHolder holder, int position) {
        downloadManager = DownloadManager.getInstance();
        GameInfo game = games.get(position);
        if(holder.holder==null){
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(game.getTitle());
            holder.holder=new GameItemHolder(holder.itemView,downloadInfo,game);
        }
        bindGameItem(holder.holder, position);
    }
    /**
     * Rebinds a row in a fixed order: re-register any unfinished download with this holder as
     * callback, choose the button label from disk and install state, attach the click listener,
     * set the list's item click handler, and finish with refreshView, which redraws from the
     * download record.
     */
    public void bindGameItem(final GameItemHolder holder, final int position){

        final DownloadManager downloadManager=DownloadManager.getInstance();

        final GameInfo game=games.get(position);
        // Bind and click paths in this adapter all look download records up by the game title, not
        // by id or package.
        final  DownloadInfo downloadInfo =downloadManager.getDownloadInfo(game.getTitle());
        holder.game=game;
        holder.updateDownloadInfo(downloadInfo);
        if(downloadInfo!=null){
            // State values below FINISHED's count as unfinished; such a download is handed back to
            // addDownload with this holder, so its progress callbacks reach the row now showing
            // the game.
            if(downloadInfo.getState().getValue()< DownloadState.FINISHED.getValue()){
                try {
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
                            downloadInfo.isAutoRename(),
                            holder);
                } catch (DbException e) {
                    // A failure to re-add is reported only by a toast; the rest of the row is
                    // still bound.
                    ToastUtils.showShortToastOnActivity(activity.getString(R.string.download_add_error));
                }
            }
        }


        if(downloadInfo!=null) {
            // Same formula startDownload uses for the save path of new downloads.
            String apkname = AppConfig.downloadDir+ downloadInfo.getPackageName()+".apk";
            // Label order: a file on disk gives the install label, else an installed package gives
            // the open label, else the download label; refreshView at the end overwrites this text
            // whenever the record's state sets its own.
            if (FileUtils.fileExists(apkname)){
                holder.installButton.setButtonText("安  装");
            }else {
                if (PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())){
                    holder.installButton.setButtonText("打  开");
                }else  if (!FileUtils.fileExists(apkname)&&!PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())) {
                    holder.installButton.setButtonText("下  载");
                }
            }

            // A listener is attached unless the package is both installed and its apk still on
            // disk; for example, an installed game whose apk was deleted still gets one.
            if (!(PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName()) && FileUtils.fileExists(apkname))) {
                holder.installButton.setOnClickListener(new DownloadClickListener(game, holder.installButton, holder));
            }
        }else {
            // With no record, the same label rules run on the game's own package name instead of
            // the record's.
            String apkname = AppConfig.downloadDir + game.getPackage_name()+".apk";
            if (FileUtils.fileExists(apkname)){
                holder.installButton.setButtonText("安  装");
            }else {
                if (PackageChecker.isPackageInstalled(activity,game.getPackage_name())){
                    holder.installButton.setButtonText("打  开");
                }else  if (!FileUtils.fileExists(apkname)&&!PackageChecker.isPackageInstalled(activity,game.getPackage_name())) {
                    holder.installButton.setButtonText("下  载");
                }
            }

        }

        // Runs for every row, with or without a record, so a row with a record can get its
        // listener set a second time here, which replaces the first.
        String apkname = AppConfig.downloadDir + game.getPackage_name()+".apk";
        if (!(PackageChecker.isPackageInstalled(activity,game.getPackage_name()))||!(FileUtils.fileExists(apkname))){
            holder.installButton.setOnClickListener(new DownloadClickListener(game,holder.installButton,holder));
        }

        // The handler is set on the whole list on each bind and reads the game at the clicked
        // position when the click happens, so it does not depend on which row was bound last.
        recyclerView.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.e_2(){

            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {
                GameInfo game = games.get(position);
                if (playStatsEnabled)
                    EventTracker.track("allplaygame", String.valueOf(game.getId()), "", game.getTitle());

                Intent intent = new Intent();
                intent.setClass(activity, GameDetailInfoActivity.class);
                // The detail screen receives only the game id, under this extra key.
                intent.putExtra("com.quabevik.appstore.GAME_ID", game.getId());
                activity.startActivity(intent);
            }
        });


        // Every row but the last shows matrixView; the last hides it with INVISIBLE, which still
        // keeps its layout space.
        if (position!=getItemCount()-1){
            holder.matrixView.setVisibility(View.VISIBLE);

        } else {
            holder.matrixView.setVisibility(View.INVISIBLE);

        }
        // Runs last so the state-driven text and progress take precedence over the labels set
        // above.
        holder.refreshView();

    }
    /**
     * Decides the button action from the download record at click time, not bind time, so state
     * changes since the row was bound are seen.
     */
    class DownloadClickListener implements View.OnClickListener {

        private GameInfo game;

        private GameItemHolder holder;

        DownloadClickListener(GameInfo game, DownloadButton btn, GameItemHolder holder) {
            this.game = game;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            final DownloadManager downloadManager= DownloadManager.getInstance();
            DownloadInfo downloadInfo=downloadManager.getDownloadInfo(game.getTitle());
            if (downloadInfo != null) {
                // A finished record leads to open, install or a fresh download, depending on
                // whether the package is installed and whether the apk at the derived path still
                // exists.
                if (downloadInfo.getState() == DownloadState.FINISHED) {
                    String apkname = AppConfig.downloadDir + downloadInfo.getPackageName()+".apk";
                    if (PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())){
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity, in which case the click does nothing.
                        Intent i= activity.getPackageManager().getLaunchIntentForPackage(downloadInfo.getPackageName());
                        if (i != null)
                            activity.startActivity(i);
                    }else{
                        if (!PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())&&FileUtils.fileExists(apkname)){
                            // Installs from the record's own save path, while existence was
                            // checked at the derived path; for downloads created by startDownload
                            // the two paths are the same.
                            Intent intent= ApkInstallUtil.getInstallIntent(activity,downloadInfo.getFileSavePath());
                            activity.startActivity(intent);
                        }else if (!FileUtils.fileExists(apkname)&&!PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())){
                            // Neither installed nor on disk, so the game is fetched again as a new
                            // download (isRestart false).
                            startDownload(game.getId(),game,holder,false,holder.installButton);
                        }
                    }

                }

                else if (downloadInfo.getState() == DownloadState.STARTED) {
                    // A running download is stopped by a click; a record in WAITING or STOPPED
                    // state is re-added on a later click.
                    downloadManager.stopDownload(downloadInfo);
                }
                else if (downloadInfo.getState() == DownloadState.ERROR) {
                    try {
                        // A failed download asks the server for a fresh URL and reuses the
                        // existing record (isRestart true).
                        startDownload(game.getId(),game,holder,true,holder.installButton);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STOPPED) {
                    try {
                        // Waiting or stopped downloads are re-added with their stored fields and
                        // this row's holder as callback, without fetching a new URL.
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
                                downloadInfo.isAutoRename(),
                                holder);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                // No record yet means a first download, which needs the URL from the server.
                startDownload(game.getId(),game,holder,false,holder.installButton);
            }
        }
    }

    /**
     * Holds a row's views and its current game and serves as that row's download callback; each
     * callback below only calls refreshView, so the row is redrawn from the stored record rather
     * than from the callback's arguments.
     */
    class GameItemHolder extends BaseDownloadCallback {


        TextView titleView;
        ImageView poster;
        RatingBar ratingBar;
        DownloadButton installButton;
        /**
         * Replaced on each bind by bindGameItem; refreshView reads it to find the record by title.
         */
        GameInfo game;
        TextView matrixView;

        public GameItemHolder(View itemView, DownloadInfo downloadInfo,GameInfo game) {
            super(itemView, downloadInfo);
            downloadManager= DownloadManager.getInstance();
            DownloadInfo downloadInfo1=downloadManager.getDownloadInfo(game.getPackage_name());

            poster = (ImageView) itemView.findViewById(R.id.poster);
            titleView = (TextView) itemView.findViewById(R.id.title);
            TextView introView = (TextView) itemView.findViewById(R.id.describe);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            installButton = (DownloadButton) itemView.findViewById(R.id.game_install_btn);
            matrixView=(TextView) itemView.findViewById(R.id.v_matrix);
            this.game=game;
        }

        /**
         * Sets title, rating and icon, then drives the button from the record: progress and state
         * are set first, text depends on state, and with no record it shows the download-first
         * text with progress 0.
         */
        public void refreshView(){
            DownloadManager downloadManager=DownloadManager.getInstance();
            if(game!=null) {
                titleView.setText(game.getTitle());
                ratingBar.setRating( game.getStar());
                ImageLoader.getInstance().displayImage(game.getIcon(), poster);
                DownloadInfo downloadInfo =downloadManager.getDownloadInfo(game.getTitle());
                if (downloadInfo != null) {
                    DownloadState state = downloadInfo.getState();
                    installButton.setProgress(downloadInfo.getProgress());
                    installButton.setDownloadState(state);
                    switch (state) {
                        case WAITING:
                            installButton.setButtonText(R.string.download_state_waiting);
                            break;
                        case STARTED:
                            installButton.setProgress(downloadInfo.getProgress());
                            // For example, a progress of 42 shows the text 42%.
                            installButton.setButtonText(downloadInfo.getProgress() + "%");
                            break;
                        case ERROR:
                            installButton.setButtonText("重新下载");
                            break;
                        case STOPPED:
                            installButton.setButtonText("已暂停");
                            break;
                        case FINISHED:
                            // FINISHED rows get a listener here even when bindGameItem attached
                            // none.
                            installButton.setOnClickListener(new DownloadClickListener(game, installButton, this));
                            String apkname = AppConfig.downloadDir + downloadInfo.getPackageName()+".apk";
                            if (PackageChecker.isPackageInstalled(activity,downloadInfo.getPackageName())){
                                installButton.setButtonText(R.string.download_state_open_game);
                                installButton.setProgress(0);
                            }else{
                                // When the package is not installed and the apk is gone, the text
                                // chosen earlier in bindGameItem stays.
                                if (FileUtils.fileExists(apkname)){
                                    installButton.setButtonText(R.string.download_state_game_install);
                                    installButton.setProgress(0);
                                }
                            }
                            break;
                    }
                } else {
                    installButton.setButtonText(R.string.download_state_download_first);
                    installButton.setProgress(0);
                }

            }

        }

        @Override
        public void onSuccess(File file) {
            refreshView();
        }

        @Override
        public void onLoading(long total, long current) {
            refreshView();
        }

        @Override
        public void onStarted() {
            this.refreshView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refreshView();
        }

        @Override
        public void onWaiting() {
            refreshView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshView();
        }
    }

    /**
     * Plain RecyclerView holder; its GameItemHolder is attached in onBindViewHolder and lives as
     * long as the view.
     */
    class GameResultViewHolder extends RecyclerView.ViewHolder   {


        GameItemHolder holder;

        public GameResultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Requests the download URL for the given id, then either restarts the existing record with
     * that URL or creates a new download bound to the holder; onFailure only defers to the base
     * callback.
     */
    private void startDownload(int id, final GameInfo game,final GameItemHolder holder,final boolean isRestart,DownloadButton btn) {


        RequestParams params= ApiParams.createParams("getdownloadurl");
        // type is sent as the fixed value "1"; user_id is sent empty when no user is logged in.
        params.addFormDataPart("type","1");
        params.addFormDataPart("id",id);

        User user = UserManager.getCurrentUser();
        if(user!=null) {
            params.addFormDataPart("user_id",user.getUser_id());
        }else {
            params.addFormDataPart("user_id","");
        }

        HttpRequest.get("https://api.store.example/vrworldapi/api/v1/content/getdownloadurl",params,new BaseHttpRequestCallback(){


            @Override
            protected void onSuccess(Object data) {

                downloadManager=DownloadManager.getInstance();
                DownloadInfo downloadInfo =downloadManager.getDownloadInfo(game.getTitle());
                // The response text is parsed into DownLoadAddress, whose data field is used as
                // the download URL.
                DownLoadAddress downLoadAddress= JsonUtils.fromJson2(data.toString(),DownLoadAddress.class);
                if(isRestart){

                    // Restart path: the stored record gets the new URL and is saved with
                    // db.update, then re-added with its stored fields and this holder as callback.
                    downloadInfo.setUrl(downLoadAddress.getData());
                    DbManager db = DownloadManager.getDbManager();
                    try {
                        db.update(downloadInfo);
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
                                downloadInfo.isAutoRename(),
                                holder);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // Same path formula that bindGameItem and onClick use for their file
                        // checks.
                        String savePath =  AppConfig.downloadDir + game.getPackage_name()+".apk";
                        // New downloads use the title as both file name and label, file type apk,
                        // the game id as a string, auto resume on and auto rename off.
                        downloadManager.addDownload(game.getTitle(),"apk", "0",game.getPackage_name(),game.getIcon(), downLoadAddress.getData(),game.getTitle(),savePath,game.getId() + "", "0",true,false, holder);
                        DownloadInfo downloadInfo1=downloadManager.getDownloadInfo(game.getTitle());
                        DbManager db2 = DownloadManager.getDbManager();
                        // The record just added is fetched back by title and written to the
                        // database.
                        db2.update(downloadInfo1);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

            }
        });


    }

    public void setPlayStatsEnabled(boolean playStatsEnabled) {
        this.playStatsEnabled = playStatsEnabled;
    }

    @Override
    public int getItemCount() {
        return  games.size();
    }

    @Override
    public GameResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only for layout params.
        return new GameResultViewHolder(inflater.inflate(R.layout.item_gameresult,viewGroup,false));
    }

}
