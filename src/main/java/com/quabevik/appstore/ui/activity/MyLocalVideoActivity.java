/*
 * Lists the device's MP4 videos from the media store as a paged, pull-to-refresh list under a
 * storage usage bar, and starts a player for the chosen video. initWidget builds the adapter, and
 * setupListeners shows a loading dialog and starts the first loadVideos. Each load runs a
 * background query into the cursor field, which queryVideos reads and closes; names and icons are
 * then replaced from matching download records. onPostExecute merges the page into VideoAdapter
 * and advances pageOffset, the counter that refresh and load-more share. A tap goes through
 * playVideoAt, which starts the player with a known format or opens a popup to pick one.
 */
package com.quabevik.appstore.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Video;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import analytics.EventTracker;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import listener.LoadMoreListener;
import listener.OnRefreshListener;
import app.util.Logger;
import app.util.PrefsHelper;

public class MyLocalVideoActivity extends TemplateBaseActivity{

	@BindView(R.id.listViewFinal)
	ListViewFinal listViewFinal;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout ptrLayout;
	@BindView(R.id.list_empty_layout)
	LinearLayout listEmpty;
	@BindView(R.id.monery_progress)
	ProgressBar memoryProBar;
	@BindView(R.id.tv_monery)
	TextView memoryText;

	@BindView(R.id.list_empty)
	LinearLayout list_empty ;

	private VideoAdapter adapter;
	/**
	 * Written by each background load and then read and closed by queryVideos, so queryVideos must
	 * run after a query has assigned it.
	 */
	private Cursor cursor;
	private String totalSizeText;
	private String freeSizeText;
	private PopupFragment popupDialog;
	/**
	 * Row offset of the next page. It is reset to 0 on refresh and raised by pageSize after any
	 * non-empty page, and a 0 here makes onPostExecute clear the adapter first.
	 */
	private int pageOffset = 0;
	/**
	 * With 12, successive full pages start at offsets 0, 12, 24; a page shorter than this turns
	 * load-more off.
	 */
	private int pageSize = 12;

	/**
	 * Set by playVideoAt before any player start. The format popup reads it at click time, and
	 * startPlayer takes its title for tracking.
	 */
	private Video selectedVideo;
	/**
	 * Keeps the last list built by queryVideos, and that same list is returned again when the
	 * cursor is null.
	 */
	private List<Video> videoList = null;
	private Dialog loadingDialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_videos_local);
		// Binding must follow setContentView, because the bound views are looked up in the
		// inflated layout.
		ButterKnife.bind(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText(R.string.mylocal_video_aty_title);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent settingsIntent = new Intent(MyLocalVideoActivity.this,
						LocalVideoSettingsActivity.class);
				startActivity(settingsIntent);
			}
		});

		// Both empty-state views start hidden; onPostExecute decides whether listEmpty shows.
		listEmpty.setVisibility(View.GONE);
		list_empty.setVisibility(View.GONE);
		listViewFinal.setFooterDividersEnabled(false);

		listViewFinal.setNoLoadMoreHideView(true);

		// The adapter starts with an empty mutable list, because appendVideos adds nothing when
		// its list is null.
		adapter = new VideoAdapter(new ArrayList<Video>());
		listViewFinal.setAdapter(adapter);

		listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int pos = position;
				playVideoAt(pos);
			}
		});

		// Must run after the adapter is set, since it starts the first load, whose rows are
		// appended to that adapter.
		setupListeners();
	}

	private void setupListeners() {
		ptrLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout ptrFrameLayout) {
				// A zero offset makes the coming onPostExecute drop the old rows before adding
				// page one.
				pageOffset = 0;
				loadVideos();

				ptrLayout.t();
				listEmpty.setVisibility(View.GONE);
				// list_empty stays visible until the load's onPostExecute hides it.
				list_empty.setVisibility(View.VISIBLE);
			}
		});
		ptrLayout.setLastUpdateTimeRelateObject(this);
		listViewFinal.setOnLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadVideos();
			}
		});

		// The dialog is dismissed in every onPostExecute, including the first.
		loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("Loading...").setCancelable(true).create();
		loadingDialog.show();

		loadVideos();
	}

	/**
	 * Starts a new AsyncTask per call. The query runs off the UI thread, and the adapter, empty
	 * views and pageOffset are updated on the UI thread afterwards.
	 */
	private void loadVideos() {
		AsyncTask<Void, Void, List<Video>> task = new AsyncTask<Void, Void, List<Video>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected List<Video> doInBackground(Void... params) {
				List<Video> result = null;
				int result_permission = ContextCompat.checkSelfPermission(MyLocalVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Without the storage permission, the task asks for it and returns null.
				// onPostExecute treats that like an empty page and turns load-more off.
				if (result_permission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(MyLocalVideoActivity.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},110);
				} else {
					try {
						Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						// The page window goes into the URI as query parameters, and on API 26 and
						// later the offset is also added under ContentResolver.QUERY_ARG_OFFSET.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							uri = uri.buildUpon()
									.appendQueryParameter("limit",
											pageOffset + "," + pageSize)
									.appendQueryParameter(ContentResolver.QUERY_ARG_OFFSET,
											String.valueOf(pageOffset))
									.appendQueryParameter("limit",
											String.valueOf(pageSize))
									.build();
						} else {
							uri = uri.buildUpon()
									.appendQueryParameter("limit",
											pageOffset + "," + pageSize)
									.appendQueryParameter("limit",
											String.valueOf(pageSize))
									.build();
						}


						// Only rows with MIME type video/mp4 are selected, in the media store's
						// default order; the cursor goes into the field that queryVideos reads.
						cursor = getContentResolver().query(
								uri,
								null, MediaStore.Video.Media.MIME_TYPE + "=?",
								new String[]{"video/mp4"},
								MediaStore.Video.Media.DEFAULT_SORT_ORDER);

						result = queryVideos();
						if (result != null && result.size() > 0) {
							DbManager dbMgr = DownloadManager.getDbManager();
							// When a video's path matches a download record, its title and icon
							// URL are replaced by the record's label and icon. These later choose
							// the row image and feed getVideoFormat.
							for (Video video : result) {
								DownloadInfo dlInfo = DownloadManager.findByPath(
										video.getPath(), dbMgr);
								if (dlInfo != null) {
									video.setTitle(dlInfo.getLabel());
									video.setIconUrl(dlInfo.getIconUrl());
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return result;
				}
				return result;
			}

			@Override
			protected void onPostExecute(List<Video> videos) {
				super.onPostExecute(videos);

				list_empty.setVisibility(View.GONE);
				ptrLayout.t();
				listViewFinal.d();
				loadingDialog.dismiss();
				// Offset 0 means a first load or a refresh, so the old rows are cleared before
				// appending.
				if (pageOffset == 0) {
					adapter.clearVideos();
				}
				// A null page is ignored by appendVideos.
				adapter.appendVideos(videos);
				// The empty view follows the adapter's total count, not this page, so a short
				// later page never shows it.
				if (adapter.getCount() == 0) {
					listEmpty.setVisibility(View.VISIBLE);
				} else {
					listEmpty.setVisibility(View.GONE);
				}

				if (videos != null && videos.size() > 0) {
					// For example, a page of 12 keeps load-more on and moves the offset from 0 to
					// 12, while a page of 7 turns it off but still moves the offset.
					if (videos.size() < pageSize) {
						listViewFinal.setNoLoadMoreHideView(true);

						listViewFinal.setHasLoadMore(false);
					} else {
						listViewFinal.setHasLoadMore(true);
					}
					pageOffset = pageOffset + pageSize;
				} else {
					listViewFinal.setNoLoadMoreHideView(true);
					listViewFinal.setHasLoadMore(false);
				}
			}
		};
		task.execute();
	}

	private void dismissPopup() {
		if (popupDialog != null && !popupDialog.isDismissed()) {
			popupDialog.dismiss();
		}
	}

	/**
	 * The popup is built once and reused. Its listener reads selectedVideo at click time, so a
	 * later tap on another row uses the new video.
	 */
	private void showFormatPopup() {
		if (popupDialog == null) {
			View mPopupView = View.inflate(this, R.layout.pop_select_localvideo, null);
			popupDialog = PopupFragment.builder(this, getSupportFragmentManager())
					.setCancelable(true).setPanelView(mPopupView).setOnClickedIds(new int[]{R.id.tv_movie_type, R.id.tv_2d,
							R.id.tv_3d, R.id.tv_360imax, R.id.tv_360vr_v, R.id.tv_360vr_h, R.id.tvCancel})
					.setListener(new PopupFragment.PopupClickListener() {
						@Override
						public void onClick(View v) {
							// Clicks do nothing while no video is selected, including the cancel
							// button.
							if (selectedVideo != null) {
								switch (v.getId()) {
									// Opens a web page activity for a result, passing a fixed page
									// address as an extra.
									case R.id.tv_movie_type: {
										Intent intent = new Intent();
										intent.setClass(MyLocalVideoActivity.this,
												H5InviteWebActivity.class);
										intent.putExtra(
												"com.quabevik.appstore.BRANCH_URL",
												"http://res.vrstore.example/h5/formatdesc/index.html");
										startActivityForResult(intent, 0);
										break;
									}
									// The five format buttons pass codes 1 to 5 in this order, and
									// startPlayer turns code n into array index n - 1.
									case R.id.tv_2d:
										startPlayer(1, selectedVideo.getPath(),
												selectedVideo.getTitle(), selectedVideo.getIconUrl());
										break;
									case R.id.tv_3d:
										startPlayer(2, selectedVideo.getPath(),
												selectedVideo.getTitle(), selectedVideo.getIconUrl());
										break;
									case R.id.tv_360imax:
										startPlayer(3, selectedVideo.getPath(),
												selectedVideo.getTitle(), selectedVideo.getIconUrl());
										break;
									case R.id.tv_360vr_v:
										startPlayer(4, selectedVideo.getPath(),
												selectedVideo.getTitle(), selectedVideo.getIconUrl());
										break;
									case R.id.tv_360vr_h:
										startPlayer(5, selectedVideo.getPath(),
												selectedVideo.getTitle(), selectedVideo.getIconUrl());
										break;
									case R.id.tvCancel:
										dismissPopup();
										break;
								}
							}
						}
					}).build();
		}

		if (popupDialog != null) {
			popupDialog.show();
		}
	}

	/**
	 * Stores the tapped row's video for the popup and startPlayer, then picks the format from its
	 * title.
	 */
	private void playVideoAt(int position) {
		selectedVideo = adapter.getItem(position);
		String path = selectedVideo.getPath();
		int type = FileUtils.getVideoFormat(selectedVideo.getTitle());
		// A format of 0 lets the user choose in the popup; any other value goes straight to
		// startPlayer.
		if (type == 0) {
			showFormatPopup();
		} else {
			startPlayer(type, path, selectedVideo.getTitle(), selectedVideo.getIconUrl());
		}
	}

	private void startPlayer(int type, String uri, String title, String picPath) {
		// A popup still on screen is closed before the player starts.
		if (popupDialog != null && !popupDialog.isDismissed()) {
			popupDialog.dismiss();
		}
		// The type array is indexed with type - 1, so type 3 reads types[2]; type must run from 1
		// to the array length.
		String[] types = getResources().getStringArray(R.array.video_type_sort);
		// The event uses selectedVideo's title, not the title parameter; both callers set
		// selectedVideo first.
		EventTracker.track("localplay",
				selectedVideo.getTitle(), types[type - 1], selectedVideo.getTitle());
		Intent playerIntent = new Intent();
		playerIntent.setClass(MyLocalVideoActivity.this, GeleeVrPlayerActivity.class);
		// The extras tell the player that the file is local and give its format, path, title and
		// image.
		playerIntent.putExtra("videoLocal", true);
		playerIntent.putExtra("videoFormat", type);
		playerIntent.putExtra("moviePath", uri);
		playerIntent.putExtra("videoTitle", title);
		playerIntent.putExtra("picPath",
				picPath);
		startActivity(playerIntent);
	}

	// 获取剩余存储空间大小
	public long getAvailableDataSize() {
		StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = dataStat.getBlockSize();
		// getAvailableBlocks returns an int, which is widened by the long block size, so the
		// product cannot overflow an int. For example, 500,000 free blocks of 4096 bytes give
		// 2,048,000,000 bytes.
		return dataStat.getAvailableBlocks() * blockSize;
	}

	// 获取总的存储空间大小
	public long getTotalDataSize() {
		StatFs cacheStat = new StatFs(getCacheDir().getAbsolutePath());
		long blockSize = cacheStat.getBlockSize();
		// Counts every block of the filesystem that holds the cache directory, whether used or
		// free.
		return blockSize * cacheStat.getBlockCount();
	}

	@Override
	public void initData() {
		super.initData();
		// Sets the replay and size-limit preferences to true whenever "firstflag" is missing or
		// true; it is not written here.
		if (PrefsHelper.getBooleanWithDefault(AppContext.getContext(), "localvideo",
				"firstflag", true)) {
			PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "replay", true);
			PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "limitsize", true);
		}
		// 获得总空间
		totalSizeText = Formatter.formatFileSize(this, getTotalDataSize());
		// 获得可用空间
		freeSizeText = Formatter.formatFileSize(
				this, getAvailableDataSize());
		// Gives the percentage used: with 30 GB free out of 120 GB, 100 - 3000/120 = 75.
		// Multiplying before dividing keeps the integer maths exact enough. Free space is read
		// from the data directory, and the total from the cache directory's filesystem.
		memoryProBar.setProgress((int) (100 - (getAvailableDataSize() * 100)
				/ getTotalDataSize()));
		memoryText.setText("总空间 " + totalSizeText + "/剩余 " + freeSizeText);

	}

	/**
	 * Backs the list with one mutable list that appendVideos and clearVideos change in place,
	 * notifying the view after each change.
	 */
	class VideoAdapter extends BaseAdapter {
		List<Video> videos;
		/**
		 * Shared by every row and by ThumbnailLoadingListener: 16-bit bitmaps, memory and disk
		 * caching, and a plain color while loading, for an empty URI, and on failure.
		 */
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.color.color_f7f7f7) // resource or
				// drawable
				.showImageForEmptyUri(R.color.color_f7f7f7) // resource or
				// drawable
				.showImageOnFail(R.color.color_f7f7f7) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		public VideoAdapter(List<Video> videos) {
			super();
			this.videos = videos;
		}

		public void appendVideos(List<Video> videos) {
			if (this.videos != null && videos != null) {
				this.videos.addAll(videos);
				this.notifyDataSetChanged();
			}
		}

		public void clearVideos() {
			if (videos != null) {
				videos.clear();
				this.notifyDataSetChanged();
			}
		}

		/**
		 * Throws from List.get when the position lies outside the list.
		 */
		public Video getItem(int arg0) {
			return videos.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			if (videos == null) {
				return 0;
			} else {
				return videos.size();
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the view tag, so inflation and binding happen
			// only for new rows.
			if (convertView == null) {
				convertView = View.inflate(MyLocalVideoActivity.this,
						R.layout.item_video_local, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Video video = getItem(position);
			Logger.error(video.toString());
			String imgUri = video.getIconUrl();
			if (!TextUtils.isEmpty(imgUri)) {
				// The URI is stored as the image view's tag so a late result can check whether the
				// row has since been reused for another video.
				holder.ivPic.setTag(imgUri);
				ImageLoader.getInstance().displayImage(imgUri, holder.ivPic,
						displayOptions);

			} else {
				// Without an icon URL, the file itself is requested. When that load fails, the
				// listener cuts a thumbnail from the video.
				imgUri = "file://" + video.getPath();
				holder.ivPic.setTag(imgUri);
				ImageLoader.getInstance().displayImage(imgUri, holder.ivPic,
						displayOptions, new ThumbnailLoadingListener(video,
								holder.ivPic, imgUri, displayOptions));

			}

			holder.tvName.setText(video.getTitle());
			String sizeStr = Formatter.formatFileSize(
					getContext(), video.getSize());
			holder.tvSize.setText(sizeStr);
			// The play button takes the same path as tapping the row.
			holder.tvPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					playVideoAt(position);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds the ImageView weakly, so a pending thumbnail task does not keep a discarded row alive;
	 * each method checks that the view still exists.
	 */
	static class ThumbnailLoadingListener implements ImageLoadingListener {
		private WeakReference<ImageView> imageRef;
		private String imageUri;
		private DisplayImageOptions displayOptions;
		private Video video;

		public ThumbnailLoadingListener(Video video, ImageView image,
				String imageUri, DisplayImageOptions options) {
			this.video = video;
			this.imageRef = new WeakReference<ImageView>(image);
			this.imageUri = imageUri;
			this.displayOptions = options;
		}

		/**
		 * Is called when image loading task was started
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		/**
		 * when exception
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					Bitmap thumbnail = null;
					try {
						String filePath = video.getPath();
						// Builds a small thumbnail from the video file on the background thread.
						thumbnail = ThumbnailUtils.createVideoThumbnail(
								filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
						// The memory cache key needs a target size taken from the view, with 300
						// by 300 as the fallback. The entry is therefore cached in memory only
						// while the view is alive.
						if (imageRef != null && imageRef.get() != null) {
							ImageViewAware imageViewAware = new ImageViewAware(
									imageRef.get());
							ImageSize s = ImageSizeUtils
									.defineTargetSizeForView(
											imageViewAware, new ImageSize(
													300, 300));
							String memoryCacheKey = MemoryCacheUtils
									.generateKey(ThumbnailLoadingListener.this.imageUri, s);
							//缓存到内存当中
							ImageLoader.getInstance().getMemoryCache().put(
									memoryCacheKey, thumbnail);
						}
						//缓存到磁盘当中
						ImageLoader.getInstance().getDiskCache()
								.save(ThumbnailLoadingListener.this.imageUri, thumbnail);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returns the thumbnail even when it is null or caching failed; showBitmap
					// logs a missing bitmap.
					return thumbnail;
				}

				/**
				 * Runs on the UI thread after doInBackground
				 * @param bitmap The result of the operation doInBackground
				 */
				@Override
				protected void onPostExecute(Bitmap bitmap) {
					super.onPostExecute(bitmap);
					// Runs on the UI thread, so showBitmap can touch the view.
					showBitmap(bitmap);
				}
			}.execute();
		}

		/**
		 * when image has already loaded
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
		                              Bitmap loadedImage) {
			try {
				showBitmap(loadedImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * when call ImageLoader.cancelDisplayTask(String imageUri)
		 */
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		private void showBitmap(Bitmap bitmap) {
			// Does nothing when the view has been collected.
			ImageView image = imageRef.get();
			if (image != null) {
				if (bitmap != null && !bitmap.isRecycled()) {
					final Object linaV = image.getTag();
					// The bitmap is shown only if the view's tag still equals this URI, so a
					// recycled row does not get another video's image.
					if (this.imageUri.equals(linaV)) {
						image.setImageBitmap(bitmap);
					}
				} else {
					Logger.error("cacheAndDisplayImg bitmap.isRecycled()");
				}
				// Requests the URI from the image loader again, whether or not a bitmap was set
				// above.
				ImageLoader.getInstance().displayImage(imageUri, image,
						displayOptions);
			}
		}
	}

	@SuppressLint("Range")
	public List<Video> queryVideos() {
		// With no cursor, the previous list or null is returned unchanged.
		if (cursor != null) {
			videoList = new ArrayList<Video>();
			String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA};
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));//视频ID
				String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));//视频标题
				String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));//专辑
				String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));//作者

				String displayName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));//视频文件名
				String mimeType = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));//视频文件类型

				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));//视频地址
				// The duration is read as an int and then widened to long.
				long duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));//视频时长
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));//视频大小

				Video video = new Video(id, title, album, artist, displayName,
						mimeType, path, size, duration);
				//这里比较有用查看视频文件的缩略图
				ContentResolver crThumb = getContentResolver();
				// A separate thumbnail query runs per video, matched on its id; only the first
				// match's file path is kept.
				Cursor cursorThumb = crThumb.query(
						MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
						MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{"" + video.getId()}, null);
				if (cursorThumb.moveToFirst()) {
					video.setThumbnailPath(cursorThumb.getString(cursorThumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
				}
				// Each thumbnail cursor is closed inside the loop, so no cursor stays open across
				// videos.
				cursorThumb.close();
				videoList.add(video);
			}
			// The main cursor is closed after one pass, so each query result is read once.
			cursor.close();
		}
		return videoList;
	}

	/**
	 * Caches one row's child views, bound by annotation when the row is first inflated.
	 */
	static class ViewHolder {
		@BindView(R.id.ivPic)
		ImageView ivPic;
		@BindView(R.id.tvName)
		TextView tvName;
		@BindView(R.id.tvSize)
		TextView tvSize;
		@BindView(R.id.tvPlay)
		DownloadButton tvPlay;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
