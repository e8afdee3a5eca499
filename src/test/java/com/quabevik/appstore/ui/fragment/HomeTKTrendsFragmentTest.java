package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The TK tab: the one-a-screen video feed of TK2020 from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTKTrendsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void afterSplash() {
        server.afterSplash();
    }

    /** The title on the feed's card at that position, or null while it isn't there (only the load-more footer). */
    private static String title(RecyclerView feed, int position) {
        RecyclerView.ViewHolder card = feed.findViewHolderForAdapterPosition(position);
        TextView flag = card == null ? null : card.itemView.findViewById(R.id.tv_flag);
        return flag == null ? null : flag.getText().toString();
    }

    @Test
    public void oneVideoAScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tk_rbtn).performClick();
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(HomeTKTrendsFragment.class.getName()).getView();
        RecyclerView feed = tab.findViewById(R.id.gv_game);
        assertTrue("first card: video 101", waitFor(() -> "海底世界".equals(title(feed, 0)), Duration.ofSeconds(20)));
        // A card as tall as the RecyclerView itself is the check that one card fills the screen;
        // the card is read after the wait, so it exists.
        assertEquals("a card fills the screen", feed.getHeight(), feed.findViewHolderForAdapterPosition(0).itemView.getHeight());

        // The list jumps straight to index 4 without idle(); the next waitFor keeps polling the
        // title until that card is laid out and bound.
        feed.scrollToPosition(4);
        assertTrue("the fifth card: video 105", waitFor(() -> "恐龙公园".equals(title(feed, 4)), Duration.ofSeconds(20)));
        // The same full-height check is repeated on the fifth card, so it is not limited to the
        // first.
        assertEquals(feed.getHeight(), feed.findViewHolderForAdapterPosition(4).itemView.getHeight());
    }
}
