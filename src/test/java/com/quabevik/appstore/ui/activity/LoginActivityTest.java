/*
 * Drives the login screen through Robolectric against the server held by StandInServerRule. It
 * covers five cases: a phone-and-password login, a frozen account, a wrong password, an unticked
 * agreement and a WeChat login. Each test first saves a logged-out user through loggedOut, then
 * opens the screen with open. It fills the form with fillIn and taps btn_login. The outcome is
 * read from whether the activity finishes, its result code, the latest toast and UserManager's
 * current user.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AppNavigator;
import app.util.UserManager;

/** Logging in with phone number and password (the login screen as the "please log in" call sites open it). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The rule's server answers the login requests; aFrozenAccountIsNotLoggedIn edits its users
     * table before sending one.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void logsInWithPhoneAndPasswordAndReturnsOk() {
        // Runs before open so the screen starts with a blank user, and UserManager.isLogin()
        // turning true afterwards can only come from this login.
        loggedOut();
        LoginActivity login = open();
        // The agreement must be ticked, or the click is rejected before any request (see
        // withoutTheAgreementTickedNothingIsSent).
        fillIn(login, true, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();

        // The request completes asynchronously, so the test waits up to 20 seconds for finish();
        // RESULT_OK is what the caller that started it for a result receives.
        assertTrue(waitFor(login::isFinishing, Duration.ofSeconds(20)));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The saved user holds the server's record for 10001 (nick name, balance 120) together
        // with the password as typed, 123456.
        User user = UserManager.getCurrentUser();
        assertEquals("10001", user.getUser_id());
        assertEquals("测试用户", user.getNick_name());
        assertEquals("123456", user.getPassword());
        assertEquals(120, user.getAccount().getVrcoin());
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void aFrozenAccountIsNotLoggedIn() {
        // Status 2 on user 10001 in the server's store is expected to come back as a frozen
        // account: toast, screen stays open, nobody logged in.
        server.server().store.find("users", "user_id", "10001").put("status", 2);
        loggedOut();
        LoginActivity login = open();
        fillIn(login, true, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(waitFor(() -> "账户已被冻结".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        loggedOut();
        LoginActivity login = open();
        // 654321 differs from the stored 123456; the expected toast is the server's own message
        // text, not a local string.
        fillIn(login, true, "13800000001", "654321");
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());
        // The button must be enabled again after the failure so the user can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void withoutTheAgreementTickedNothingIsSent() {
        loggedOut();
        LoginActivity login = open();
        fillIn(login, false, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();

        // The agreement check happens before any request: the login_check_tis toast appears, no
        // loading dialog is ever created, and the button stays enabled.
        assertEquals(login.getString(R.string.login_check_tis), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void thirdPartyLoginIsNotAuthorisedAndTheUserStaysLoggedOut() {
        loggedOut();
        LoginActivity login = open();
        assertEquals("QQ login hidden: the manifest's QQ_LOGIN is false",
                android.view.View.GONE, login.findViewById(R.id.qq_login_view).getVisibility());
        // The WeChat icon stays tappable; in this environment authorisation fails, and the screen
        // toasts the failure instead of finishing.
        login.findViewById(R.id.iv_wechat).performClick();
        assertTrue(waitFor(() -> "失败：WEIXIN 未授权".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    /** Opens the login screen as its starters do: for a result from another screen, no extras. */
    static LoginActivity open() {
        // A plain FragmentActivity plays the caller, so AppNavigator's start-for-result is only
        // recorded by its shadow and nothing is launched.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppNavigator.navigateForResult(from, LoginActivity.class, 0);
        // The recorded intent builds the real LoginActivity, so the screen gets exactly what
        // AppNavigator produced, request code 0 and no extras.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    /** The state the app leaves after a log-out (password and user_id blanked). */
    static void loggedOut() {
        // Blank id, phone and password; saveUser makes this the current user.
        User user = new User();
        user.setUser_id("");
        user.setTel("");
        user.setPassword("");
        UserManager.saveUser(user);
    }

    /**
     * performClick toggles cb_agreement, so calling this twice with agree true on one screen would
     * untick it again.
     */
    static void fillIn(LoginActivity login, boolean agree, String tel, String password) {
        if (agree) {
            login.findViewById(R.id.cb_agreement).performClick();
        }
        ((EditText) login.findViewById(R.id.et_username)).setText(tel);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
    }
}
