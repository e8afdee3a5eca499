/*
 * Redeems VIP codes on the code-exchange screen against the test server by typing into the code
 * field and tapping the exchange button. Replies arrive asynchronously, so each check polls with
 * waitFor for up to 20 seconds. One test expects the success dialog and a cleared field, and the
 * server must mark the code used by user 10001 with a non-empty VIP end time. The other redeems
 * the same code twice and expects the server's already-used message as a toast while the screen
 * stays open.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class CashingVipActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private CashingVipActivity activity;

    @Before
    public void openAsMyFragmentDoes() {
        // Logs in through MyWalletActivityTest's helper. The server records the redemptions below
        // under user 10001.
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        activity = Robolectric.buildActivity(CashingVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashingVipActivity.class)).setup().get();
    }

    /**
     * The text is set before the click so the request made by the click carries this code.
     */
    private void redeem(String code) {
        ((EditText) activity.findViewById(R.id.et_crashingVIP)).setText(code);
        activity.findViewById(R.id.btn_tocrashing).performClick();
    }

    @Test
    public void aCodeMakesTheUserVip() {
        // Each test uses its own code, so the success test never meets a code already spent by the
        // other test.
        redeem("VRVIP2026ABCDE01");

        assertTrue("success dialog", waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.title) != null
                    && "恭喜您已成功兑换".contentEquals(((TextView) d.findViewById(R.id.title)).getText());
        }, Duration.ofSeconds(20)));
        // A successful redemption leaves the code field empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_crashingVIP)).getText().toString());
        JSONObject code = server.server().store.find("vip_codes", "code", "VRVIP2026ABCDE01");
        assertEquals("10001", code.getString("used_by"));
        // The VIP end time is read from the server's account record, not from the screen.
        String vipEnd = server.server().store.find("vr_accounts", "user_id", "10001").getString("vip_endtime");
        assertFalse(vipEnd.isEmpty());
    }

    @Test
    public void aCodeCanBeUsedOnlyOnce() {
        redeem("VRVIP2026ABCDE02");
        assertTrue(waitFor(() -> "10001".equals(
                server.server().store.find("vip_codes", "code", "VRVIP2026ABCDE02").getString("used_by")),
                Duration.ofSeconds(20)));
        // Clearing earlier toasts makes the next wait match only a toast raised by the second
        // redemption.
        ShadowToast.reset();

        redeem("VRVIP2026ABCDE02");

        assertTrue("the server's message", waitFor(() -> "激活码已被使用".equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(20)));
        // A refused code must not close the screen.
        assertFalse(activity.isFinishing());
    }
}
