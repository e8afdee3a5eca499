/*
 * Drives the game-package screen end to end against the rule's server. It opens the screen the way
 * a recommendation link would, waits for the package header, prices and game grid to fill in, then
 * follows the buy button into BuyOneActivity and pays there. The purchase is checked on the
 * server, as a buy record and a lower coin balance. It is also checked on the screen, both through
 * the result handed back and through a fresh screen that reads the bought state from the server.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.PackageDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** A game package: its header and games from the server, buying it through BuyOneActivity, its bought state. */
@RunWith(RobolectricTestRunner.class)
public class GamePackageDetailinfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static String text(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void showsThePackageAndBuysIt() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);

        // as RecommendClickRouter opens a "game_pkg:401" link
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, GamePackageDetailinfoActivity.class);
        open.putExtra("categoryid", 401);
        open.putExtra("titlename", "游戏合集");
        // setup() runs create, start and resume, so the package request has already gone out. Its
        // reply arrives asynchronously, which is why the test polls before reading any field.
        GamePackageDetailinfoActivity activity = Robolectric.buildActivity(GamePackageDetailinfoActivity.class, open).setup().get();
        assertTrue(waitFor(() -> "游戏合集".equals(text(activity, R.id.tv_gamename)), Duration.ofSeconds(20)));
        assertEquals("打包价：8VR币", text(activity, R.id.tv_packageprice));
        assertEquals("原价：10VR币", text(activity, R.id.tv_packageAllPrice));
        assertEquals("3", text(activity, R.id.tv_num));
        GridView games = activity.findViewById(R.id.gv_game);
        assertEquals("星际突击", ((PackageDataBean.GamePackageListBean) games.getItemAtPosition(1)).getTitle());
        assertEquals("极速赛车", ((PackageDataBean.GamePackageListBean) games.getItemAtPosition(3)).getTitle());

        activity.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        // The intent carries what BuyOneActivity charges: type 3, which the server's buy record
        // repeats below, the package id 401, and the package price of 8 rather than the original
        // 10.
        assertEquals(3, buy.getIntExtra("item_type", 0));
        assertEquals(401, buy.getIntExtra("item_id", 0));
        assertEquals(8, buy.getIntExtra("item_vrcoin", 0));

        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, buy).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue("bought", waitFor(pay::isFinishing, Duration.ofSeconds(20)));
        assertEquals(2, shadowOf(pay).getResultCode());
        JSONObject record = server.server().store.find("buy_records", "rel_id", 401);
        assertEquals(3, record.getIntValue("type"));
        // 120 coins at login minus the price of 8 leaves 112.
        assertEquals(112, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));

        // Result code 2 is the one the pay screen set above. Feeding it back to the package screen
        // turns its button to 已购买 at once, since the check that follows does not wait.
        shadowOf(activity).receiveResult(buy, 2, null);
        assertEquals("已购买", ((Button) activity.findViewById(R.id.btn_buy)).getText().toString());
        // opened again later: the server says bought
        GamePackageDetailinfoActivity again = Robolectric.buildActivity(GamePackageDetailinfoActivity.class, open).setup().get();
        assertTrue(waitFor(() -> "已购买".equals(text(again, R.id.btn_buy)), Duration.ofSeconds(20)));
    }
}
