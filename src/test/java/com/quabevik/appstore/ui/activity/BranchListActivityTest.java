/*
 * Logs in, opens the subscription list with no extras and waits for both of the user's
 * subscriptions. The test cancels the first, VR专题, through the row's swipe menu and confirms the
 * warning dialog. The list must then start with 全景视频, and the server must no longer hold a
 * subscription to category 303 for user 10001.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class BranchListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheSubscriptionsAndCancelsOne() {
        // The same login helper as the other tests, given a 32-character hex string as the
        // password rather than plain text.
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");

        // nothing in the app starts it; it takes no extras
        BranchListActivity activity = Robolectric.buildActivity(BranchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BranchListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // A bound holder at position 1 means both subscriptions have loaded.
        assertTrue("the user's 2 subscriptions", waitFor(() -> list.findViewHolderForAdapterPosition(1) != null,
                Duration.ofSeconds(20)));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("VR专题", ((TextView) first.itemView.findViewById(R.id.branch_name_title)).getText().toString());

        // the swipe menu's "cancel" item of the first row, then "ok" in the warning dialog
        ((ViewGroup) ((ViewGroup) first.itemView).getChildAt(1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // The item count guard keeps the lookup from running on an empty list; the wait ends when
        // the former second row has moved to the top.
        assertTrue("row removed", waitFor(() -> list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null
                && "全景视频".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.branch_name_title)).getText()), Duration.ofSeconds(20)));
        // 303 is the category VR专题 opens with in BrandListActivityTest.
        assertNull("the server dropped it", findSubscription(303));
    }

    /**
     * Returns the first subscription of user 10001 to the given category, or null when there is
     * none.
     */
    private Object findSubscription(int categoryId) {
        for (Object o : server.server().store.list("subscriptions")) {
            com.alibaba.fastjson.JSONObject s = (com.alibaba.fastjson.JSONObject) o;
            if ("10001".equals(s.getString("user_id")) && s.getIntValue("category_id") == categoryId) {
                return s;
            }
        }
        return null;
    }
}
