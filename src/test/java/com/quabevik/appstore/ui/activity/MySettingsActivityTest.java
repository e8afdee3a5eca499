/*
 * Checks that the settings screen's four switches write the same preferences the rest of the app
 * reads, and that clear cache deletes files under the cache path. Preferences are seeded directly
 * before the activity opens, switches are tapped, and the stored values are read back through
 * NetworkUtils and PrefsHelper. A second instance is then opened to show that the checked states
 * come back from storage rather than from the first screen's views.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.util.NetworkUtils;
import app.util.PrefsHelper;
import config.AppConfig;

/** Settings (Me ll_setting): the switches are kept and read where the app reads them; clear cache empties the cache. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void switchesAreKeptAndReadAndClearCacheEmptiesTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // as SplashActivity.initWifiFlags leaves them: ask before using mobile data
        app.getSharedPreferences("wifidownload", 0).edit().putString("flag", "0").commit();
        app.getSharedPreferences("wifiPlay", 0).edit().putString("flag", "0").commit();
        MySettingsActivity settings = open();
        // With flag "0" the 4G download switch starts unchecked, while isWifiDownloadAllowed
        // returns true, meaning the app still asks before downloading over mobile data.
        assertFalse(checkBox(settings, R.id.cb_wifi_download).isChecked());
        assertTrue("downloads ask on mobile data", NetworkUtils.isWifiDownloadAllowed(app));
        assertEquals("double screen shown as the player reads it", doubleScreen(app), checkBox(settings, R.id.cb_is_double_screen).isChecked());

        // One tap on each switch turns 4G download and 4G play on, double screen on and update
        // notice off, as the reopened screen below confirms.
        settings.findViewById(R.id.cb_wifi_download).performClick();
        settings.findViewById(R.id.cb_wifi_play).performClick();
        settings.findViewById(R.id.cb_is_double_screen).performClick();
        settings.findViewById(R.id.cb_update_notice).performClick();
        assertFalse("4G download on: no question", NetworkUtils.isWifiDownloadAllowed(app));
        assertFalse("4G play on: no question", NetworkUtils.isWifiPlayAllowed(app));
        assertTrue(doubleScreen(app));
        // A second tap turns double screen off again, which is why the reopened screen shows it
        // unchecked.
        settings.findViewById(R.id.cb_is_double_screen).performClick();
        assertFalse(doubleScreen(app));
        assertFalse("double screen off leaves 4G play as it is", NetworkUtils.isWifiPlayAllowed(app));

        MySettingsActivity again = open();
        assertTrue(checkBox(again, R.id.cb_wifi_download).isChecked());
        assertTrue(checkBox(again, R.id.cb_wifi_play).isChecked());
        assertFalse(checkBox(again, R.id.cb_is_double_screen).isChecked());
        assertFalse(checkBox(again, R.id.cb_update_notice).isChecked());

        // A real file is created in the cache directory first, with mkdirs making the directory if
        // absent, so its deletion shows that clearing removes files and not only the displayed
        // size.
        File cached = new File(AppConfig.cachePath, "picture.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        again.findViewById(R.id.ll_clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals(again.getString(R.string.mysetting_aty_cleared), ((TextView) again.findViewById(R.id.tv_clear_cache)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.tv_cache_size)).getText().toString());
    }

    /** As the Me tab opens it: no extras. */
    private static MySettingsActivity open() {
        return Robolectric.buildActivity(MySettingsActivity.class).setup().get();
    }

    private static CheckBox checkBox(MySettingsActivity settings, int id) {
        return settings.findViewById(id);
    }

    /** What the VR player reads (AbstractVideoPlayerActivity). */
    private static boolean doubleScreen(Context app) {
        // Reads the boolean stored in file videoguide under key is_double_screen, giving false
        // when nothing has been stored.
        return PrefsHelper.getBooleanWithDefault(app, "videoguide", "is_double_screen", false);
    }
}
