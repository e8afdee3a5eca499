/*
 * Clears the user's phone both on the server and locally, so Profile shows it as unbound and
 * ll_bound_phone opens BoundPhoneActivity for a result. The test asks for an SMS code, reads that
 * code from the server's data, and first sends a code that cannot match: the server's message must
 * show and nothing may be kept. With the right code the server must keep the phone and the
 * password encrypted by ApiParams, and Profile must show the phone masked.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;
import server.AccountEndpoints;

/** Binding a phone (Profile ll_bound_phone, user without a phone): SMS code, phone and password kept, shown on Profile. */
@RunWith(RobolectricTestRunner.class)
public class BoundPhoneActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void bindsThePhoneWithTheServersCodeAndAWrongCodeShowsTheServersMessage() {
        // Both copies are cleared, since Profile reads the local user and the server checks its
        // own record.
        JSONObject stored = server.server().store.find("users", "user_id", "10001");
        stored.put("tel", "");
        MyWalletActivityTest.logIn("123456");
        User user = UserManager.getCurrentUser();
        user.setTel("");
        UserManager.saveUser(user);
        ActivityController<ProfileActivity> profileController =
                Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = profileController.get();
        assertEquals("未绑定", ((TextView) profile.findViewById(R.id.tv_bound_phone)).getText().toString());
        profile.findViewById(R.id.ll_bound_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(0x0014, started.requestCode);
        BoundPhoneActivity bind = Robolectric.buildActivity(BoundPhoneActivity.class, started.intent).setup().get();

        String tel = "13900000002";
        ((EditText) bind.findViewById(R.id.et_phonenum)).setText(tel);
        bind.findViewById(R.id.tv_getauthcode).performClick();
        assertTrue(waitFor(() -> AccountEndpoints.smsCode(server.server(), tel) != null, Duration.ofSeconds(20)));
        // The code is read from the server's record, so the test never guesses it.
        String code = AccountEndpoints.smsCode(server.server(), tel);
        ((EditText) bind.findViewById(R.id.et_newpwd)).setText("newpass1");
        ((EditText) bind.findViewById(R.id.et_confirm_pwd)).setText("newpass1");

        ((EditText) bind.findViewById(R.id.et_authcode)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertFalse(bind.isFinishing());
        // After the refused code the stored phone is still empty.
        assertEquals("", stored.getString("tel"));

        ((EditText) bind.findViewById(R.id.et_authcode)).setText(code);
        bind.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(bind::isFinishing, Duration.ofSeconds(20)));
        assertEquals(tel, stored.getString("tel"));
        // The stored password must equal ApiParams.encrypt of the new password, not the plain
        // text.
        assertEquals(app.util.ApiParams.encrypt("newpass1"), stored.getString("password"));
        // Pausing and resuming Profile makes it read the user again and show the new phone.
        profileController.pause().resume();
        // Only the first three and last four digits show; the middle four are starred.
        assertEquals("139****0002", ((TextView) profile.findViewById(R.id.tv_bound_phone)).getText().toString());
    }
}
