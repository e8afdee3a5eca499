/*
 * Exercises RegisterActivity against the rule's server: requesting an SMS code, reading that code
 * back from the server with AccountEndpoints.smsCode, then submitting the form. The success test
 * enters from LoginActivity, so it can also check that the login screen finishes once it receives
 * RESULT_OK for request code 1. The other two tests build RegisterActivity directly. Each test
 * starts logged out, types the phone number before tapping the code button, and polls with waitFor
 * for every outcome that depends on the server.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;
import server.AccountEndpoints;

/** Registering with an SMS code, from the login screen's "register" link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void registersWithTheSmsCodeLogsInAndOpensMain() {
        LoginActivityTest.loggedOut();
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.btn_regist).performClick();
        // The register link starts RegisterActivity for a result. Its intent is reused, so the
        // activity gets exactly what LoginActivity sent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();

        String tel = "13900000002";
        ((EditText) register.findViewById(R.id.et_phonenum)).setText(tel);
        register.findViewById(R.id.btn_getauthcode).performClick();
        // The code exists on the server only once the request has reached it, so the test waits
        // for it before typing it in.
        assertTrue(waitFor(() -> AccountEndpoints.smsCode(server.server(), tel) != null, Duration.ofSeconds(20)));
        ((EditText) register.findViewById(R.id.et_authcode)).setText(AccountEndpoints.smsCode(server.server(), tel));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("abc123");
        register.findViewById(R.id.cb_rule).performClick();
        register.findViewById(R.id.btn_regist).performClick();

        // Finishing marks success, so the stored user, the current user and the result code are
        // only checked after it.
        assertTrue(waitFor(register::isFinishing, Duration.ofSeconds(20)));
        JSONObject onServer = server.server().store.find("users", "tel", tel);
        assertNotNull(onServer);
        assertEquals("10002", onServer.getString("user_id"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", onServer.getString("password")); // MD5 of abc123
        // The server keeps the password hashed, while UserManager's current user holds the plain
        // text that was typed.
        User user = UserManager.getCurrentUser();
        assertEquals("10002", user.getUser_id());
        assertEquals(tel, user.getTel());
        assertEquals("abc123", user.getPassword());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // the login screen that opened it closes as well
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        // receiveResult hands RESULT_OK for the started intent back to LoginActivity, which must
        // finish in response.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aTakenPhoneNumberIsRefusedWithTheServersMessage() {
        LoginActivityTest.loggedOut();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String tel = "13800000001";
        ((EditText) register.findViewById(R.id.et_phonenum)).setText(tel);
        register.findViewById(R.id.btn_getauthcode).performClick();
        assertTrue(waitFor(() -> AccountEndpoints.smsCode(server.server(), tel) != null, Duration.ofSeconds(20)));
        ((EditText) register.findViewById(R.id.et_authcode)).setText(AccountEndpoints.smsCode(server.server(), tel));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("abc123");
        register.findViewById(R.id.cb_rule).performClick();
        register.findViewById(R.id.btn_regist).performClick();

        assertTrue(waitFor(() -> "phone number already registered".equals(
                ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // The refused number belongs to the store's one existing user, so no second user was
        // added.
        assertEquals(1, server.server().store.list("users").size());
        assertFalse(register.isFinishing());
    }

    @Test
    public void withNoServerTheSmsRequestSaysThereIsNoNetwork() {
        LoginActivityTest.loggedOut();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The server stops after the activity is set up but before the code request, so that
        // request is the one that fails.
        server.server().stop();
        ((EditText) register.findViewById(R.id.et_phonenum)).setText("13900000003");
        register.findViewById(R.id.btn_getauthcode).performClick();

        // The toast is the only visible result, so it is compared with the app's common_no_network
        // string.
        assertTrue(waitFor(() -> register.getString(R.string.common_no_network).equals(
                ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
    }
}
