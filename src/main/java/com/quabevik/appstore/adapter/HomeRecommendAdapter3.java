/*
 * Shows home recommendation entries as rows with icon, tag, title and rating, and lets each row's
 * button launch, install or download the game. getView inflates or reuses a row, gives the tagged
 * HomeViewHolder the DownloadInfo found by the item's title, and then bindView fills the row. A
 * button tap runs HomeViewHolder.onClick, which either opens the game or calls doDownload.
 * doDownload asks the server for an address through fetchDownloadUrl, and that method's success
 * passes the address to startDownload, which queues it with the shared DownloadManager. The holder
 * is also the download callback, so each download event runs refreshState to update the status
 * label.
 */
package com.quabevik.appstore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.quabevik.appstore.domain.DownLoadAddress;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.TagBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.AppConfig;
import base.AdapterHost;
import callback.ResponseCallback;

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

public class HomeRecommendAdapter3 extends BaseListAdapter<HomeRecommendBean>{

	/**
	 * Supplies the Context for string resources, toasts and starting activities; release sets it
	 * to null.
	 */
	private AdapterHost host5;
	/**
	 * Kept in a field so the confirm listener created in onClick can dismiss the same dialog after
	 * starting the download.
	 */
	private Dialog dialog;

	/**
	 * Shared download manager singleton; startDownload reads the singleton again before queuing.
	 */
	private DownloadManager downloadManager;
	/**
	 * Used by the ERROR branch of doDownload to save a refreshed download URL.
	 */
	private DbManager dbManager;
	/**
	 * Fixed pool of 20 threads, shut down in release.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(20);

	/**
	 * Passes host and list to BaseListAdapter, which provides the items list and inflater used
	 * below, and caches the host and the download singletons.
	 */
	public HomeRecommendAdapter3(AdapterHost host, List<HomeRecommendBean> datas, String title) {
		super(host,datas);
		host5 = host;
		downloadManager = DownloadManager.getInstance();
		dbManager = DownloadManager.getDbManager();
		User mCurrentUser = UserManager.getCurrentUser();

	}
	/**
	 * Holds one row's views and its current item, and is both the download button's click listener
	 * and the BaseDownloadCallback for the row's inherited downloadInfo.
	 */
	class HomeViewHolder extends BaseDownloadCallback implements View.OnClickListener{

		private View itemView;
		/**
		 * getView replaces this on every bind, so clicks and download actions use the item
		 * currently shown in the row.
		 */
		private HomeRecommendBean bean;
		private ImageView iconView;
		private TextView titleView;
		private RatingBar ratingBar;

		private Button downloadButton;
		private ProgressBar progressBar;
		private TextView installFlag;
		private ImageView tagIcon;

		public HomeViewHolder(View itemView, DownloadInfo downloadInfo, HomeRecommendBean bean) {
			super(itemView, downloadInfo);
			this.itemView = itemView;
			this.bean = bean;
			iconView = (ImageView) itemView.findViewById(R.id.iv_gameicon);
			titleView = (TextView) itemView.findViewById(R.id.tv_gamename);
			ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);

			downloadButton = (Button) itemView.findViewById(R.id.btn_download);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloadbar);
			installFlag = (TextView) itemView.findViewById(R.id.tv_install_flag);
			tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);

			// DownloadInfo progress is written straight into this bar, so values are treated as
			// percentages out of 100.
			progressBar.setMax(100);
		}
		@Override
		public void onClick(View view) {
			// Without game data there is nothing to launch or download, so a toast is shown and
			// the tap ends here.
			if(bean.getGame()==null) {
				ToastUtils.showShortToastOnActivity("内容错误");
				return;
			}
			// The status label doubles as the state: only when it shows the installed string does
			// a tap open the game; any other text goes to the download path.
			if (installFlag.getText().toString().equals(host5.getContext().getString(R.string.download_state_game_installed))) {
				//开启游戏
				if (bean.getGame().getSystem_type() == 3) {
					// System type 3 entries are web games: they open in H5InviteWebActivity with
					// the trimmed down_url, or the literal "404" when there is no URL.
					Intent intent = new Intent();
					intent.setClass(host5.getContext(), H5InviteWebActivity.class);
					if (bean.getGame().getDown_url() != null) {
						intent.putExtra("com.quabevik.appstore.BRANCH_URL", bean.getGame().getDown_url().trim());
					} else {
						intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
					}
					host5.getContext().startActivity(intent);
				} else if (bean.getGame().getPackage_name() != null) {
					// Native games start through the package manager's launch intent; a null
					// intent (no launchable activity for that package) is ignored.
					Intent intent = host5.getContext().getPackageManager().getLaunchIntentForPackage(bean.getGame().getPackage_name());
					if (intent != null)
						host5.getContext().startActivity(intent);
				}

			} else{
				//下载
				String filePath =AppConfig.downloadDir+ bean.getGame().getPackage_name() + ".apk";
				// The APK path is downloadDir + package name + ".apk", the same path startDownload
				// saves to, so a finished download is found here and installed instead of fetched
				// again.
				if (!FileUtils.fileExists(filePath)) {
					// 下载
					if (!NetworkUtils.isNetworkAvailable(host5.getContext())) {
						// With no network only a toast is shown and nothing is queued.
						ToastUtils.showShortToast(host5.getContext(), host5.getContext().getString(R.string.common_no_network));
					} else if (NetworkUtils.isWifiConnected(host5.getContext())) {
						// On Wi-Fi the download starts at once.
						doDownload();
					} else if (NetworkUtils.isWifiDownloadAllowed(host5.getContext())) {
						// Off Wi-Fi, when isWifiDownloadAllowed returns true, a two-button dialog
						// asks first; its confirm listener starts the download and then dismisses
						// the stored dialog.
						dialog = DialogUtils.showDoubleButtonDialog(host5.getContext(), host5.getContext().getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// 继续下载
								doDownload();
								dialog.dismiss();
							}
						}, true);
						dialog.show();
					} else {
						// Off Wi-Fi with that check false, the download starts without asking.
						doDownload();
					}


				} else {
					if(!installFlag.getText().toString().equals(host5.getContext().getString(R.string.download_state_game_installed))) {
						//安装
						try {
							// The host is cast to Context here, so the host must itself be a
							// Context; a failed cast or intent build is caught and only printed.
							Intent intent = ApkInstallUtil.getInstallIntent((Context) host5, filePath);

							host5.getContext().startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
        /**
         * isRequest true registers a new entry keyed by the item title, with the fetched URL, the
         * package-based save path, ref_id and type as strings, auto-resume on, auto-rename off,
         * and this holder as callback. isRequest false re-queues the holder's existing
         * DownloadInfo from its stored fields, first storing the fetched URL when it has none.
         */
        private void startDownload(boolean isRequest,String url) {
            downloadManager = DownloadManager.getInstance();
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(bean.getTitle());
            if(isRequest) {
                // Same path scheme that onClick checks, so the next tap after completion installs
                // this file.
                String savePath = AppConfig.downloadDir + bean.getGame().getPackage_name() + ".apk";
                try {
					//ref_id, type
                    DownloadManager.getInstance().addDownload(bean.getTitle(), "apk", "0", bean.getGame().getPackage_name(), bean.getPic(), url, bean.getTitle(), savePath, ""+bean.getRef_id(), ""+bean.getType(), true, false, this);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // The URL is only filled in when the stored entry lacks one; an existing URL
                    // is kept and the fetched one is not used.
                    if (this.downloadInfo.getUrl() == null) {
                        try {
                            DbManager dbManager = DownloadManager.getDbManager();

                            // The fetched URL is written to the entry looked up by title at the
                            // top of this method and saved through the database manager.
                            downloadInfo.setUrl(url);

                            dbManager.update(downloadInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // Re-queues with every field already stored on this holder's DownloadInfo and
                    // this holder as callback.
                    downloadManager.addDownload(
                            this.downloadInfo.getFileName(),
                            this.downloadInfo.getFileType(),
                            this.downloadInfo.getScreenType(),
                            this.downloadInfo.getPackageName(),
                            this.downloadInfo.getIconUrl(),
                            this.downloadInfo.getUrl(),
                            this.downloadInfo.getLabel(),
                            this.downloadInfo.getFileSavePath(),
							this.downloadInfo.getGameOrVideoId(),
							this.downloadInfo.getDownloadType(),
                            this.downloadInfo.isAutoResume(),
                            this.downloadInfo.isAutoRename(),
                            this);
                } catch (DbException e) {
                    e.printStackTrace();
                    // A database error while re-queuing is shown as a failed download: toast plus
                    // the retry label.
                    onDownloadFailed();
                }
            }
        }





		/**
		 * Picks the action from the current DownloadInfo: none starts a fresh download; FINISHED
		 * installs the APK, or launches the app if its package is installed; WAITING or STARTED
		 * pauses; ERROR fetches and saves a new URL, then starts a fresh download; any other
		 * state, such as STOPPED, re-queues the existing entry.
		 */
		private void doDownload() {
			downloadButton.setBackgroundResource(R.color.transparent);
			if (downloadInfo == null) {
				// The label changes to downloading before the address request returns.
				installFlag.setText(R.string.download_state_downloading);
				try {
           			// true makes startDownload register a new entry rather than re-queue an
           			// existing one.
           			fetchDownloadUrl(true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (downloadInfo.getState() == DownloadState.FINISHED) {
				//检测是否安装
				//查看包名
				if (!PackageChecker.isPackageInstalled(host5.getContext(), downloadInfo.getPackageName())) {
					// The finished file is installed from the saved path stored on the entry, not
					// from the path rebuilt in onClick.
					try {
						Intent intent = ApkInstallUtil.getInstallIntent((Context) host5, downloadInfo.getFileSavePath());
						host5.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = host5.getContext().getPackageManager().getLaunchIntentForPackage(downloadInfo.getPackageName());
					if (intent != null)
						host5.getContext().startActivity(intent);
				}
			} else if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STARTED) {
				// 等待下载或正在下载时暂停下载
				downloadManager.stopDownload(downloadInfo);
				// After stopping, the label shows paused, so the next tap falls to the final
				// branch and resumes.
				installFlag.setText(R.string.download_state_pausing);
			} else if (downloadInfo != null && downloadInfo.getState() == DownloadState.ERROR) {
				// For an ERROR entry, the stored URL is replaced first: the request sends the
				// entry's stored id with type "1".
				RequestParams f_p = ApiParams.createParams("getdownloadurl");
				f_p.addFormDataPart("id",downloadInfo.getGameOrVideoId());
				f_p.addFormDataPart("type","1");
				HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl",f_p,new ResponseCallback<StringResponse>(){

					@Override
					public void onSuccess(StringResponse object) {
						// The data field of the response is taken as the new download URL.
						String mNewDownloadUrl = object.getData();
						Logger.error("mNewDownloadUrl=="+mNewDownloadUrl);
						try {
						    // The new URL is saved before any retry, so a re-queue of the stored
						    // entry sees it.
						    downloadInfo.setUrl(mNewDownloadUrl);
							dbManager.update(downloadInfo);
							installFlag.setText(R.string.download_state_downloading);
							progressBar.setProgress(downloadInfo.getProgress());
							// After saving, the fresh path runs: fetchDownloadUrl(true) requests
							// an address once more and then calls startDownload with isRequest
							// true.
							fetchDownloadUrl(true);
						} catch (Exception e) {
							e.printStackTrace();
							onDownloadFailed();
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
						// A failed address request ends in the failed-download toast and retry
						// label.
						onDownloadFailed();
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
				// Remaining states re-queue: the bar shows the stored progress and isRequest false
				// makes startDownload reuse the existing entry.
				progressBar.setProgress(downloadInfo.getProgress());
				installFlag.setText(R.string.download_state_downloading);
				fetchDownloadUrl(false);
			}
		}

		/**
		 * Sends type "1", the current user's id (an empty string when nobody is logged in) and the
		 * item's ref_id. A reply that parses into DownLoadAddress sends its data to startDownload
		 * with the same isRequest value. A null parse result sends the same request again, and
		 * this repeats until a reply parses. A failed request goes no further than the base
		 * callback.
		 */
		private void fetchDownloadUrl(boolean isRequest) {
			RequestParams requestParams = ApiParams.createParams("getdownloadurl");
			requestParams.addFormDataPart("type", "1");
			User mCurrentUser = UserManager.getCurrentUser();
			if(mCurrentUser!=null)
				requestParams.addFormDataPart("user_id", mCurrentUser.getUser_id());
			else
				requestParams.addFormDataPart("user_id", "");
			requestParams.addFormDataPart("id", bean.getRef_id());
			HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getdownloadurl", requestParams, new BaseHttpRequestCallback() {

				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
				}

				@Override
				protected void onSuccess(Object t) {
					DownLoadAddress downLoadAddressBean = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
					if (downLoadAddressBean != null)
						startDownload(isRequest,downLoadAddressBean.getData());// 取得apk下载地址后请求下载.
					else
						fetchDownloadUrl(isRequest);// 递归等待返回下载地址.
				}
			});
		}
		/**
		 * Toast plus retry label; the retry text is not the installed string, so the next tap
		 * takes the download path again.
		 */
		private void onDownloadFailed() {
			ToastUtils.showShortToastOnActivity(host5.getContext().getString(R.string.download_state_download_failed));
			installFlag.setText(R.string.download_state_retry);
		}

		/**
		 * With no DownloadInfo yet, this call only looks one up by title and leaves the label
		 * unchanged; the next event shows its state. Otherwise each state maps to a label, and
		 * FINISHED also reports completion to the manager.
		 */
		void refreshState() {
			if (downloadInfo == null) {
				downloadInfo = downloadManager.getDownloadInfo(bean.getTitle());
			} else {
				try {
					DownloadState state = downloadInfo.getState();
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
							// Runs each time a FINISHED state is refreshed, not just once.
							downloadManager.finishDownload(downloadInfo);
							installFlag.setText(R.string.download_state_game_install);
							break;
						case ERROR:
							installFlag.setText(R.string.download_state_retry);
							break;
						// Any state not listed above is shown as paused.
						default:
							installFlag.setText(R.string.download_state_pausing);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Each download event logs its name and refreshes the label; the event arguments are not
		 * read.
		 */
		@Override
		public void onCancelled(Callback.CancelledException cex) {
			Logger.debug("onCancelled");
			refreshState();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger.debug("onError");
			refreshState();
		}

		/**
		 * total and current are ignored here; this holder updates only the label, not the progress
		 * bar.
		 */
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

		@Override
		public void onSuccess(File result) {
			Logger.debug("onSuccess");
			refreshState();
			try {
				Intent intent = ApkInstallUtil.getInstallIntent((Context) host5,downloadInfo.getFileSavePath());
				host5.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWaiting() {
			Logger.debug("onWaiting");
			refreshState();
		}

	}


	/**
	 * Fills a reused or new row for the item at pos. Icon, tag, title and rating come from the
	 * item. The row opens a detail or web page, and the button goes to the holder's onClick.
	 */
	public void bindView(HomeViewHolder holder,final int pos){
		final HomeRecommendBean item = items.get(pos);

		downloadManager.getDownloadInfo(item.getTitle());

		ImageDisplayHelper.displayCornerWithListener(item.getPic(), holder.iconView);
		try {
			// A null game throws inside this try and is only printed, so such rows get no tag
			// icon; otherwise the first tag's icon is shown.
			if (item.getGame().getTags() != null && !item.getGame().getTags().isEmpty()) {
				ImageLoader.getInstance().displayImage(((TagBean) item.getGame().getTags().get(0)).getIcon(), holder.tagIcon);
			}


		}catch (Exception e){
			e.printStackTrace();
		}
		// Non-web games open the detail screen for ref_id with RELATE_TYPE false; system type 3
		// opens the web page with the untrimmed down_url, or "404" when there is none.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(item.getGame()==null) {
					ToastUtils.showShortToastOnActivity("内容错误");
					return;
				}
				String mWebUrl = item.getGame().getDown_url();
				if(item.getGame().getSystem_type()!=3) {
					Intent intent = new Intent(host5.getContext(), GameDetailInfoActivity.class);
					intent.putExtra("com.quabevik.appstore.GAME_ID", item.getRef_id());
					intent.putExtra("com.quabevik.appstore.RELATE_TYPE",false);
					host5.getContext().startActivity(intent);
				}else {// 打开网页
					Intent intent = new Intent();
					intent.setClass(host5.getContext(), H5InviteWebActivity.class);
					if (mWebUrl != null) {
						intent.putExtra("com.quabevik.appstore.BRANCH_URL", mWebUrl);
					} else {
						intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
					}
					host5.getContext().startActivity(intent);
				}
			}
		});

		holder.titleView.setText(item.getTitle());

		try {
			// A star value of 0 counts as unrated and is shown as 3. Otherwise the value goes
			// through a string to a float, so 4 becomes 4.0. A null game is caught and the rating
			// is left as it was.
			if (item.getGame().getStar() != 0) {
				float anInt = Float.parseFloat("" + item.getGame().getStar());
				holder.ratingBar.setRating(anInt);
			} else {
				holder.ratingBar.setRating(3);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


		// Every bind resets the label to this fixed text, replacing any download state shown
		// earlier.
		holder.installFlag.setText("查看");
		// The holder itself handles button taps, sending them to HomeViewHolder.onClick.
		holder.downloadButton.setOnClickListener(holder);
	}

	/**
	 * Builds a holder with the item's DownloadInfo looked up by title, which is null when there is
	 * no entry.
	 */
	public HomeViewHolder createViewHolder(int pos, View convertView, ViewGroup parent) {
		HomeRecommendBean item = items.get(pos);
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.getTitle());

		return new HomeViewHolder(convertView, downloadInfo, item);
	}

	/**
	 * The item title is the key for download entries, so items with the same title look up the
	 * same entry.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
        HomeRecommendBean data = items.get(pos);
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(data.getTitle());
        HomeViewHolder holder;
		if (convertView == null) {
			// The item_game layout is inflated only for new rows; the holder is stored as the view
			// tag for reuse.
			convertView = inflater.inflate(R.layout.item_game, null);
			holder = createViewHolder(pos, convertView, parent);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
			// A reused row gets this position's DownloadInfo before it is bound.
			holder.updateDownloadInfo(downloadInfo);
		}
        // The holder's bean is replaced so its click and download logic act on this position's
        // item.
        holder.bean = data;

        bindView(holder, pos);
        return convertView;
	}

	/**
	 * Shuts the pool down, clears the host and asks the shared manager to stop all downloads.
	 */
	public void release(){
		executor.shutdownNow();
		host5 = null;
		if(downloadManager!=null)
			downloadManager.stopAllDownloads();
	}
}
