/*
 * Shows game-package entries as rows with icon, title, price, award text and rating; both the row
 * and its button open the detail screen for the entry's rel_id. getView inflates or reuses a row
 * and gives its PackageViewHolder the DownloadInfo found by the entry's title. bindView fills the
 * row from that entry. The holder is a download callback whose events update the label and
 * progress bar from its DownloadInfo and open the installer when a download succeeds. The holder's
 * own onClick is empty, since bindView gives the button a separate listener.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.db.BaseDownloadCallback;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.util.ApkInstallUtil;
import app.util.ImageDisplayHelper;
import app.util.Logger;
import app.util.UserManager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PackageDataBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;

import base.AdapterHost;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.Callback;

public class PackageGameAdapter extends BaseListAdapter<PackageDataBean.GamePackageListBean> {

	/**
	 * Supplies the Context for starting activities and the installer; release sets it to null.
	 */
	private AdapterHost host6;
	private DownloadManager downloadManager;
	private DbManager dbManager;
	/**
	 * Fixed pool of 20 threads, shut down in release.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(20);

	/**
	 * Passes host and list to BaseListAdapter and caches the host and the download singletons.
	 */
	public PackageGameAdapter(AdapterHost host, List<PackageDataBean.GamePackageListBean> datas, String title) {
		super(host,datas);
		host6 = host;
		downloadManager = DownloadManager.getInstance();
		dbManager = DownloadManager.getDbManager();
		User mCurrentUser = UserManager.getCurrentUser();

	}

	/**
	 * Holds one row's views and current entry, and receives download events for the inherited
	 * downloadInfo.
	 */
	class PackageViewHolder extends BaseDownloadCallback implements View.OnClickListener{

		View itemView;
		PackageDataBean.GamePackageListBean bean;
		ImageView iconView;
		TextView titleView;
		TextView priceView;
		TextView durationView;
		RatingBar ratingBar;

		Button downloadButton;
		ProgressBar progressBar;
		TextView installFlag;

		public PackageViewHolder(View itemView, DownloadInfo downloadInfo, PackageDataBean.GamePackageListBean bean) {
			super(itemView, downloadInfo);
			this.itemView = itemView;
			this.bean = bean;
			iconView = (ImageView) itemView.findViewById(R.id.iv_gameicon);
			titleView = (TextView) itemView.findViewById(R.id.tv_gamename);
			ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);

			downloadButton = (Button) itemView.findViewById(R.id.btn_download);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloadbar);
			installFlag = (TextView) itemView.findViewById(R.id.tv_install_flag);
			ImageView tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
			priceView = (TextView) itemView.findViewById(R.id.game_price);
			durationView = (TextView) itemView.findViewById(R.id.game_duration_tv);

			// Progress is written as a percentage, so the bar's max is 100.
			progressBar.setMax(100);
		}
		/**
		 * Empty: bindView gives the button its own listener instead of this holder.
		 */
		@Override
		public void onClick(View view) {}

		/**
		 * With no DownloadInfo yet, this call only looks one up by title. Otherwise the bar gets
		 * the stored progress and each state maps to a label; FINISHED also reports completion to
		 * the manager.
		 */
		void refreshState() {
			if (downloadInfo == null) {
				downloadInfo = downloadManager.getDownloadInfo(bean.getTitle());
			} else {
				try {
					DownloadState state = downloadInfo.getState();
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
							downloadManager.finishDownload(downloadInfo);
							installFlag.setText(R.string.download_state_game_install);
							// A finished download always shows a full bar, whatever progress was
							// stored.
							progressBar.setProgress(100);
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
		 * Each download event logs its name and refreshes the label and bar; the event arguments
		 * are not read.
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
				Intent intent = ApkInstallUtil.getInstallIntent(host6.getContext(),downloadInfo.getFileSavePath());
				host6.getContext().startActivity(intent);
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
	 * Fills the row for the entry at pos; the row and its button both open the detail screen for
	 * rel_id.
	 */
	public void bindView(PackageViewHolder holder, final int pos){
		final PackageDataBean.GamePackageListBean item = items.get(pos);

		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.getTitle());

		// With no entry for this title, the bar is left unchanged, so a reused row keeps its
		// previous progress.
		if(downloadInfo!=null){
			holder.progressBar.setProgress(downloadInfo.getProgress());
		}

		ImageDisplayHelper.displayCornerWithListener(item.getIcon(), holder.iconView);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(host6.getContext(), GameDetailInfoActivity.class);
				intent.putExtra("com.quabevik.appstore.GAME_ID", item.getRel_id());
				intent.putExtra("com.quabevik.appstore.RELATE_TYPE",false);
				host6.getContext().startActivity(intent);
			}
		});

		holder.titleView.setText(item.getTitle());

		// The vrcoin amount followed by a fixed currency suffix.
		holder.priceView.setText(item.getVrcoin()+"VR币");

		holder.durationView.setText(item.getAword());

		// A star value of 0 leaves the rating unchanged, so a reused row keeps its previous
		// rating.
		if (item.getStar() != 0) {
			float anInt = Float.parseFloat("" + item.getStar());
			holder.ratingBar.setRating(anInt);
		}

			// Every bind restores full opacity and resets the label to fixed text.
			holder.downloadButton.setAlpha(1.0f);
			holder.installFlag.setText("查看");
		// The button does the same as a row tap: it opens the detail screen with RELATE_TYPE
		// false.
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(host6.getContext(), GameDetailInfoActivity.class);
				intent.putExtra("com.quabevik.appstore.GAME_ID", item.getRel_id());
				intent.putExtra("com.quabevik.appstore.RELATE_TYPE",false);
				host6.getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Builds a holder with the entry's DownloadInfo looked up by title, which is null when there
	 * is none.
	 */
	public PackageViewHolder createViewHolder(int pos, View convertView, ViewGroup parent) {
		PackageDataBean.GamePackageListBean item = items.get(pos);
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.getTitle());

		return new PackageViewHolder(convertView, downloadInfo, item);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		PackageDataBean.GamePackageListBean data = items.get(pos);
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(data.getTitle());
		PackageViewHolder holder;
		if (convertView == null) {
			// The item_package_game layout is inflated only for new rows; the holder is stored as
			// the view tag for reuse.
			convertView = inflater.inflate(R.layout.item_package_game, null);
			holder = createViewHolder(pos, convertView, parent);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
			// A reused row gets this position's DownloadInfo, and its bean is replaced before
			// binding.
			holder.updateDownloadInfo(downloadInfo);
		}
		holder.bean = data;

		bindView(holder, pos);
		return convertView;
	}

	/**
	 * Shuts the pool down, clears the host and asks the shared manager to stop all downloads.
	 */
	public void release(){
		executor.shutdownNow();
		host6 = null;
		if(downloadManager!=null)
			downloadManager.stopAllDownloads();
	}
}
