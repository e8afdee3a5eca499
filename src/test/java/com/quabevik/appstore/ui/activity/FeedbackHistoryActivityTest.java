/*
 * Checks the feedback history against the server's seeded feedback. There must be two rows in
 * order: the user's message with view type 1, then the staff reply with view type 0, and the
 * empty-state view must be hidden. After the server's feedback list is cleared, a newly opened
 * screen must show the empty state and no rows. The open and text helpers are also used by
 * FeedbackActivityTest.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Feedback history (Me ll_feedback): the user's messages and the staff's replies, oldest first; none: the empty state. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsMessagesAndRepliesOldestFirstAndTheEmptyStateWhenNone() {
        MyWalletActivityTest.logIn("123456");
        FeedbackHistoryActivity history = open();
        ListView list = history.findViewById(R.id.lslistview);
        // The rows arrive from the server asynchronously, so the count is polled before any row is
        // read.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, Duration.ofSeconds(20)));
        assertEquals("视频加载有点慢", text(list, 0));
        assertEquals("已优化，谢谢反馈", text(list, 1));
        assertEquals("the user's message on the right", 1, list.getAdapter().getItemViewType(0));
        assertEquals("the staff's reply on the left", 0, list.getAdapter().getItemViewType(1));
        assertEquals(View.GONE, history.findViewById(R.id.no_record).getVisibility());

        // Clearing the store's live list changes what the next request returns. A new activity is
        // opened because the first one has already loaded its rows.
        server.server().store.list("feedback").clear();
        FeedbackHistoryActivity none = open();
        assertTrue(waitFor(() -> none.findViewById(R.id.no_record).getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
        assertEquals(0, ((ListView) none.findViewById(R.id.lslistview)).getAdapter().getCount());
    }

    /** As the Me tab opens it: no extras. */
    static FeedbackHistoryActivity open() {
        return Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
    }

    /**
     * Both view types have a consume_content view, so this works on message rows and reply rows
     * alike.
     */
    static String text(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convert view makes getView build a new row, so any position can be read whether
        // or not it is on screen.
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.consume_content)).getText().toString();
    }
}
