/*
 * Changes the nickname from the profile screen. The click must start the edit screen for a result
 * with request code 0x000A, and the test builds that screen from the captured intent. An empty
 * name must disable the save button and be refused with a toast, leaving the server's nick_name
 * unchanged. A new name must finish the screen and be kept by the server and UserManager's current
 * user. The profile then shows it once the edit screen's result is fed back by hand.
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;

/** Changing the nickname (Profile ll_nickname): kept by the server, shown on Profile and in the stored user (Me). */
@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theNewNicknameIsKeptAndShownAndAnEmptyOneIsRefused() {
        MyWalletActivityTest.logIn("123456");
        // stored is the server's live user record, so it reflects the server's updates without a
        // new lookup.
        JSONObject stored = server.server().store.find("users", "user_id", "10001");
        ProfileActivity profile = ProfileActivityTest.open();
        profile.findViewById(R.id.ll_nickname).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // 0x000A is request code 10.
        assertEquals(0x000A, started.requestCode);
        EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class, started.intent).setup().get();
        EditText name = edit.findViewById(R.id.etModify);
        assertEquals("测试用户", name.getText().toString());

        name.setText("");
        // The button is disabled for an empty name, but performClick still calls the click
        // listener, so the refusal toast comes from the handler itself.
        assertFalse(edit.findViewById(R.id.tv_right).isEnabled());
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals(edit.getString(R.string.toast_nick_not_isnull), ShadowToast.getTextOfLatestToast());
        assertEquals("测试用户", stored.getString("nick_name"));

        name.setText("新的昵称");
        edit.findViewById(R.id.tv_right).performClick();
        // The screen finishes only after the save succeeds, so waiting for isFinishing also waits
        // for the server's reply.
        assertTrue(waitFor(edit::isFinishing, Duration.ofSeconds(20)));
        assertEquals("新的昵称", stored.getString("nick_name"));
        assertEquals("新的昵称", UserManager.getCurrentUser().getNick_name());
        // The two activities were built separately, so the edit screen's result code and intent
        // are handed to the profile by hand.
        shadowOf(profile).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新的昵称", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
