/*
 * Drives RecommendGameListActivity in its two launch modes and checks that the grid fills from the
 * server and that one row's download button leads to a finished APK. Each test first sets the
 * network type, builds the intent with that mode's extras and waits for the last expected item. It
 * then taps download on one row and polls DownloadManager and the download folder. setUp grants
 * storage permission before any activity is built. forgetDownloads removes both games' records and
 * files afterwards, so download state shared with other test classes doesn't carry over.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.ColumnGameBean;
import com.quabevik.appstore.domain.HomeRecommendBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import config.AppConfig;

/** The game list behind a home game row's "more" (recommend mode) or a game category (category mode). */
@RunWith(RobolectricTestRunner.class)
public class RecommendGameListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is created, so the later download runs with write permission
        // to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameDetailInfoActivityTest.sameExternalStorage();
    }

    /**
     * setClass sets the component on the caller's intent, so callers only need to add the mode's
     * extras.
     */
    private RecommendGameListActivity open(Intent intent) {
        intent.setClass(app, RecommendGameListActivity.class);
        return Robolectric.buildActivity(RecommendGameListActivity.class, intent).setup().get();
    }

    /** Scrolls the list to the row at that position and taps its download button. */
    private static void tapDownload(GridView list, int position) {
        list.setSelection(position);
        // Child views are indexed from the first visible position, so a row's child index is its
        // position minus getFirstVisiblePosition. For example, selecting position 5 with first
        // visible 3 makes it child 2, and the wait needs at least 3 children.
        assertTrue("row shown", waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), Duration.ofSeconds(20)));
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.btn_download).performClick();
    }

    private static boolean downloaded(String title, String packageName) {
        // Looks the download up by game title, not by package. It counts as downloaded only when
        // the state is FINISHED and an APK named after the package exists in
        // AppConfig.downloadDir, so a finished record without its file still returns false.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(title);
        return info != null && info.getState() == DownloadState.FINISHED
                && new File(AppConfig.downloadDir + packageName + ".apk").isFile();
    }

    /** The downloads live in static state (DownloadManager, its database, the APK folder) that other test classes
     *  see: the games downloaded here are forgotten again. */
    @After
    public void forgetDownloads() throws Exception {
        for (String title : new String[]{"极速赛车", "方块迷宫"}) {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(title);
            // Null when a test never reached the download, and then nothing is removed. delete()'s
            // result is ignored, so a file that is already gone raises no error.
            if (info != null) {
                DownloadManager.getInstance().removeDownload(info);
                new File(info.getFileSavePath()).delete();
            }
        }
    }

    @Test
    public void recommendModeListsTheRowAndDownloadsAGame() {
        // Wi-Fi, unlike the category test, so no mobile-data preference is needed for the download
        // to go ahead.
        GameDetailInfoActivityTest.onNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        // "more" on the game tab's row YX01 (HomeFeaturedAdapter.bindGameContent)
        Intent intent = new Intent();
        intent.putExtra("titlename", "精品游戏");
        // The code extra selects recommend mode, whose items come back as HomeRecommendBean.
        intent.putExtra("code", "YY010101_YX01");
        RecommendGameListActivity activity = open(intent);
        GridView list = activity.findViewById(R.id.gv_game);
        // A HomeRecommendBean at index 7 means the eighth and last item of the row has arrived.
        assertTrue("the row's 8 games", waitFor(() -> list.getItemAtPosition(7) instanceof HomeRecommendBean,
                Duration.ofSeconds(20)));
        assertEquals("精品游戏", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        HomeRecommendBean third = (HomeRecommendBean) list.getItemAtPosition(2);
        assertEquals("极速赛车", third.getTitle());

        tapDownload(list, 2);
        // The download gets a longer wait (30 s) than the list load (20 s).
        assertTrue("game 3 downloaded", waitFor(() -> downloaded("极速赛车", "com.example.vrgame3"), Duration.ofSeconds(30)));
    }

    @Test
    public void categoryModeListsTheCategoryAndDownloadsOnMobileDataWhenAllowed() {
        // the user allowed downloads without Wi-Fi (settings): no question, the game downloads
        GameDetailInfoActivityTest.onNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // commit() writes synchronously, so the allowance is stored before the activity is
        // created.
        app.getSharedPreferences("wifidownload", 0).edit().putString("flag", "1").commit();
        // a category's link (RecommendClickRouter, category of type 1)
        Intent intent = new Intent();
        // A categoryid with no code selects category mode, whose items are ColumnGameBean.
        intent.putExtra("categoryid", 301);
        intent.putExtra("titlename", "热门游戏");
        RecommendGameListActivity activity = open(intent);
        GridView list = activity.findViewById(R.id.gv_game);
        assertTrue("the category's 9 games", waitFor(() -> list.getItemAtPosition(8) instanceof ColumnGameBean,
                Duration.ofSeconds(20)));
        ColumnGameBean sixth = (ColumnGameBean) list.getItemAtPosition(5);
        assertEquals("方块迷宫", sixth.getTitle());

        tapDownload(list, 5);
        // The package name is taken from the listed bean rather than written as a literal.
        assertTrue("game 6 downloaded", waitFor(() -> downloaded("方块迷宫", sixth.getPackage_name()), Duration.ofSeconds(30)));
    }
}
