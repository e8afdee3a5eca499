/*
 * Checks that a local file handed to GeleeVrPlayerActivity reaches its IjkMediaPlayer as the data
 * source. It also checks that choosing an entry in the format popup changes both the VR library's
 * projection mode and the format label.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The local / downloaded file player: the file reaches the player, the format picker (replay from the settings: LocalVideoSettingsActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class GeleeVrPlayerActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private String path;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Writes a 2048-byte file of zeros under the app's external files directory. mkdirs is
        // needed because the Movies folder may not exist yet.
        File movie = new File(app.getExternalFilesDir(null), "Movies/trip.mp4");
        movie.getParentFile().mkdirs();
        Files.write(movie.toPath(), new byte[2048]);
        path = movie.getAbsolutePath();
    }

    /** As the local-video screens start it (MyLocalVideoActivity: no videoDownload, so the format picker shows). */
    private GeleeVrPlayerActivity openLocal(int format) {
        Intent intent = new Intent(app, GeleeVrPlayerActivity.class);
        intent.putExtra("videoLocal", true);
        intent.putExtra("videoFormat", format);
        intent.putExtra("moviePath", path);
        intent.putExtra("videoTitle", "trip");
        intent.putExtra("picPath", "file://" + path);
        return Robolectric.buildActivity(GeleeVrPlayerActivity.class, intent).setup().get();
    }

    private static String source(GeleeVrPlayerActivity a) {
        // Works only while the activity's player is an IjkMediaPlayer; otherwise the cast throws.
        return ((IjkMediaPlayer) a.mediaPlayer).getDataSource();
    }

    @Test
    public void playsTheFileAndPicksTheFormat() {
        GeleeVrPlayerActivity a = openLocal(1);
        assertEquals(path, source(a));
        // With format 1 in the intent, the test expects projection mode 209 before any pick is
        // made.
        assertEquals(209, a.getVrLibrary().getProjectionMode());
        // the format picker: "360全景" sets the spherical projection
        a.formatText.performClick();
        ListView types = a.tertiaryPopup.getContentView().findViewById(R.id.id_listview);
        // Clicks row 2 of the popup's list, passing 2 as both position and id; the test expects
        // that row to be 360全景.
        types.performItemClick(null, 2, 2);
        assertEquals(201, a.getVrLibrary().getProjectionMode());
        assertEquals("360全景", String.valueOf(a.formatText.getText()));
    }
}
