/*
 * Buys games through BuyOneActivity as a game detail's price button does, then checks the game tab
 * of PayRecordActivity. The first test opens the tab and checks that the bought games are listed
 * newest first and that a tap opens that game's detail. Each test starts logged in with 120 coins,
 * so both 10-coin buys go through. The tab's visibility follows the flag in the gameHideCode
 * preferences, which openPayRecords writes before building the activity.
 */
package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.GamePayRecordBean;
import com.quabevik.appstore.ui.activity.BuyOneActivity;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.PayRecordActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** The game tab of "my purchases" (Me -> my_vod_rl -> PayRecordActivity): the games the user bought with coins. */
@RunWith(RobolectricTestRunner.class)
public class GamePayRecordFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // 120 coins covers both 10-coin purchases in the first test.
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);
    }

    /** Buys a game as the game detail's price button does: BuyOneActivity, item_type 1, pay. */
    private void buyGame(int gameId, int price, String title) {
        Intent intent = new Intent(app, BuyOneActivity.class);
        // These are the extras BuyOneActivity is given: price in coins, item id, item_type 1,
        // title, and res_package_id 0.
        intent.putExtra("item_vrcoin", price);
        intent.putExtra("item_id", gameId);
        intent.putExtra("item_type", 1);
        intent.putExtra("item_title", title);
        intent.putExtra("res_package_id", 0);
        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, intent).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // The purchase runs asynchronously; the activity finishing marks it done, and its result
        // code must be 2.
        assertTrue(title + " bought", waitFor(pay::isFinishing, Duration.ofSeconds(20)));
        assertEquals(2, shadowOf(pay).getResultCode());
    }

    private PayRecordActivity openPayRecords(String gameFlag) {
        // commit() writes synchronously, so the flag is in place before PayRecordActivity reads it
        // during setup.
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", gameFlag).commit();
        return Robolectric.buildActivity(PayRecordActivity.class, new Intent(app, PayRecordActivity.class)).setup().get();
    }

    @Test
    public void showsTheBoughtGamesNewestFirst() {
        buyGame(1, 10, "星际突击");
        // Game 4 is bought after game 1, so it must be listed first.
        buyGame(4, 10, "丛林冒险");

        PayRecordActivity activity = openPayRecords("1");
        activity.findViewById(R.id.rbGameRecord).performClick();
        // A one-slot array lets the polling lambda hand back the grid it found.
        GridView[] shown = new GridView[1];
        assertTrue("two bought games", waitFor(() -> {
            // The visible GamePayRecordFragment is looked up on every poll, because it and its
            // view exist only after the tab click has been processed.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof GamePayRecordFragment && f.isVisible()) {
                    shown[0] = f.getView().findViewById(R.id.gv_game);
                }
            }
            // A GamePayRecordBean at position 1 means both purchases have loaded.
            return shown[0] != null && shown[0].getItemAtPosition(1) instanceof GamePayRecordBean;
        }, Duration.ofSeconds(20)));
        GridView list = shown[0];
        GamePayRecordBean newest = (GamePayRecordBean) list.getItemAtPosition(0);
        assertEquals(4, newest.getRel_id());
        assertEquals("丛林冒险", newest.getGame().getTitle());
        assertEquals(10, newest.getVrcoin());
        assertEquals(1, ((GamePayRecordBean) list.getItemAtPosition(1)).getRel_id());
        // Child views exist only once the grid has laid out, so the test waits for one before
        // reading its title.
        assertTrue(waitFor(() -> list.getChildCount() > 0, Duration.ofSeconds(20)));
        assertEquals("丛林冒险", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen opens with the record's rel_id as GAME_ID, here 4.
        assertEquals(4, detail.getIntExtra("com.quabevik.appstore.GAME_ID", 0));
    }

    @Test
    public void theGameTabHidesWhileGamesAreHidden() {
        // the server's system config said "no games" (SplashActivity wrote flag "0")
        assertEquals(View.GONE, openPayRecords("0").findViewById(R.id.rbGameRecord).getVisibility());
        // The same screen built with flag "1" shows the tab, so the flag alone decides its
        // visibility.
        assertEquals(View.VISIBLE, openPayRecords("1").findViewById(R.id.rbGameRecord).getVisibility());
    }
}
