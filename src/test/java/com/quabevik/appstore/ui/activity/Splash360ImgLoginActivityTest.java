/*
 * Taps each button of Splash360ImgLoginActivity in turn and reads which activity that tap started.
 * The before-method logs out first, so the buttons act as they would for a guest. The WeChat icon
 * is expected to lead to LoginActivity as well. After the last button, btn_govr_go, the activity
 * must be finishing.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The 360 splash with login buttons: nothing in the app starts it; Android starts it as a declared activity. */
@RunWith(RobolectricTestRunner.class)
public class Splash360ImgLoginActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Runs before every test, so no user saved by another test class changes where the buttons
        // lead.
        StandInServerRule.logOut();
    }

    /**
     * idle() runs the pending main-looper work so the started intent is recorded.
     * getNextStartedActivity removes that intent from the shadow's queue, so each call sees only
     * its own button's intent.
     */
    private String next(Splash360ImgLoginActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenLoginRegisterOrMain() {
        Splash360ImgLoginActivity activity = Robolectric.buildActivity(Splash360ImgLoginActivity.class,
                new Intent(app, Splash360ImgLoginActivity.class)).setup().get();
        assertEquals(LoginActivity.class.getName(), next(activity, R.id.btn_login));
        assertEquals(RegisterActivity.class.getName(), next(activity, R.id.btn_regist));
        assertEquals("WeChat login goes through the login screen", LoginActivity.class.getName(), next(activity, R.id.iv_wechat));
        assertEquals(MainActivity.class.getName(), next(activity, R.id.btn_govr_go));
        // Checked only after the main button. The earlier taps are only checked for the activity
        // they start.
        assertTrue(activity.isFinishing());
    }
}
