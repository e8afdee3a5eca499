/*
 * Exercises the main screen's bottom tabs and its exit on a double back press. Before each test,
 * afterSplash restores what the splash screen leaves: the server rule's afterSplash setup plus the
 * gameHideCode flag "1". The tab test taps each tab through tap, which checks the tab is visible
 * and idles the main looper so the fragment transaction completes. assertShown then checks that
 * only the matching fragment is visible. For the server-backed tabs the test waits for rows and
 * counts pager pages. Fragments are found by tag, which is the fragment class's full name.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.fragment.HomeMVTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeNewAppTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeTKTrendsFragment;
import com.quabevik.appstore.ui.fragment.HomeVipTrendsFragment;
import com.quabevik.appstore.ui.fragment.MyFragment;
import com.quabevik.appstore.ui.fragment.MyLocalVideoFragment;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** What SplashActivity leaves behind before it starts MainActivity: rules agreed, bottom menus, game flag. */
    @Before
    public void afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        server.afterSplash();
        // commit writes the flag synchronously, before MainActivity is built; tap later asserts
        // game_rbtn is visible, which this setup is expected to allow.
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", "1").commit();
    }

    @Test
    public void eachBottomTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work so the first fragment is attached before it is checked.
        idle();
        assertShown(main, HomeMVTrendsFragment.class);

        tap(main, R.id.game_rbtn);
        assertShown(main, HomeNewAppTrendsFragment.class);
        // Rows arrive from the server after the fragment is shown, hence the wait; two pages match
        // the game tab's two sub-menus in the server data.
        assertTrue("game tab rows from the server", waitFor(() -> rows(main, HomeNewAppTrendsFragment.class) > 0, Duration.ofSeconds(20)));
        assertEquals("game sub-menus YY010101, YY010102", 2, pages(main, HomeNewAppTrendsFragment.class));

        tap(main, R.id.tk_rbtn);
        assertShown(main, HomeTKTrendsFragment.class);
        // The expected title is read from the server's store, so the assertion follows whatever
        // the fixture holds for video 101.
        String firstTitle = server.server().store.find("videos", "id", 101).getString("title");
        assertTrue("tk feed TK2020 from the server, first card video 101",
                waitFor(() -> firstTitle.equals(firstTkCardTitle(main)), Duration.ofSeconds(20)));
        // 10 items are fewer than a page of 12, so the whole feed arrives in one request.
        assertEquals("the 10 items of TK2020 (< 12: one page)", 10, rows(main, HomeTKTrendsFragment.class));

        tap(main, R.id.local_rbtn);
        assertShown(main, MyLocalVideoFragment.class);

        tap(main, R.id.person_rbtn);
        assertShown(main, MyFragment.class);

        tap(main, R.id.vip_select);
        assertShown(main, HomeVipTrendsFragment.class);
        assertTrue("VIP tab rows from the server", waitFor(() -> rows(main, HomeVipTrendsFragment.class) > 0, Duration.ofSeconds(20)));
        assertEquals("VIP sub-menu VIP01", 1, pages(main, HomeVipTrendsFragment.class));

        tap(main, R.id.home_rbtn);
        assertShown(main, HomeMVTrendsFragment.class);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The first back press only shows the exit tip and keeps the screen; the second one
        // finishes it. Only ACTION_DOWN events are sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, main.findViewById(R.id.titlebar_text_exittip).getVisibility());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static void tap(MainActivity main, int id) {
        View tab = main.findViewById(id);
        // performClick does not check visibility, so without this assert a hidden tab could still
        // be "tapped" and hide a wrong setup.
        assertEquals(main.getResources().getResourceEntryName(id) + " shown", View.VISIBLE, tab.getVisibility());
        tab.performClick();
        // Applies the fragment transaction started by the click before any assertion reads the
        // fragment manager.
        idle();
    }

    /** The fragment of that class is shown in main_content; every other fragment there is hidden. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // For every top-level fragment, isHidden must equal "its class is not type"; this
            // relies on one instance per fragment class.
            assertEquals(f.getClass().getSimpleName() + " hidden", f.getClass() != type, f.isHidden());
        }
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertTrue(type.getSimpleName() + " added", shown != null && shown.isAdded() && shown.isVisible());
    }

    /**
     * Returns null if that tab was never added; callers then fail with a NullPointerException
     * rather than an assertion message.
     */
    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The title (tv_flag) on the first card of the tk feed, or null before it is shown (only the footer). */
    private static String firstTkCardTitle(MainActivity main) {
        RecyclerView list = tab(main, HomeTKTrendsFragment.class).getView().findViewById(R.id.gv_game);
        // With no child views yet, the result is null, which waitFor treats as not ready.
        TextView flag = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tv_flag);
        return flag == null ? null : flag.getText().toString();
    }

    /** Pages (one per sub-menu) of a tab's pager. */
    private static int pages(MainActivity main, Class<? extends Fragment> type) {
        ViewPager pager = tab(main, type).getView().findViewById(R.id.label_pager);
        // Gives 0 while the pager has no adapter, that is, before the sub-menus have loaded.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Rows of the list (gv_game) of the tab's current page: its adapter's items, without the load-more footer. */
    private static int rows(MainActivity main, Class<? extends Fragment> type) {
        RecyclerView list = tab(main, type).getView().findViewById(R.id.gv_game);
        // The a_2 adapter wraps the real one and adds the footer, so the inner adapter's count
        // excludes it; a missing list or adapter gives 0 and waitFor keeps polling.
        return list == null || list.getAdapter() == null ? 0 : ((a_2) list.getAdapter()).getInnerAdapter().getItemCount();
    }
}
