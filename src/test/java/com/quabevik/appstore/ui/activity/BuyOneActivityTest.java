package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.LiteOrm;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.service.UpdateUserInfoService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.util.UserManager;

/** Buying with VR coins: a video package (item_type 3) as VideoPackActivity opens it, a video (item_type 2). */
@RunWith(RobolectricTestRunner.class)
public class BuyOneActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LiteOrm.newSingleInstance(app, "QuabevikLibrary.db").deleteAll(User.class);
        ReflectionHelpers.setStaticField(UserManager.class, "currentUser", null);
    }

    private BuyOneActivity open(int price, int id, int type, String title) {
        Intent intent = new Intent(app, BuyOneActivity.class);
        intent.putExtra("item_vrcoin", price);
        intent.putExtra("item_id", id);
        intent.putExtra("item_type", type);
        intent.putExtra("item_title", title);
        return Robolectric.buildActivity(BuyOneActivity.class, intent).setup().get();
    }

    @Test
    public void buysAPackageWithCoins() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);
        BuyOneActivity a = open(10, 402, 3, "视频合集");
        assertEquals("120", String.valueOf(a.tv_mym.getText()));
        assertEquals("10", String.valueOf(a.tv_need.getText()));
        a.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(a::isFinishing, Duration.ofSeconds(20)));
        assertEquals(2, shadowOf(a).getResultCode());
        // the server took the coins and counts the package and each of its videos as bought
        assertEquals(110, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));
        int bought = 0;
        for (Object o : server.server().store.list("buy_records")) {
            JSONObject r = (JSONObject) o;
            bought += "10001".equals(r.getString("user_id")) ? 1 : 0;
        }
        assertEquals(4, bought);
        // and the user's coins are refreshed from the server
        assertEquals(UpdateUserInfoService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tooFewCoinsGoesToTheWallet() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(5);
        BuyOneActivity a = open(8, 104, 2, "雪山滑雪");
        assertEquals(app.getString(R.string.not_sufficient_funds), String.valueOf(a.btn_pay.getText()));
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.server().store.find("buy_records", "rel_id", 104));
    }
}
