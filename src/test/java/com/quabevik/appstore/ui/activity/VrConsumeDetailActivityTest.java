/*
 * Logs in, opens VrConsumeDetailActivity directly and waits for at least three ledger rows from
 * the server. The test then lays the RecyclerView out at 1080x1920 and checks the text of rows 0
 * and 2. Row 0 must be the latest entry, a 60-coin video spend leaving a balance of 120, and row 2
 * a 300-coin top-up, so the list is newest first.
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

import java.time.Duration;

/** The VR-coin ledger of the logged-in user, newest first. */
@RunWith(RobolectricTestRunner.class)
public class VrConsumeDetailActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheUsersLedgerNewestFirst() {
        MyWalletActivityTest.logIn("123456");
        VrConsumeDetailActivity detail = Robolectric.buildActivity(VrConsumeDetailActivity.class).setup().get();

        RecyclerView list = detail.findViewById(R.id.consume_recylerview);
        // The check is >= 3 rather than an exact count, so extra ledger rows do not fail the test;
        // only positions 0 and 2 are read.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, Duration.ofSeconds(20)));
        // View holders exist only after a measure and layout pass; without it
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("视频点播", ((TextView) first.findViewById(R.id.consume_title_tv)).getText().toString());
        assertEquals("深海之旅", ((TextView) first.findViewById(R.id.description_tv)).getText().toString());
        // Amounts carry a sign and the VR币 suffix: spends show "-" and top-ups "+", as row 2's
        // +300 shows.
        assertEquals("-60VR币", ((TextView) first.findViewById(R.id.consume_amount_tv)).getText().toString());
        assertEquals("余额：120VR币", ((TextView) first.findViewById(R.id.balance_tv)).getText().toString());
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("账户充值", ((TextView) last.findViewById(R.id.consume_title_tv)).getText().toString());
        assertEquals("+300VR币", ((TextView) last.findViewById(R.id.consume_amount_tv)).getText().toString());
    }
}
