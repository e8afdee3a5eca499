/*
 * Launches Splash360ImgActivity with no extras and checks its two paths, which are chosen by
 * stored preferences. With no preferences set, it saves the server's start picture into .img360 on
 * external storage, sets the gameHideCode flag to "1" and waits for the go button before
 * MainActivity. When first_open is false and the stored version code equals the app's, it finishes
 * and starts MainActivity unprompted.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.util.AppVersion;
import app.util.PrefsHelper;

/** The 360 splash: nothing in the app starts it; Android starts it as a declared activity (no extras). */
@RunWith(RobolectricTestRunner.class)
public class Splash360ImgActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Splash360ImgActivity start() {
        return Robolectric.buildActivity(Splash360ImgActivity.class, new Intent(app, Splash360ImgActivity.class)).setup().get();
    }

    @Test
    public void firstOpenSavesTheStartPictureAndGoesOnWithTheButton() {
        File picture = new File(new File(Environment.getExternalStorageDirectory(), ".img360"), "geleevr.png");
        // Deleted first, so the file appearing proves this launch wrote it. delete() just returns
        // false when there is no file.
        picture.delete();
        Splash360ImgActivity activity = start();
        assertTrue("the server's start picture saved for the panorama", waitFor(picture::isFile, Duration.ofSeconds(20)));
        // Checked after the picture wait, so the system config response has had time to be stored.
        assertEquals("games shown (system config check)", "1", app.getSharedPreferences("gameHideCode", 0).getString("flag", ""));
        View go = activity.findViewById(R.id.btn_govr);
        // Polled because the button fades in and is not yet visible right after setup.
        assertTrue("the go button fades in on a first open", waitFor(() -> go.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));
        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterOpensGoToMainByThemselves() {
        // Both preferences together mark a later open: first_open is false, and app360imgstart
        // holds the current version code.
        PrefsHelper.putBoolean(app, "appstart", "first_open", false);
        PrefsHelper.putInt(app, "app360imgstart", "versioncode", AppVersion.getVersionCode(app));
        Splash360ImgActivity activity = start();
        assertTrue(waitFor(activity::isFinishing, Duration.ofSeconds(10)));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
