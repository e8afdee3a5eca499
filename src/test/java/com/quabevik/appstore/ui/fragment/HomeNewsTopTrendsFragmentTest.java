package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewsInfoActivity;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTopTrendsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * defaultMenuCodes is static and lives across tests in the same JVM, so its contents are
     * copied here before they are changed.
     */
    private List<String> codesBefore;

    /** What SplashActivity leaves behind (rules agreed, the server's bottom menus, "menu_info" among them); the info
     *  menu is the tab MainActivity opens first (its defaultMenuCodes). */
    @Before
    public void afterSplash() {
        server.afterSplash();
        codesBefore = new ArrayList<>(MainActivity.defaultMenuCodes);
        // Removing before inserting at index 0 leaves a single "menu_info" entry; if it was
        // absent, remove does nothing and the add still puts it first.
        MainActivity.defaultMenuCodes.remove("menu_info");
        MainActivity.defaultMenuCodes.add(0, "menu_info");
    }

    @After
    public void restoreTabs() {
        // The list is refilled in place rather than replaced, so later tests that read
        // MainActivity.defaultMenuCodes see the original order.
        MainActivity.defaultMenuCodes.clear();
        MainActivity.defaultMenuCodes.addAll(codesBefore);
    }

    @Test
    public void newsTabShowsItsHeaderRowsAndTheNewsFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeNewsTopTrendsFragment news = (HomeNewsTopTrendsFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HomeNewsTopTrendsFragment.class.getName());
        assertTrue("the news tab is shown", news != null && news.isVisible());
        ViewPager pager = news.getView().findViewById(R.id.label_pager);
        assertTrue("one page per sub-menu of ZX02", waitFor(() -> pager.getAdapter() != null, Duration.ofSeconds(20)));
        assertEquals("圈子", ((TextView) news.getView().findViewById(R.id.titlebar_title)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());

        // The first child fragment is taken to be the pager's only page, matching the count of 1
        // checked above.
        HomeMainTrendsNewsFragment page = (HomeMainTrendsNewsFragment) news.getChildFragmentManager().getFragments().get(0);
        RecyclerView feed = page.getView().findViewById(R.id.gv_game);
        RecyclerView header = page.getView().findViewById(R.id.news_top);
        // the feed: section ZX0201_FEED (the last one of ZX0201), its items in order
        List<String> expected = new ArrayList<>();
        // Each item of section ZX0201_FEED is followed through its ref_id to the news entry with
        // that id, and its title is kept in item order.
        for (Object o : server.server().store.find("sections", "code", "ZX0201_FEED").getJSONArray("items")) {
            expected.add(server.server().store.find("news", "id", ((JSONObject) o).getIntValue("ref_id")).getString("title"));
        }
        // feedTitles reads the rows in order, so order is compared too; a row that is not bound
        // yet gives null, which makes that poll fail.
        assertTrue("the feed's news from the server", waitFor(() -> feedTitles(feed).equals(expected), Duration.ofSeconds(20)));
        // the header: the other sections (ZX0201_SG01), one row each
        assertTrue("header rows", waitFor(() -> header.getAdapter() != null
                && ((a_2) header.getAdapter()).getInnerAdapter().getItemCount() == 1, Duration.ofSeconds(20)));

        // a tap on a news item opens its detail
        feed.scrollToPosition(1);
        idle();
        // Adapter position 1 is the first feed item, because feedTitles reads inner item i at
        // position i + 1.
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_newsnomal).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing ID extra fail; 201 is the id expected for the first
        // feed item.
        assertEquals(201, next.getIntExtra("com.quabevik.appstore.ID", 0));
    }

    /**
     * Reads each inner item's tv_title by scrolling its row into view at position index + 1, which
     * skips outer position 0; with 3 inner items it reads positions 1, 2 and 3. A row that is not
     * laid out, or that has no tv_title, gives null.
     */
    private static List<String> feedTitles(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<?> inner = ((a_2) feed.getAdapter()).getInnerAdapter();
        for (int i = 0; i < inner.getItemCount(); i++) {
            feed.scrollToPosition(i + 1);
            idle();
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i + 1);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }
}
