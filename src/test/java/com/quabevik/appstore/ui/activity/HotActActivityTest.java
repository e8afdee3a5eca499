/*
 * Logs in, opens the hot-activities list, and waits for the list that follows the onResume reload
 * before checking each row's button text and date range. Claiming one row must show a success
 * toast, turn its button to 已领取, and raise the server's coin balance. The row must also stay
 * claimed when a new screen loads the list again.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Hot activities (Me's hot_activity_rl): the running activities; 立即领取 claims one's reward, and it stays claimed. */
@RunWith(RobolectricTestRunner.class)
public class HotActActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void claimsAnActivityOnce() {
        MyWalletActivityTest.logIn("123456");
        // the screen loads its list in onCreate and again in onResume: the claim follows the second reply
        ActivityController<HotActActivity> hot = Robolectric.buildActivity(HotActActivity.class).create().start();
        RecyclerView list = hot.get().findViewById(R.id.consume_recylerview);
        assertTrue(waitFor(() -> "立即领取".equals(button(list, "新用户福利")), Duration.ofSeconds(20)));
        // Keeps the adapter from the onCreate reply, so the wait below can tell when the onResume
        // reply has replaced it.
        Object firstReply = list.getAdapter();
        hot.resume().visible();
        assertTrue(waitFor(() -> list.getAdapter() != firstReply && "立即领取".equals(button(list, "新用户福利")),
                Duration.ofSeconds(20)));
        assertEquals("已领取", button(list, "周末抽奖"));
        assertEquals("活动时间：2026-01-01 00:00:00至2030-12-31 23:59:59", text(row(list, "新用户福利"), R.id.tv_act_time));

        row(list, "新用户福利").findViewById(R.id.btn_getact).performClick();
        assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertEquals("已领取", button(list, "新用户福利"));
        assertEquals(130, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));

        // A fresh screen gets the claimed state from the server, not from the first screen's list.
        HotActActivity again = Robolectric.buildActivity(HotActActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.consume_recylerview);
        assertTrue(waitFor(() -> "已领取".equals(button(list2, "新用户福利")), Duration.ofSeconds(20)));
    }

    /**
     * Finds a row by its title among the views the RecyclerView has attached. The manual measure
     * and layout at 1080 by 1920 makes it bind rows. A row outside that area, or one not yet
     * loaded, gives null.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.act_title_tv);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String button(RecyclerView list, String title) {
        View row = row(list, title);
        // Returning null instead of throwing when the row is missing lets waitFor keep polling.
        return row == null ? null : text(row, R.id.btn_getact);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
