/*
 * Lists MP4 videos from the device's external media store in pages of twelve, relabels those that
 * match a download record, and opens a player activity for the chosen file. initData sets up the
 * views and an empty adapter, then setupListeners starts the first load. Refresh, load-more and
 * that first call all go through loadVideos, whose background task queries the media store with an
 * offset and page size and reads rows through readVideosFromCursor using the shared cursor and
 * videoList fields. onPostExecute then replaces or extends the adapter's list and moves offset
 * forward. Play starts with a format taken from the file name, or asks the user when that format
 * is 0.
 */
package com.quabevik.appstore.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.Video;
import com.quabevik.appstore.ui.activity.GeleeVrPlayerActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import analytics.EventTracker;
import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.util.DialogUtils;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;

import org.xutils.DbManager;

/**
 * 本地视频
 */
public class MyLocalVideoFragment extends BaseFragment2 {

    /**
     * Set by MyLocalVideoFragment$$ViewBinder; these fields are null until binding and again after
     * its unbind, so code using them must run only while the view exists.
     */
    @BindView(R.id.listViewFinal)
    ListViewFinal listViewFinal;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.list_empty)
    LinearLayout listEmpty;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.message_rl)
    RelativeLayout messageRL;

    @BindView(R.id.titlebar_title)
    TextView textView;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    /**
     * Two similar names with different roles: list_empty is shown while a page loads and hidden
     * when it arrives, while listEmpty is the view shown when the adapter ends up with no rows.
     */
    @BindView(R.id.list_video_empty)
    LinearLayout list_empty;

    /**
     * Row index where the next page starts; refresh resets it to 0 and each non-empty page adds
     * pageSize, so after two full pages it is 24 and the next query asks for "24,12".
     */
    private int offset = 0;
    private int pageSize = 12;

    private MainActivity activity;
    private VideoAdapter adapter;
    /**
     * Shared between the background task in loadVideos, which opens it, and readVideosFromCursor,
     * which reads and closes it.
     */
    private Cursor cursor;
    /**
     * Replaced with a new list by each readVideosFromCursor call that finds a cursor, and returned
     * from it.
     */
    private List<Video> videoList = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity or this cast throws ClassCastException; activity is used
        // later for inflation, queries and intents.
        activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.frag_local, null);
    }

    @Override
    public void initData() {
        super.initData();
        textView.setText("本地视频");
        searchRl.setVisibility(View.GONE);
        listEmpty.setVisibility(View.GONE);
        messageRL.setVisibility(View.GONE);
        // Starts in the loading state: placeholder shown, while the empty-result view and the
        // search and message bars are hidden.
        list_empty.setVisibility(View.VISIBLE);
        listViewFinal.setFooterDividersEnabled(false);
        listViewFinal.setNoLoadMoreHideView(true);
        // A mutable ArrayList is required because addVideos and clearVideos change this list in
        // place.
        adapter = new VideoAdapter(new ArrayList<>());
        listViewFinal.setAdapter(adapter);
        listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = adapter.getItem(position);
                String moviePath = video.getPath();
                int format = com.quabevik.appstore.utils.FileUtils.getVideoFormat(video.getDisplayName());
                // Format 0 means the name gave no known type, so the user picks one; playItem
                // repeats this same choice for the play button.
                if (format == 0) {
                    showTypeDialog(video);
                } else {
                    startPlayer(format, moviePath, video.getTitle(), "file://" + video.getPath());
                }
            }
        });
        setupListeners();
    }

    //显示类型dialog
    private void showTypeDialog(final Video video) {
        // The dialog opens with the first type preselected.
        int selectItem = 0;

        String[] types = getResources().getStringArray(R.array.video_type);
        // The listener reads the dialog field at click time, after this assignment has finished,
        // so it dismisses the dialog shown here.
        dialog = DialogUtils.showSingleChoiceDialog(activity, getString(R.string.mylocal_video_unknow_type), types, selectItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Negative which values are DialogInterface button codes rather than list
                // positions, so only a list pick starts playback.
                if (which >= 0) {
                    // video_type_sort is indexed with the same which, so it needs at least as many
                    // entries as video_type.
                    String[] types = getResources().getStringArray(R.array.video_type_sort);
                    EventTracker.track("localplay", video.getTitle(), types[which], video.getTitle());
                    // Formats are 1-based here because 0 means unknown: picking the third entry
                    // (which 2) sends format 3.
                    startPlayer(which + 1, video.getPath(), video.getTitle(), "file://" + video.getPath());
                    dialog.dismiss();
                }
            }
        }).show();
    }

    private AlertDialog dialog;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // onHiddenChanged repeats this call when the fragment becomes visible again.
        StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
    }

    private void setupListeners() {
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // Resetting offset makes onPostExecute clear the adapter instead of appending.
                offset = 0;
                loadVideos();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }
        });
        ptrLayout.setLastUpdateTimeRelateObject(this);
        listViewFinal.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the current offset, so the page after the last one shown is
                // fetched.
                loadVideos();
            }
        });
        loadVideos();
    }

    private void loadVideos() {
        // Shows the placeholder until onPostExecute hides it.
        list_empty.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, List<Video>>() {
            @Override
            protected List<Video> doInBackground(Void... params) {
                List<Video> videoList = null;
                // Without storage permission the task requests it with code 110 and returns null,
                // so this load adds nothing and turns load-more off.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                } else {
                    try {
                        Uri uri = null;
                        // Both branches pass the page as a limit parameter of the form
                        // "offset,count", e.g. "12,12" for the second page; API 26 and up also get
                        // android:query-arg-offset.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                    .appendQueryParameter("limit", offset + "," + pageSize)
                                    .appendQueryParameter("android:query-arg-offset", String.valueOf(offset))
                                    .appendQueryParameter("limit", offset + "," + pageSize).build();
                        } else {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", offset + "," + pageSize).appendQueryParameter("limit", offset + "," + pageSize).build();
                        }

                        // 先读取本地视频 和游戏中心下载的视频
                        cursor = activity.getContentResolver().query(uri, null, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.TITLE);

                        // The cursor queried just above holds only video/mp4 rows sorted by title;
                        // readVideosFromCursor turns them into Video objects and closes it.
                        videoList = readVideosFromCursor();
                        if (videoList != null && videoList.size() > 0) {
                            // 获取所有下载文件的数据
                            DbManager db = DownloadManager.getDbManager();
                            // A download record matched by file path replaces the title and sets
                            // an icon URL, which getView then loads instead of a video frame.
                            for (Video video : videoList) {
                                DownloadInfo downloadInfo = DownloadManager.findByPath(video.getPath(), db);
                                if (downloadInfo != null) {
                                    video.setTitle(downloadInfo.getLabel());
                                    video.setIconUrl(downloadInfo.getIconUrl());
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // A failure before readVideosFromCursor returns leaves the local list
                        // null; a failure in the lookup loop keeps the list with only some entries
                        // relabeled.
                        throwable.printStackTrace();
                    }
                }
                return videoList;
            }

            @Override
            protected void onPostExecute(List<Video> videoList) {
                super.onPostExecute(videoList);
                ptrLayout.t();
                listViewFinal.d();
                list_empty.setVisibility(View.GONE);
                // offset is still the value this page was fetched with, since it is advanced only
                // further below.
                if (offset == 0) { // 下拉刷新 或者第一次加载
                    adapter.clearVideos();
                }
                // addVideos ignores null, so a failed or denied load keeps whatever rows are
                // already shown.
                adapter.addVideos(videoList);
                if (adapter.getCount() == 0) {
                    listEmpty.setVisibility(View.VISIBLE);
                } else {
                    listEmpty.setVisibility(View.GONE);
                }
                if (videoList != null && videoList.size() > 0) {
                    // A page shorter than pageSize is the last: 7 rows ends paging, while exactly
                    // 12 allows one more request, which may return none and end it below.
                    if (videoList.size() < pageSize) {
                        listViewFinal.setNoLoadMoreHideView(true);
                        listViewFinal.setHasLoadMore(false);
                    } else {
                        listViewFinal.setHasLoadMore(true);
                    }
                    // Advances by pageSize, not by rows received; a short page has already ended
                    // paging above.
                    offset += pageSize;
                } else {
                    // No rows or a null list also ends paging and leaves offset unchanged.
                    listViewFinal.setNoLoadMoreHideView(true);
                    listViewFinal.setHasLoadMore(false);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Inner rather than static, since getView uses the fragment's activity and context and calls
     * playItem.
     */
    class VideoAdapter extends BaseAdapter {
        List<Video> videos;
        /**
         * RGB_565 uses two bytes per pixel instead of four, and one solid color covers loading,
         * empty and failed images.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.color.color_f7f7f7) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.color_f7f7f7)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.color.color_f7f7f7) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //考虑图片的EXIF信息
                .build();

        public void addVideos(List<Video> videoList) {
            if (videos != null && videoList != null) {
                videos.addAll(videoList);
                notifyDataSetChanged();
            }
        }

        public void clearVideos() {
            if (videos != null) {
                videos.clear();
                notifyDataSetChanged();
            }
        }

        public VideoAdapter(List<Video> videos) {
            this.videos = videos;
        }

        @Override
        public Video getItem(int position) {
            // position must lie in 0..getCount()-1, otherwise List.get throws.
            return videos.get(position);
        }

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and keep their ViewHolder in the tag; recycled rows reuse
            // it.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_video_local, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Video video = getItem(position);
            Logger.error(video.toString());
            String downloadUrl = video.getIconUrl();
            // A non-empty icon URL comes from a matched download record in loadVideos.
            if (!TextUtils.isEmpty(downloadUrl)) { // 游戏中心的目录加载
                ImageLoader.getInstance().displayImage(downloadUrl, holder.ivPic, displayOptions);
            } else {//本地视频加载缩略图
                String imageUrl = "file://" + video.getPath();
                ImageView imageView = holder.ivPic;
                // The tag records which URL this ImageView now wants; ThumbnailLoadingListener
                // checks it before setting a bitmap, so a recycled row does not show another
                // video's frame.
                holder.ivPic.setTag(imageUrl);
                // If the loader fails on this file URL, the listener builds a frame from the video
                // itself.
                ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, new ThumbnailLoadingListener(video, imageView, imageUrl, displayOptions));
            }

            holder.tvName.setText(video.getTitle());
            // Formatter turns the byte count into a size with units for the current locale.
            String fileSize = Formatter.formatFileSize(getContext(), video.getSize());
            holder.tvSize.setText(fileSize);
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; each bind sets a fresh listener so a
                    // recycled row plays its current item.
                    playItem(position);
                }
            });
            return convertView;
        }
    }


    /**
     * Same choice as the list item click: a known format plays at once, format 0 opens the type
     * dialog.
     */
    private void playItem(int position) {
        Video video = adapter.getItem(position);
        if (null != video) {
            String moviePath = video.getPath();
            int format = com.quabevik.appstore.utils.FileUtils.getVideoFormat(video.getDisplayName());
            if (format == 0) {
                showTypeDialog(video);
            } else {
                startPlayer(format, moviePath, video.getTitle(), "file://" + video.getPath());
            }
        }
    }

    /**
     * Fallback for rows without an icon URL: when the loader cannot decode the file URL,
     * onLoadingFailed builds a micro thumbnail from the video in the background, stores it in the
     * loader's memory and disk caches under that URL, and shows it; onLoadingComplete shows the
     * decoded image directly.
     */
    static class ThumbnailLoadingListener implements ImageLoadingListener {
        private Video video;
        /**
         * Held weakly so a pending task does not keep a scrolled-away row's view alive; a cleared
         * reference skips all view work.
         */
        private WeakReference<ImageView> viewRef;
        private String imageUrl;
        private DisplayImageOptions options;

        public ThumbnailLoadingListener(Video video, ImageView imageView, String imageUrl, DisplayImageOptions options) {
            this.video = video;
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.imageUrl = imageUrl;
            this.options = options;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        /**
         * Sets the bitmap only if the view still wants this URL, then asks the loader to display
         * the URL again without a listener, so a second failure cannot start another thumbnail
         * task.
         */
        private void showBitmap(Bitmap bitmap) {
            ImageView imageView = viewRef.get();
            if (null != imageView) {
                // A null or recycled bitmap is only logged; the display request below still runs.
                if (bitmap != null && !bitmap.isRecycled() ) {
                    if (imageUrl.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    Logger.error("cacheAndDisplayImg bitmap.isRecycled()");
                }

                ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
            }
        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            try {
                showBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        // MICRO_KIND asks for the smallest thumbnail size; creation may return
                        // null.
                        bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                        ImageView imageView = viewRef.get();
                        if (null != imageView) {
                            // The memory key combines the URL with the target size worked out for
                            // this view, capped at 300 by 300.
                            ImageSize imageSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), new ImageSize(300, 300));
                            String memoryCacheKey = MemoryCacheUtils.generateKey(imageUrl, imageSize);
                            ImageLoader.getInstance().getMemoryCache().put(memoryCacheKey, bitmap);
                        }
                        // Saved to the disk cache under the URL even when the view is gone.
                        ImageLoader.getInstance().getDiskCache().save(imageUrl, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any exception is printed, and the bitmap, possibly null, is still returned
                    // for showBitmap to handle.
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Runs on the UI thread, so showBitmap may touch the view.
                    showBitmap(bitmap);
                }
            }.execute();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    private void startPlayer(int format, String moviePath, String moviename, String movieIconPath) {
        Intent intent = new Intent();
        intent.setClass(activity, GeleeVrPlayerActivity.class);
        intent.putExtra("videoLocal", true);
        intent.putExtra("videoFormat", format);
        intent.putExtra("moviePath", moviePath);
        intent.putExtra("videoTitle", moviename);
        intent.putExtra("picPath", movieIconPath);
        startActivity(intent);
    }

    /**
     * Reads every row of the shared cursor into a new videoList, adding each video's thumbnail
     * path from a second query, and closes the cursor; if cursor is null it returns whatever
     * videoList held from the last call, null on the first. Range is suppressed for the
     * getColumnIndex call on the thumbnail cursor.
     */
    @SuppressLint("Range")
    public List<Video> readVideosFromCursor() {
        if (cursor != null) {
            videoList = new ArrayList<>();
            String[] thum = {MediaStore.Video.Thumbnails.DATA};
            while (cursor.moveToNext()) {
                // The query used a null projection, so all these columns are present;
                // getColumnIndexOrThrow would throw otherwise.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                Video video = new Video(id, title, album, artist, displayName, mimeType, path, size, duration);
                // 根据id查询数据
                String[] selectionArgs = {"" + video.getId()};
                // One extra query per video row looks up thumbnails by VIDEO_ID.
                Cursor cursorThum = activity.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thum,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?", selectionArgs, null);
                // Only the first thumbnail row is used; with none, the thumbnail path stays unset.
                if (cursorThum.moveToFirst()) {
                    video.setThumbnailPath(cursorThum.getString(cursorThum.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                // Each per-row cursor is closed right away; the main cursor is closed after the
                // loop.
                cursorThum.close();
                videoList.add(video);
           }
            cursor.close();
        }
        return videoList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the status bar when the fragment is shown again, matching initViews.
        if (!hidden) {
            StatusBarHelper.setupStatusBar(activity, status_bar_fix, true);
        }
    }

    /**
     * Holds one row's views, filled by MyLocalVideoFragment$ViewHolder$$ViewBinder when the
     * constructor binds.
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
            // Binds from the row view passed in, which getView inflates from item_video_local.
            ButterKnife.bind(this, view);
        }
    }
}
