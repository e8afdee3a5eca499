/*
 * Robolectric test of the single-item purchase screen. It logs in a user whose coin balance is
 * below the item's price and checks the pay button's text. It then checks that the button opens
 * the wallet screen and that the server stores no purchase for the item.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Buying with VR coins: too few coins send the user to the wallet (the package bought through it: VideoPackActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class BuyOneActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The logout runs before each test so that a user left in the statics by an earlier test
        // cannot set the coin balance seen here.
        StandInServerRule.logOut();
    }

    private BuyOneActivity open(int price, int id, int type, String title) {
        Intent intent = new Intent(app, BuyOneActivity.class);
        intent.putExtra("item_vrcoin", price);
        intent.putExtra("item_id", id);
        intent.putExtra("item_type", type);
        intent.putExtra("item_title", title);
        // setup() takes the activity through create, start and resume, so the pay button already
        // holds its final text when the activity is returned.
        return Robolectric.buildActivity(BuyOneActivity.class, intent).setup().get();
    }

    @Test
    public void tooFewCoinsGoesToTheWallet() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(5);
        // A balance of 5 against a price of 8 falls 3 coins short, so the button must show the
        // insufficient-funds string rather than a pay label.
        BuyOneActivity a = open(8, 104, 2, "雪山滑雪");
        assertEquals(app.getString(R.string.not_sufficient_funds), String.valueOf(a.btn_pay.getText()));
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No buy_records row with rel_id 104 means the tap only opened the wallet and never
        // charged for item 104.
        assertNull(server.server().store.find("buy_records", "rel_id", 104));
    }
}
