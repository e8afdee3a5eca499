/*
 * Walks through a password reset that starts from the login screen. The forgot-password link
 * starts GetbackPwdActivity for a result; the test requests an SMS code, reads it back from the
 * server, and submits it with a new password. It then checks the server's stored password, the
 * user logged in through UserManager, and that the login screen closes once it gets RESULT_OK.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.util.UserManager;
import server.AccountEndpoints;

/** Resetting a forgotten password with an SMS code, from the login screen's "forgot password" link. */
@RunWith(RobolectricTestRunner.class)
public class GetbackPwdActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() {
        // Starts logged out, so any login that follows can only come from the reset screen.
        LoginActivityTest.loggedOut();
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.btn_forget_psw).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        GetbackPwdActivity reset = Robolectric.buildActivity(GetbackPwdActivity.class, started.intent).setup().get();

        String tel = "13800000001";
        ((EditText) reset.findViewById(R.id.et_phonenum)).setText(tel);
        reset.findViewById(R.id.btn_getauthcode).performClick();
        // The code request is asynchronous, so the test polls until the server holds a code for
        // this number before typing it in.
        assertTrue(waitFor(() -> AccountEndpoints.smsCode(server.server(), tel) != null, Duration.ofSeconds(20)));
        ((EditText) reset.findViewById(R.id.et_authcode)).setText(AccountEndpoints.smsCode(server.server(), tel));
        ((EditText) reset.findViewById(R.id.et_pwd)).setText("654321");
        reset.findViewById(R.id.btn_submit).performClick();

        // findpassword, then the screen's own getuserinfo with the new password, which logs the user in
        assertTrue(waitFor(reset::isFinishing, Duration.ofSeconds(20)));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals("c33367701511b4f6020ec61ded352059", // MD5 of 654321
                server.server().store.find("users", "user_id", "10001").getString("password"));
        User user = UserManager.getCurrentUser();
        assertEquals("10001", user.getUser_id());
        // The server keeps the hash, while the local user object holds the password as typed.
        assertEquals("654321", user.getPassword());
        assertTrue(UserManager.isLogin());

        // Hands the reset screen's result back for the intent started with request code 1; the
        // login screen finishes on receiving it.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }
}
