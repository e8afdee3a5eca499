/*
 * Exercises the VIP screen for seeded user 10001: the price list loaded from the rule's server,
 * the pay dialog a grade opens, and two ways of buying. Each test logs in, builds the activity and
 * uses prices() to wait until all four grades are present. buy() then taps a grade, waits for a
 * new pay dialog, chooses the pay way and presses pay. Outcomes are checked in toasts, started
 * activities, the validity label, and the server's stored orders and account, whose vip_endtime
 * supplies the expected date.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.VipBean;
import com.quabevik.appstore.ui.view.InsufficientCoinDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;

/** The VIP screen: grades and prices from the server, buying a grade with Alipay (unpaid until the provider says so) or VR coins. */
@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheVipPricesFromTheServer() {
        MyWalletActivityTest.logIn("123456");
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();

        ListView list = prices(vip);
        ListAdapter prices = list.getAdapter();
        // Rows are read by position: 0 is the 20 grade bought in the other tests, and 2 and 3 both
        // list 168.
        assertEquals("20", price(prices, list, 0));
        assertEquals("168", price(prices, list, 2));
        assertEquals("168", price(prices, list, 3));
        assertEquals("开通", ((TextView) prices.getView(0, null, list).findViewById(R.id.tv_btn_tobuy)).getText().toString());
        // 包月 (on sale) drawn in a row reused from 半年 (not on sale) shows its original price again
        TextView original = prices.getView(0, prices.getView(2, null, list), list).findViewById(R.id.original_price_tv);
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("原价30元", original.getText().toString());
        // 半年 (not on sale): the pay dialog asks what the list shows
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_btn_tobuy).performClick();
        // The dialog may appear after the tap returns, so the wait also requires its amount field
        // to exist before the field is read.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_monery) != null, Duration.ofSeconds(20)));
        assertEquals("¥168元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_monery)).getText().toString());
    }

    @Test
    public void alipayOrderStaysUnpaidUntilThePaymentProviderSaysPaid() throws Exception {
        MyWalletActivityTest.logIn("123456");
        ActivityController<MyVipActivity> controller = Robolectric.buildActivity(MyVipActivity.class).setup();
        MyVipActivity vip = controller.get();
        // No result status is set on PayTask in this test, unlike the paid wallet test, and the
        // screen reports the payment as unfinished.
        buy(vip, 0, R.id.rb_ali_pay);

        assertTrue(waitFor(() -> "请稍后再支付".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        Intent result = shadowOf(vip).getNextStartedActivity();
        assertEquals(BuyVipResultActivity.class.getName(), result.getComponent().getClassName());
        // getBooleanExtra is given true as its default here, so reading false shows the result
        // activity was handed an explicit failed result.
        assertFalse(result.getBooleanExtra("com.quabevik.appstore.PAY_VIP_RESULT", true));
        // The order is looked up by grade price id 11, the goods id of the first grade that
        // prices() waits for.
        JSONObject order = server.server().store.find("vip_orders", "grade_price_id", 11);
        assertEquals(0, order.getIntValue("status"));
        assertEquals("20.00", order.getString("total_amount"));
        assertEquals("您还不是VIP会员", validity(vip));

        MyWalletActivityTest.notifyPaid(server, order.getString("order_no"));
        // Pausing and resuming makes the screen load the user again, so the validity label can
        // pick up the end time that the notify wrote.
        controller.pause().resume();
        String end = server.server().store.find("vr_accounts", "user_id", "10001").getString("vip_endtime");
        // The label shows only the date part of vip_endtime, its first 10 characters.
        assertTrue(waitFor(() -> ("VIP有效期至：" + end.substring(0, 10)).equals(validity(vip)), Duration.ofSeconds(20)));
    }

    @Test
    public void vrCoinsBuyVipAndTooFewCoinsAreRefused() {
        MyWalletActivityTest.logIn("123456");
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // Waiting for the account makes sure the coin balance is loaded before the coin payment is
        // tried.
        assertTrue(waitFor(() -> UserManager.getCurrentUser().getAccount() != null, Duration.ofSeconds(20)));
        JSONObject account = server.server().store.find("vr_accounts", "user_id", "10001");

        buy(vip, 0, R.id.rb_vrcoin_pay);
        assertTrue(waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // The seed's 120 coins minus 20 for grade 0 leave 100.
        assertEquals(100, account.getIntValue("vrcoin"));
        String end = account.getString("vip_endtime");
        assertTrue(waitFor(() -> ("VIP有效期至：" + end.substring(0, 10)).equals(validity(vip)), Duration.ofSeconds(20)));

        // 年费 costs 168 coins: the app refuses with its dialog and asks the server nothing
        buy(vip, 3, R.id.rb_vrcoin_pay);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof InsufficientCoinDialog, Duration.ofSeconds(20)));
        // 100 coins are fewer than 168, so the balance in the server's record stays at 100.
        assertEquals(100, account.getIntValue("vrcoin"));
    }

    /** Taps the grade's buy button, picks the pay way in the pay dialog and pays. */
    private static void buy(MyVipActivity vip, int position, int payWay) {
        ListView list = prices(vip);
        // The previous dialog is remembered so the wait succeeds only on a newly shown one;
        // otherwise the pay dialog from an earlier buy would match at once.
        Dialog before = ShadowDialog.getLatestDialog();
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_btn_tobuy).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null, Duration.ofSeconds(20)));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(payWay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
    }

    private static ListView prices(MyVipActivity vip) {
        ListView list = vip.findViewById(R.id.lv_select_vip);
        // Four rows whose first goods id is "11" mean the adapter holds the server's grades.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                && "11".equals(((VipBean) list.getAdapter().getItem(0)).getVipGoodsId()), Duration.ofSeconds(20)));
        return list;
    }

    private static String validity(MyVipActivity vip) {
        return ((TextView) vip.findViewById(R.id.tv_validity)).getText().toString();
    }

    private static String price(ListAdapter adapter, ListView list, int position) {
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.price_tv)).getText().toString();
    }
}
