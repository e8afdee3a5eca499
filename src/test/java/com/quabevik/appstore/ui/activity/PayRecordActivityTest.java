/*
 * Checks the purchase records screen, starting from a purchase made in the same test. The test
 * pays for video 104 through `BuyOneActivity` and waits for that screen to finish, then opens
 * `PayRecordActivity`. The records are read through each tab's grid adapter. A second record is
 * expected on the expired tab, reached with `noplaybtn`; it is not bought during the test.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.VideoPayRecordBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** "我的购买", video tab: the videos bought, playable and expired; a record opens the video's detail. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The application context is used to build the intents for both activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Logging out before each test means no user from an earlier test is still logged in. The
        // test then logs in with its own balance.
        StandInServerRule.logOut();
    }

    /** The shown tab's record list (its grid), once it holds the count of records given. */
    private static AbsListView records(PayRecordActivity a, int count) {
        // A one-element array lets the polling lambda hand the grid it found back to the method.
        AbsListView[] list = new AbsListView[1];
        assertTrue(waitFor(() -> {
            View grid = a.findViewById(R.id.fragvpccontent).findViewById(R.id.gv_game);
            list[0] = (AbsListView) grid;
            // The grid must be shown, not just present, so the check follows the tab on screen.
            // Its item at `count - 1` must also be non-null, so the rows are loaded; with `count`
            // 1 this means item 0 exists.
            return grid != null && grid.isShown() && ((AbsListView) grid).getAdapter() != null
                    && ((AbsListView) grid).getAdapter().getCount() >= count
                    && ((AbsListView) grid).getAdapter().getItem(count - 1) != null;
        }, Duration.ofSeconds(20)));
        return list[0];
    }

    /** The records in the list (its adapter also holds the load-more row). */
    private static int count(AbsListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only `VideoPayRecordBean` items are counted, which leaves out the load-more row. For
            // example, an adapter count of 2 with one record gives 1.
            n += list.getAdapter().getItem(i) instanceof VideoPayRecordBean ? 1 : 0;
        }
        return n;
    }

    private static VideoPayRecordBean record(AbsListView list, int position) {
        return (VideoPayRecordBean) list.getAdapter().getItem(position);
    }

    @Test
    public void boughtVideosPlayableAndExpired() {
        // The balance of 120 is enough for the 8-coin purchase below.
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);
        // bought with coins: 雪山滑雪 for 8 coins
        Intent buy = new Intent(app, BuyOneActivity.class);
        buy.putExtra("item_vrcoin", 8);
        buy.putExtra("item_id", 104);
        buy.putExtra("item_type", 2);
        buy.putExtra("item_title", "雪山滑雪");
        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, buy).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // Finishing is the sign that the payment completed.
        assertTrue(waitFor(pay::isFinishing, Duration.ofSeconds(20)));

        // as the Me tab's 我的购买 opens it: the video tab, playable records
        PayRecordActivity a = Robolectric.buildActivity(PayRecordActivity.class, new Intent(app, PayRecordActivity.class)).setup().get();
        AbsListView playable = records(a, 1);
        assertEquals(1, count(playable));
        assertEquals("雪山滑雪", record(playable, 0).getProgram().getTitle());
        assertEquals(8, record(playable, 0).getVrcoin());
        // a record opens the video's detail
        View row = playable.getAdapter().getView(0, null, playable);
        (row.hasOnClickListeners() ? row : ((android.view.ViewGroup) row).getChildAt(0)).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        // The video id travels in the `VIDEO_ID` extra, and it must be the id bought above.
        assertEquals(104, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
        // the expired tab: the purchase of 2020
        a.findViewById(R.id.noplaybtn).performClick();
        AbsListView expired = records(a, 1);
        assertEquals(1, count(expired));
        assertEquals("赛车现场", record(expired, 0).getProgram().getTitle());
        // The expiry time is compared as the exact string the bean holds.
        assertEquals("2020-12-31 20:00:00", record(expired, 0).getExpired_time());
    }
}
