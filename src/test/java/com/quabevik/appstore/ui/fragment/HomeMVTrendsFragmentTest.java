/*
 * Opens MainActivity as a guest after the splash setup, finds the home fragment by its class-name
 * tag and takes the RecyclerView of the pager's first page. sections keeps the store's YS0101
 * sections in store order. Setup waits until the inner adapter holds one item per section, so a
 * row's adapter position is its index in sections. row() scrolls to a template code's row, items()
 * counts the largest list inside a view, and tap() and tapItem() click a view and return the
 * intent MainActivity started. The tests check that each row has items, where taps lead by item
 * type, and the header buttons.
 */
package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.activity.BranchListActivity;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.GamePackageDetailinfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.activity.RecommendGameListActivity;
import com.quabevik.appstore.ui.activity.TopicListActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;


/** The home tab (YS01): every row of its first page (YS0101, one of each template code) and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeMVTrendsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private MainActivity main;
    private RecyclerView rows;
    /**
     * These are the home page's first-menu sections in store order; row() matches them to rows by
     * index.
     */
    private List<JSONObject> sections;

    @Before
    public void openHome() {
        Context app = RuntimeEnvironment.getApplication();
        server.afterSplash();
        // The user is logged out so that the header taps below act as a guest's.
        StandInServerRule.logOut();
        sections = server.server().store.list("sections").stream().map(s -> (JSONObject) s)
                .filter(s -> "YS0101".equals(s.getString("menu_code"))).collect(Collectors.toList());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeMVTrendsFragment.class.getName());
        ViewPager pager = home.getView().findViewById(R.id.label_pager);
        // The pager's pages come from an asynchronous load; waiting for a child view means page
        // 0's fragment view exists before it is read.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, Duration.ofSeconds(20)));
        rows = ((Fragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0))
                .getView().findViewById(R.id.gv_game);
        // The count checked is that of the inner adapter reached through the cast, and it must
        // equal the number of sections.
        assertTrue("the home page's rows", waitFor(() -> rows.getAdapter() != null
                && ((a_2) rows.getAdapter()).getInnerAdapter().getItemCount() == sections.size(), Duration.ofSeconds(20)));
    }

    /** The row of that template code, scrolled into view. */
    private View row(String templateCode) {
        // If a template code appears twice, the last match wins. With no match, position stays -1,
        // no holder ever appears and the wait below fails.
        int position = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (templateCode.equals(sections.get(i).getString("template_code"))) {
                position = i;
            }
        }
        // p is an effectively final copy of position, so the lambda can capture it.
        int p = position;
        rows.scrollToPosition(p);
        assertTrue(templateCode + " shown", waitFor(() -> rows.findViewHolderForAdapterPosition(p) != null, Duration.ofSeconds(20)));
        return rows.findViewHolderForAdapterPosition(p).itemView;
    }

    /** Items of the fullest list inside a row (grid, list, pager), or -1 when the row has none. */
    private static int items(View v) {
        // Adapter views report their own count, or 0 with no adapter, and their children are not
        // searched.
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getAdapter() == null ? 0 : ((AdapterView<?>) v).getAdapter().getCount();
        }
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        }
        if (v instanceof ViewPager) {
            return ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount();
        }
        // A plain group returns its children's largest count; for example, a 4-item grid next to a
        // 30-item pager gives 30. -1 means no list lies anywhere below.
        int most = -1;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                most = Math.max(most, items(((ViewGroup) v).getChildAt(i)));
            }
        }
        return most;
    }

    private Intent tap(View view) {
        view.performClick();
        idle();
        // This returns the next start recorded on MainActivity, or null if the tap started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps item i of a row's grid (its view as the grid's adapter makes it: pictures load nothing here, so an
     *  item of a bare picture has no height to be laid out in). */
    private Intent tapItem(String templateCode, int gridId, int i) {
        AdapterView<?> grid = row(templateCode).findViewById(gridId);
        // The intent can only come from a click listener set on the item view in getView, since
        // the grid's own item click is never fired here.
        return tap(grid.getAdapter().getView(i, null, (ViewGroup) grid));
    }

    @Test
    public void everyRowShowsItsItems() {
        for (JSONObject s : sections) {
            String code = s.getString("template_code");
            assertNotEquals(code + " shows its items", 0, items(row(code)));
        }
        assertEquals("all 30 brands of BG02 (more than 24)", 30, items(row("BG02")));
    }

    @Test
    public void aTapRoutesByType() {
        // SG01 mixes types: iv_one opens video 103 and iv_three opens game 3, so the target is
        // chosen per item, not per row.
        Intent video = tap(row("SG01").findViewById(R.id.iv_one));
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(103, video.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
        Intent game = tap(row("SG01").findViewById(R.id.iv_three));
        assertEquals(GameDetailInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("com.quabevik.appstore.GAME_ID", 0));

        // BG02 items also route by type: item 0 opens a topic list with datatype 2, and item 1
        // opens a game package.
        Intent topic = tapItem("BG02", R.id.gv_video, 0);
        assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(303, topic.getIntExtra("categoryid", 0));
        assertEquals(2, topic.getIntExtra("datatype", 0));
        Intent pkg = tapItem("BG02", R.id.gv_video, 1);
        assertEquals(GamePackageDetailinfoActivity.class.getName(), pkg.getComponent().getClassName());
        assertEquals(401, pkg.getIntExtra("categoryid", 0));
        Intent category = tapItem("BG01", R.id.gv_video, 0);
        assertEquals(RecommendGameListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(301, category.getIntExtra("categoryid", 0));

        // GG01's ad item opens H5InviteWebActivity with a page under the server's base URL.
        Intent page = tapItem("GG01", R.id.gv_adv, 0);
        assertEquals(H5InviteWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.server().getBaseUrl() + "/files/prizes.html", page.getStringExtra("com.quabevik.appstore.BRANCH_URL"));
        // BG03 items 2 to 4 cover one type each; each message prefix names the type under test.
        assertEquals("activity:", BranchListActivity.class.getName(),
                tapItem("BG03", R.id.gv_video, 2).getComponent().getClassName());
        Intent gamePkg = tapItem("BG03", R.id.gv_video, 3);
        assertEquals("game_pkg:", GamePackageDetailinfoActivity.class.getName(), gamePkg.getComponent().getClassName());
        assertEquals(401, gamePkg.getIntExtra("categoryid", 0));
        Intent url = tapItem("BG03", R.id.gv_video, 4);
        assertEquals("url:", H5InviteWebActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("http://www.vrstore.example/mall", url.getStringExtra("com.quabevik.appstore.BRANCH_URL"));
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeMVTrendsFragment.class.getName()).getView();
        // The search box opens NewSerachActivity with SEARCH_TYPE 2.
        Intent search = tap(home.findViewById(R.id.search_rl));
        assertEquals(NewSerachActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("videos are searched", 2, search.getIntExtra("com.quabevik.appstore.SEARCH_TYPE", 0));
        // message_rl and mission_rl both need a login, so each sends this guest to LoginActivity.
        assertEquals("a guest logs in first", LoginActivity.class.getName(),
                tap(home.findViewById(R.id.message_rl)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(home.findViewById(R.id.mission_rl)).getComponent().getClassName());
    }
}
