package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.BottonMenuBean;
import com.quabevik.appstore.ui.activity.MainActivity;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.DatabaseHelper;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeNewAppTrendsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(app, "ruledo", "first_open", true);
        PrefsHelper.putBoolean(app, "ruledo", "agree_rule", true);
        DatabaseHelper.saveAll(JSON.parseArray(server.server().store.list("bottom_menus").toJSONString(), BottonMenuBean.class));
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", "1").commit();
    }

    /** Issue 16 item 1: every row of the game tab (YY010101) can be scrolled into view and laid out. */
    @Test
    public void gameTabRowsAllScrollIntoView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.game_rbtn).performClick();
        idle();
        RecyclerView[] list = new RecyclerView[1];
        int sections = server.server().store.list("sections").stream()
                .filter(s -> "YY010101".equals(((JSONObject) s).getString("menu_code"))).toArray().length;
        assertTrue("the game tab's rows from the server", waitFor(() -> {
            list[0] = main.getSupportFragmentManager().findFragmentByTag(HomeNewAppTrendsFragment.class.getName())
                    .getView().findViewById(R.id.gv_game);
            return list[0] != null && list[0].getAdapter() != null
                    && ((a_2) list[0].getAdapter()).getInnerAdapter().getItemCount() == sections;
        }, Duration.ofSeconds(20)));
        for (int i = 0; i < sections; i++) {
            list[0].scrollToPosition(i);
            idle();
            assertNotNull("row " + i + " laid out", list[0].findViewHolderForAdapterPosition(i));
        }
    }
}
