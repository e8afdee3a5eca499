/*
 * Reaches the address form the way a user does: from the prizes list, by tapping the prize that is
 * waiting for an address. The intent that tap starts is reused to build `PrizesAddEditActivity`. A
 * phone number the screen rejects is entered first, then a valid one. The test then checks the
 * stored prize and reloads the list to see its new state.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A prize waiting for its address: name, phone and address go to the server, and the prize then waits to be shipped. */
@RunWith(RobolectricTestRunner.class)
public class PrizesAddEditActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theAddressIsKeptAndThePrizeWaitsToBeShipped() {
        MyWalletActivityTest.logIn("123456");
        // The controller is kept, not just the activity, so the list can be paused and resumed at
        // the end.
        ActivityController<PrizesListActivity> list = Robolectric.buildActivity(PrizesListActivity.class).setup();
        GridView grid = list.get().findViewById(R.id.gv_game);
        assertTrue(waitFor(() -> PrizesListActivityTest.row(grid, "VR眼镜") != null, Duration.ofSeconds(20)));
        PrizesListActivityTest.tap(grid, "VR眼镜");
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        // The order number links the form to the prize row, and the store is searched by
        // `order_number` with it below.
        assertEquals("LP202611250001", opened.getStringExtra("ordernum"));
        PrizesAddEditActivity edit = Robolectric.buildActivity(PrizesAddEditActivity.class, opened).setup().get();

        ((EditText) edit.findViewById(R.id.praze_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.praze_phone)).setText("12345678901");
        ((EditText) edit.findViewById(R.id.praze_add)).setText("上海市浦东新区世纪大道100号");
        edit.findViewById(R.id.tv_right).performClick();
        // The first phone number is refused with a toast, and the screen stays open.
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.praze_phone)).setText("13912345678");
        edit.findViewById(R.id.tv_right).performClick();
        // With a valid phone, finishing is the sign that the server accepted the address.
        assertTrue(waitFor(edit::isFinishing, Duration.ofSeconds(20)));
        JSONObject prize = server.server().store.find("prizes", "order_number", "LP202611250001");
        assertEquals("李四", prize.getString("name"));
        assertEquals("13912345678", prize.getString("tel"));
        assertEquals("上海市浦东新区世纪大道100号", prize.getString("address"));

        // Pausing and resuming the list is expected to make it load the prizes again. The wait
        // below then sees the state text change.
        list.pause().resume();
        assertTrue(waitFor(() -> "待发货".equals(PrizesListActivityTest.state(grid, "VR眼镜")), Duration.ofSeconds(20)));
    }
}
