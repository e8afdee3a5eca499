/*
 * Logs in and types codes into the invite screen. A short code is refused with a toast while the
 * screen stays open; a valid one closes the screen and credits the server's coin balance.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** The invite code screen (nothing in the app starts it): a friend's 6-character code rewards both users. */
@RunWith(RobolectricTestRunner.class)
public class InviteNumActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void aFriendsCodeRewardsTheUser() {
        MyWalletActivityTest.logIn("123456");
        InviteNumActivity invite = Robolectric.buildActivity(InviteNumActivity.class).setup().get();
        EditText code = invite.findViewById(R.id.et_crashingVIP);

        code.setText("VR20");
        invite.findViewById(R.id.btn_tocrashing).performClick();
        // Checked right after the click without waiting, so the four-character code is rejected
        // before any server reply.
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());

        code.setText("VR2026");
        invite.findViewById(R.id.btn_tocrashing).performClick();
        assertTrue(waitFor(() -> "填写成功，获得10VR币".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // The success toast and the finish come only after the server's reply, which is why they
        // are checked after the wait; the balance ends at 130.
        assertTrue(invite.isFinishing());
        assertEquals(130, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));
    }
}
