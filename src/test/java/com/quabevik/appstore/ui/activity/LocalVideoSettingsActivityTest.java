/*
 * Opens the settings screen from the local-video list, toggles its two boxes, and reopens it to
 * confirm the states were kept, with the replay value stored in the localvideo preferences. A
 * local GeleeVrPlayerActivity is then driven to the end of playback twice. With replay off, it
 * keeps the same player; once replay is switched back on, it builds a new player on the same file.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Local video settings: the limit-size and replay boxes are kept, and the local player reads replay. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoSettingsActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private LocalVideoSettingsActivity openFrom(MyLocalVideoActivity local) {
        local.findViewById(R.id.rl_right).performClick();
        Intent intent = shadowOf(local).getNextStartedActivity();
        return Robolectric.buildActivity(LocalVideoSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void boxesAreKeptAndReplayIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage permission and registers fixed StatFs figures (1000 blocks, 400 free, 400
        // available) for the cache and data directories, so storage queries on them get known
        // answers while the local-video screens run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // the first visit to local videos turns both on
        MyLocalVideoActivity local = Robolectric.buildActivity(MyLocalVideoActivity.class,
                new Intent(app, MyLocalVideoActivity.class)).setup().get();
        LocalVideoSettingsActivity settings = openFrom(local);
        // As the test names them, cb_wifi_play is the limit-size box and cb_wifi_download is the
        // replay box.
        CheckBox limitSize = settings.findViewById(R.id.cb_wifi_play);
        CheckBox replay = settings.findViewById(R.id.cb_wifi_download);
        assertTrue(limitSize.isChecked());
        assertTrue(replay.isChecked());
        // both off, kept on reopening
        limitSize.performClick();
        replay.performClick();
        settings = openFrom(local);
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_wifi_play)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_wifi_download)).isChecked());
        // Because the default passed in is true, reading false proves the preference was written.
        assertFalse(app.getSharedPreferences("localvideo", Context.MODE_PRIVATE).getBoolean("replay", true));
        // the local player then plays a file once
        Intent play = new Intent(app, GeleeVrPlayerActivity.class);
        play.putExtra("videoLocal", true);
        play.putExtra("videoFormat", 1);
        play.putExtra("moviePath", "/sdcard/Movies/clip.mp4");
        play.putExtra("videoTitle", "clip");
        GeleeVrPlayerActivity player = Robolectric.buildActivity(GeleeVrPlayerActivity.class, play).setup().get();
        IjkMediaPlayer media = (IjkMediaPlayer) player.mediaPlayer;
        media.completePlayback();
        StandInServerRule.idle();
        // The check comes after idle so that whatever completion triggered has had its turn; the
        // same player means nothing replayed.
        assertSame(media, player.mediaPlayer);
        // replay on again: it loops
        settings.findViewById(R.id.cb_wifi_download).performClick();
        media.completePlayback();
        StandInServerRule.idle();
        assertEquals("/sdcard/Movies/clip.mp4", ((IjkMediaPlayer) player.mediaPlayer).getDataSource());
        // Replay shows up as a new player set up on the same file, not as a restart of the old
        // one.
        assertTrue(media != player.mediaPlayer);
    }
}
