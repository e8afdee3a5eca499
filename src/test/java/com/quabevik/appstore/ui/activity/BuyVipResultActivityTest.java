/*
 * Starts the VIP payment result screen once for each boolean value of its result extra. Each time
 * it checks that the layout matching that value is visible and the other one is gone.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabevik.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP pay result page shows failure or success as its extra says (MyVip opens it with false on a failed payment). */
@RunWith(RobolectricTestRunner.class)
public class BuyVipResultActivityTest {

    @Test
    public void showsTheLayoutTheExtraAsksFor() {
        Activity failed = open(false);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.pay_fail_layout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.pay_success_layout).getVisibility());

        Activity paid = open(true);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_success_layout).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.pay_fail_layout).getVisibility());
    }

    /**
     * Each call builds a new activity from its own intent, so the failed and paid screens share no
     * view state.
     */
    private static Activity open(boolean result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyVipResultActivity.class);
        intent.putExtra("com.quabevik.appstore.PAY_VIP_RESULT", result);
        return Robolectric.buildActivity(BuyVipResultActivity.class, intent).setup().get();
    }
}
