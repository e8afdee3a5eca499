/*
 * Checks that a finished game download shows up in the games tab of the downloads screen, labelled
 * for install. The test downloads game_6.apk from the server rule through DownloadManager and
 * waits for FINISHED. It registers storage figures for the storage bar and sets the game flag. It
 * then opens MyDownlodActivity, switches to the games tab and finds the row by title among the
 * RecyclerView's laid-out children.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.view.DownloadButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import config.AppConfig;

/** "My downloads": the game downloads tab lists what was downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MyDownlodActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void listsTheFinishedGameDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prepares external storage the same way GameDetailInfoActivityTest does, so the download
        // can be saved.
        GameDetailInfoActivityTest.sameExternalStorage();
        // a game downloaded from the server, as the game screens hand it to the download manager
        String title = "方块迷宫";
        // The title is also the key passed to getDownloadInfo; the file goes into
        // AppConfig.downloadDir, named after the package.
        DownloadManager.getInstance().addDownload(title, "apk", "0", "com.example.vrgame6", null,
                server.server().getBaseUrl() + "/files/game_6.apk", title,
                AppConfig.downloadDir + "com.example.vrgame6.apk", "6", "0", true, false, null);
        // A real transfer from the server, hence the longer 30-second wait.
        assertTrue(waitFor(() -> DownloadManager.getInstance().getDownloadInfo(title).getState() == DownloadState.FINISHED,
                Duration.ofSeconds(30)));
        // the device's storage, as the storage bar reads it
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // the server allowed the game areas (as the splash screens store it)
        app.getSharedPreferences("gameHideCode", Context.MODE_PRIVATE).edit().putString("flag", "1").commit();

        // as the Me tab starts it (no extras), then the games tab
        MyDownlodActivity activity = Robolectric.buildActivity(MyDownlodActivity.class,
                new Intent(app, MyDownlodActivity.class)).setup().get();
        activity.findViewById(R.id.rbGameDownload).performClick();
        // Applies the tab switch's fragment transaction before the fragments are searched.
        idle();

        Fragment games = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The games tab is the visible fragment whose isApk argument is true; if several
            // matched, the last one would win.
            if (f.isVisible() && f.getArguments() != null && f.getArguments().getBoolean("isApk")) {
                games = f;
            }
        }
        assertNotNull("the games tab is shown", games);
        RecyclerView list = games.getView().findViewById(R.id.recycleView);
        // Rows appear once the screen has read the download list, so the search is retried until
        // the title is found.
        assertTrue(waitFor(() -> rowOf(list, title) != null, Duration.ofSeconds(10)));
        View row = rowOf(list, title);
        DownloadButton button = row.findViewById(R.id.roundProgress);
        // A finished game's DownloadButton shows the install text.
        assertEquals(app.getString(R.string.download_state_game_install), button.getButtonText());
        assertEquals(View.GONE, games.getView().findViewById(R.id.list_empty).getVisibility());
    }

    private static View rowOf(RecyclerView list, String title) {
        // Measures and lays out at 1080 by 1920 on every call, because a RecyclerView creates
        // child views only during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.soft_down_name);
            // contentEquals compares against the CharSequence directly, without converting the
            // view's text to a String.
            if (name != null && title.contentEquals(name.getText())) {
                return row;
            }
        }
        return null;
    }
}
