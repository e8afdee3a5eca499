/*
 * Starts the ad screen with an image URL and a link as extras and checks its three exits. The
 * countdown runs out into MainActivity, the skip area goes to MainActivity at once, and tapping
 * the image opens the linked AdsWebActivity with MainActivity started as well.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The ad screen: nothing in the app starts it; a test starts it with its extras (imgurl, linkurl) as Android would. */
@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Taken once per test so each helper builds intents against the same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The link names an activity instead of a web address; the image test shows it opening
     * AdsWebActivity.
     */
    private AdsActivity start() {
        Intent intent = new Intent(app, AdsActivity.class);
        intent.putExtra("imgurl", server.server().getBaseUrl() + "/files/banner_1.png");
        intent.putExtra("linkurl", "activity:AdsWebActivity");
        return Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
    }

    /**
     * Each call consumes the next recorded started activity, so calling it twice reads two starts
     * in order.
     */
    private static String next(AdsActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void countsDownThenGoesToMain() {
        AdsActivity activity = start();
        TextView skip = activity.findViewById(R.id.skip_tv);
        // The skip label starts at 3 seconds and counts down; it must reach 1 second before the
        // screen finishes.
        assertEquals("跳过广告3秒", skip.getText().toString());
        assertTrue(waitFor(() -> "跳过广告1秒".equals(skip.getText().toString()), Duration.ofSeconds(20)));
        assertTrue("after the countdown", waitFor(activity::isFinishing, Duration.ofSeconds(20)));
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void skipGoesToMainAtOnce() {
        AdsActivity activity = start();
        // Skipping finishes the screen synchronously, so no wait is needed.
        activity.findViewById(R.id.skip_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void theImageOpensItsLink() {
        AdsActivity activity = start();
        activity.findViewById(R.id.ads_img).performClick();
        // Lets work posted by the image click run before the screen's state is checked.
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(AdsWebActivity.class.getName(), next(activity));
        // The second call returns the start recorded after AdsWebActivity, which must be
        // MainActivity.
        assertEquals("the main screen below it", MainActivity.class.getName(), next(activity));
    }
}
