/*
 * Deletes an account end to end, starting from user 10001 logged in through
 * MyWalletActivityTest.logIn and LogoffActivity opened with a bare intent. The test asks for an
 * SMS code for the phone, reads that code back from the server through AccountEndpoints.smsCode
 * and submits it. It then expects the logoff_s toast, the screen finishing, the user's row gone
 * from the server's store, and UserManager left with a blank id and password.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;
import server.AccountEndpoints;

/** Deleting ("logging off") the account, as the settings screen opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LogoffActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void deletesTheAccountAndLogsOut() {
        // Password 123456 gives a logged-in 10001 for the screen to delete.
        MyWalletActivityTest.logIn("123456");
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoffActivity.class)).setup().get();

        String tel = "13800000001";
        ((EditText) logoff.findViewById(R.id.et_phonenum)).setText(tel);
        logoff.findViewById(R.id.btn_getauthcode).performClick();
        // The code exists on the server only after the send request has completed, so the test
        // waits for it before typing it.
        assertTrue(waitFor(() -> AccountEndpoints.smsCode(server.server(), tel) != null, Duration.ofSeconds(20)));
        ((EditText) logoff.findViewById(R.id.et_authcode)).setText(AccountEndpoints.smsCode(server.server(), tel));
        // Submitting the phone and code is what deletes the account here.
        logoff.findViewById(R.id.btn_regist).performClick();

        String done = logoff.getString(R.string.logoff_s);
        assertTrue(waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertTrue(logoff.isFinishing());
        // find returning null means the users table no longer holds 10001.
        assertNull(server.server().store.find("users", "user_id", "10001"));
        User after = UserManager.getCurrentUser();
        assertEquals("", after.getUser_id());
        assertEquals("", after.getPassword());
        assertFalse(UserManager.isLogin());
    }
}
