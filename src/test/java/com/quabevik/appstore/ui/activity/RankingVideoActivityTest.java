/*
 * Opens RankingVideoActivity with a plain intent and reads its daily and weekly
 * VideoRankingListFragment instances from private fields by reflection. It then polls each
 * fragment's adapter until the expected row count appears and checks the first and last titles.
 * The daily adapter is checked straight after setup. The weekly one is only polled after the view
 * pager moves to its second page.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.ui.fragment.VideoRankingListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** "热点排行": the daily and weekly rankings from the server, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class RankingVideoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Reads the fragment's private adapter field by reflection. The field can still be null before
     * the fragment has loaded, which is why every wait tests for null before calling getCount.
     */
    private static ListAdapter rows(VideoRankingListFragment f) {
        return ReflectionHelpers.getField(f, "adapter");
    }

    /**
     * Casts the item to ColumnVideoBean, so any other item type fails with ClassCastException.
     */
    private static String title(ListAdapter rows, int position) {
        return ((ColumnVideoBean) rows.getItem(position)).getTitle();
    }

    @Test
    public void dailyAndWeeklyRankings() {
        Application app = RuntimeEnvironment.getApplication();
        // as the home row titled 热点排行 opens it
        RankingVideoActivity a = Robolectric.buildActivity(RankingVideoActivity.class,
                new Intent(app, RankingVideoActivity.class)).setup().get();
        VideoRankingListFragment daily = ReflectionHelpers.getField(a, "dailyFragment");
        VideoRankingListFragment weekly = ReflectionHelpers.getField(a, "weekFragment");
        // the last day's plays: 演唱会 510, 雪山滑雪 320, 星海漫游 260, 海底世界 120
        assertTrue(waitFor(() -> rows(daily) != null && rows(daily).getCount() == 4, Duration.ofSeconds(20)));
        assertEquals("演唱会", title(rows(daily), 0));
        assertEquals("海底世界", title(rows(daily), 3));
        // the week tab: the last seven days' plays, 海底世界 first
        ((ViewPager) a.findViewById(R.id.label_pager)).setCurrentItem(1);
        // Page index 1 is the week tab. Its adapter must reach six rows, against the daily tab's
        // four.
        assertTrue(waitFor(() -> rows(weekly) != null && rows(weekly).getCount() == 6, Duration.ofSeconds(20)));
        assertEquals("海底世界", title(rows(weekly), 0));
        assertEquals("星海漫游", title(rows(weekly), 5));
    }
}
