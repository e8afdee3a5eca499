/*
 * Checks the local-video screen against DeviceVideos, a content provider registered under
 * MediaStore.AUTHORITY. It serves 14 mp4 rows and honours the query's limit parameter. setUp
 * grants storage permission, registers storage figures and saves a download record for clip 1, so
 * that clip's title comes from the download DB; forgetTheDownload removes that record afterwards.
 * The test waits for a first page of 12 and loads the other two through the footer. It then taps
 * clip2_360, which plays at once, and clip 3, for which the format dialog opens first.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.LoadMoreFooter;
import org.robolectric.util.ReflectionHelpers;

/** Local videos (Me -> 本地视频): the device's mp4 files, 12 a page, names from the download DB, the format asked. */
@RunWith(RobolectricTestRunner.class)
public class MyLocalVideoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The download this test made stays in DownloadManager's statics for the next test class: forget it. */
    @After
    public void forgetTheDownload() throws Exception {
        // Found under the label saved in setUp; the null check covers a test that failed before
        // saving it.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("海底世界");
        if (info != null) {
            DownloadManager.getInstance().removeDownload(info);
        }
    }

    /** The host's part: the device's MediaStore with 14 mp4 videos (the URI's first "limit" is an SQL LIMIT: "count" or "offset,count"). */
    public static class DeviceVideos extends ContentProvider {
        /**
         * 14 is one page of 12 plus two, so exactly two rows come on the second page.
         */
        static final int COUNT = 14;

        public static String path(int i) {
            // Only clip 2's file name carries a suffix, _360; all files sit under the external
            // storage's Movies folder.
            return new File(Environment.getExternalStorageDirectory(), "Movies/clip" + i + (i == 2 ? "_360" : "") + ".mp4").getPath();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.ALBUM,
                    MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
            // Thumbnail queries get an empty cursor, so no video has a thumbnail.
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA});
            }
            MatrixCursor c = new MatrixCursor(columns);
            String limit = uri.getQueryParameter("limit");
            // Example: limit "12,12" gives from 12 and to min(14, 24) = 14, so rows 13 and 14;
            // limit "12" has no comma, so from is 0 and to is min(14, 12) = 12; no limit returns
            // all 14.
            int from = limit == null || !limit.contains(",") ? 0 : Integer.parseInt(limit.substring(0, limit.indexOf(',')));
            int to = Math.min(COUNT, limit == null ? COUNT : from + Integer.parseInt(limit.substring(limit.indexOf(',') + 1)));
            // _ID i matches clip i's path; the duration is 60000 ms and the size 1024 × i bytes.
            for (int i = from + 1; i <= to; i++) {
                String name = new File(path(i)).getName();
                c.addRow(new Object[]{i, name.replace(".mp4", ""), "", "", name, "video/mp4", path(i), 60000, 1024L * i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reading the device's videos needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Routes content-resolver queries for MediaStore.AUTHORITY to DeviceVideos.
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // clip 1 was downloaded by the app: its name and icon come from the download DB
        DownloadInfo info = new DownloadInfo();
        info.setLabel("海底世界");
        info.setFileName("海底世界");
        info.setIconUrl("http://example.invalid/video_101.png");
        // The save path equals clip 1's path; this link is what makes the list show 海底世界 for clip
        // 1.
        info.setFileSavePath(DeviceVideos.path(1));
        info.setFileType("mp4");
        info.setDownloadType("movieonline");
        DownloadManager.getInstance().saveInfo(info);
    }

    @Test
    public void listsPagesAndAsksTheFormat() {
        MyLocalVideoActivity a = Robolectric.buildActivity(MyLocalVideoActivity.class,
                new Intent(app, MyLocalVideoActivity.class)).setup().get();
        ListViewFinal list = a.findViewById(R.id.listViewFinal);
        // The adapter is a private field of the activity, read through reflection.
        MyLocalVideoActivity.VideoAdapter adapter = ReflectionHelpers.getField(a, "adapter");
        assertTrue(waitFor(() -> adapter.getCount() == 12, Duration.ofSeconds(10)));
        // Item 0 is clip 1, named from the download DB; item 1 keeps its MediaStore title,
        // clip2_360.
        assertEquals("海底世界", adapter.getItem(0).getTitle());
        assertEquals("clip2_360", adapter.getItem(1).getTitle());
        // the second page: the last two videos
        LoadMoreFooter footer = ReflectionHelpers.getField(list, "footer");
        // Triggers page 2 directly instead of scrolling the list to its end.
        footer.tryLoadMore(true);
        assertTrue(waitFor(() -> adapter.getCount() == DeviceVideos.COUNT, Duration.ofSeconds(10)));
        // Index 13 is the 14th row, clip14.
        assertEquals("clip14", adapter.getItem(13).getTitle());
        // a known format plays at once (clip2_360: 360)
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(GeleeVrPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("videoFormat", 0));
        assertEquals(DeviceVideos.path(2), play.getStringExtra("moviePath"));
        // an unknown one asks the type first
        list.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_3d) != null, Duration.ofSeconds(20)));
        a.findViewById(R.id.tv_3d).performClick();
        play = shadowOf(a).getNextStartedActivity();
        assertEquals(2, play.getIntExtra("videoFormat", 0));
        assertEquals(DeviceVideos.path(3), play.getStringExtra("moviePath"));
        assertTrue(play.getBooleanExtra("videoLocal", false));
    }
}
