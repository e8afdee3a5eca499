package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MessageListActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.activity.NewSerachActivity;
import com.quabevik.appstore.ui.activity.RecommendGameListActivity;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HomeNewAppTrendsFragmentTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own rule and
     * its own server store.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        server.afterSplash();
        // commit() writes synchronously, so the flag is stored before MainActivity is built and
        // reads its preferences.
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", "1").commit();
    }

    /** Every row of the game tab (YY010101) can be scrolled into view and laid out; a row's "more". */
    @Test
    public void gameTabRowsAllScrollIntoView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.game_rbtn).performClick();
        idle();
        // A one-element array lets the waitFor lambda hand the found list back, since a lambda may
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The expected row count is the number of "sections" entries whose menu_code is YY010101;
        // if three entries match, the list's inner count must reach 3.
        int sections = server.server().store.list("sections").stream()
                .filter(s -> "YY010101".equals(((JSONObject) s).getString("menu_code"))).toArray().length;
        // The fragment, its view and the list are looked up again inside each poll, because the
        // rows arrive from the server later and the adapter may still be null.
        assertTrue("the game tab's rows from the server", waitFor(() -> {
            list[0] = main.getSupportFragmentManager().findFragmentByTag(HomeNewAppTrendsFragment.class.getName())
                    .getView().findViewById(R.id.gv_game);
            // The count is taken from getInnerAdapter() of the adapter cast to a_2, not from the
            // RecyclerView's own adapter.
            return list[0] != null && list[0].getAdapter() != null
                    && ((a_2) list[0].getAdapter()).getInnerAdapter().getItemCount() == sections;
        }, Duration.ofSeconds(20)));
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so each
        // row is scrolled to and idle() runs before it is looked up.
        for (int i = 0; i < sections; i++) {
            list[0].scrollToPosition(i);
            idle();
            assertNotNull("row " + i + " laid out", list[0].findViewHolderForAdapterPosition(i));
        }
        // "more" on the row YX01 (精品游戏) opens its recommend list
        list[0].scrollToPosition(1);
        idle();
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_more).performClick();
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // removes it from the queue, so each click is matched to its own intent.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendGameListActivity.class.getName(), more.getComponent().getClassName());
        // The code extra joins the tab's menu code and the row's code with an underscore:
        // "YY010101" + "_" + "YX01".
        assertEquals("YY010101_YX01", more.getStringExtra("code"));
        assertEquals("精品游戏", more.getStringExtra("titlename"));
    }

    /** The game tab's sub-menus from the server (YY0101) and its header's search, message and mission buttons. */
    @Test
    public void gameTabSubMenusAndHeaderButtons() {
        // Logging out before MainActivity is built makes the message and mission buttons first
        // behave as they do for a guest.
        StandInServerRule.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.game_rbtn).performClick();
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(HomeNewAppTrendsFragment.class.getName()).getView();
        ViewPager pager = tab.findViewById(R.id.label_pager);
        // The pager's adapter is set only after the sub-menus load, so the page titles can be read
        // only once it is non-null.
        assertTrue(waitFor(() -> pager.getAdapter() != null, Duration.ofSeconds(20)));
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("新游", pager.getAdapter().getPageTitle(1));

        tab.findViewById(R.id.search_rl).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSerachActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of matching the expected
        // 1.
        assertEquals("games are searched", 1, search.getIntExtra("com.quabevik.appstore.SEARCH_TYPE", 0));
        tab.findViewById(R.id.message_rl).performClick();
        assertEquals("a guest logs in first", LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.mission_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same tab view is clicked again without rebuilding anything, so the test expects the
        // click handlers to read the saved user at click time.
        User user = new User();
        user.setUser_id("10001");
        user.setPassword("e14fcd72fc01736928c70c08a0328de5");
        user.setStatus(1);
        UserManager.saveUser(user);
        tab.findViewById(R.id.message_rl).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.mission_rl).performClick();
        assertEquals(MyMissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
