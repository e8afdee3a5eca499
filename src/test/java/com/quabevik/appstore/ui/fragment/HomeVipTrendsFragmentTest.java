/*
 * Robolectric test of the VIP tab, first as a guest and then as a logged-in user. Setup stores the
 * game flag and logs out. The test then opens the tab with vip_select, waits for the pager and for
 * an inner row count of 2, and checks the header text. The avatar is clicked twice: first it must
 * start LoginActivity, then, after a user is saved and the tab is left and reopened, it must start
 * MyVipActivity.
 */
package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MyVipActivity;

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

/** The VIP tab (VIPROOT): its sub-menus and rows from the server; the header's avatar opens MyVip or login. */
@RunWith(RobolectricTestRunner.class)
public class HomeVipTrendsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void afterSplashLoggedOut() {
        Context app = RuntimeEnvironment.getApplication();
        server.afterSplash();
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", "1").commit();
        // Logging out runs last, after the splash state is set, so the first avatar click takes
        // the guest path.
        StandInServerRule.logOut();
    }

    @Test
    public void vipTabRowsAndAvatar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.vip_select).performClick();
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(HomeVipTrendsFragment.class.getName()).getView();
        ViewPager pager = tab.findViewById(R.id.label_pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null, Duration.ofSeconds(20)));
        assertEquals("会员专区", pager.getAdapter().getPageTitle(0));
        RecyclerView rows = tab.findViewById(R.id.gv_game);
        // The count is taken from getInnerAdapter() of the adapter cast to a_2, and must reach
        // exactly 2.
        assertTrue("VIP01's 2 rows", waitFor(() -> rows.getAdapter() != null
                && ((a_2) rows.getAdapter()).getInnerAdapter().getItemCount() == 2, Duration.ofSeconds(20)));
        assertEquals("开通VIP会员看大片", ((TextView) tab.findViewById(R.id.tv_vip)).getText().toString());

        tab.findViewById(R.id.logo_rl).performClick();
        assertEquals("a guest logs in", LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        User user = new User();
        user.setUser_id("10001");
        user.setPassword("e14fcd72fc01736928c70c08a0328de5");
        user.setStatus(1);
        UserManager.saveUser(user);
        // The test leaves for the home tab and comes back so that the VIP tab picks up the saved
        // user.
        main.findViewById(R.id.home_rbtn).performClick();
        idle();
        main.findViewById(R.id.vip_select).performClick();
        idle();
        // The tab view found earlier is clicked again, so the test expects the fragment's view to
        // survive the tab switch.
        tab.findViewById(R.id.logo_rl).performClick();
        assertEquals(MyVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
