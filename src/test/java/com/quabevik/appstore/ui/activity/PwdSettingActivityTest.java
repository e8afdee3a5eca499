/*
 * Checks changing the password, from the profile screen through to the next login.
 * `PwdSettingActivity` is built from the intent the profile's `ll_pwd` starts. A mismatched
 * confirmation is tried first and refused, then a matching one. The test then logs out and tries
 * both the old and the new password on fresh login screens, which relies on the server keeping the
 * new password between steps.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;

/** Changing the password (Profile ll_pwd): the server keeps the new one; login works with it, not with the old. */
@RunWith(RobolectricTestRunner.class)
public class PwdSettingActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theNewPasswordLogsInAndTheOldNoLonger() {
        MyWalletActivityTest.logIn("123456");
        ProfileActivity profile = ProfileActivityTest.open();
        profile.findViewById(R.id.ll_pwd).performClick();
        // The next started intent is the one the click on `ll_pwd` produced, so the screen opens
        // as the app opens it.
        PwdSettingActivity pwd = Robolectric.buildActivity(PwdSettingActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        // The confirmation differs from the new password in its last character only.
        type(pwd, "123456", "abc12345", "abc12346");
        assertEquals(pwd.getString(R.string.profile_aty_two_pwd_wrong), ShadowToast.getTextOfLatestToast());
        // After the mismatch the screen stays open, so the next attempt can reuse it.
        assertFalse(pwd.isFinishing());

        type(pwd, "123456", "abc12345", "abc12345");
        // Finishing is the sign that the server accepted the change.
        assertTrue(waitFor(pwd::isFinishing, Duration.ofSeconds(20)));
        assertEquals(pwd.getString(R.string.profile_aty_pwd_modified), ShadowToast.getTextOfLatestToast());

        LoginActivityTest.loggedOut();
        LoginActivity old = LoginActivityTest.open();
        LoginActivityTest.fillIn(old, true, "13800000001", "123456");
        old.findViewById(R.id.btn_login).performClick();
        // The old password is expected to bring the toast "wrong password" and leave the user
        // logged out.
        assertTrue(waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertFalse(UserManager.isLogin());

        // A new login screen is opened for the second attempt, since the first one stayed open
        // after its failure.
        LoginActivity login = LoginActivityTest.open();
        LoginActivityTest.fillIn(login, true, "13800000001", "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing, Duration.ofSeconds(20)));
        assertTrue(UserManager.isLogin());
    }

    /**
     * Fills in the old password, the new one and its confirmation, then taps `tv_right`. Each call
     * replaces the text from the call before.
     */
    private static void type(PwdSettingActivity pwd, String old, String pwdNew, String confirm) {
        ((EditText) pwd.findViewById(R.id.etPwdOld)).setText(old);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText(pwdNew);
        ((EditText) pwd.findViewById(R.id.et_pwd2)).setText(confirm);
        pwd.findViewById(R.id.tv_right).performClick();
    }
}
