/*
 * Tests the wallet screen for seeded user 10001 against the rule's server: the coin balance, the
 * six packages, and recharging. openAndPay opens the wallet, taps a package, waits for the pay
 * dialog, optionally switches to WeChat and presses pay. Alipay and WeChat outcomes are set
 * through static test hooks on PayTask and WXAPIFactory, which resetPayments clears after each
 * test. Results are checked through toasts, started services and activities, and the
 * recharge_orders table. notifyPaid and logIn are static and package-visible, and the mission and
 * VIP tests reuse them.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.service.UpdateWechatAppIdService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yunwenyuevr.vrcool.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.UserManager;
import wechat.WechatConfig;

/** The wallet: balance and VR-coin packages from the server, recharging with Alipay and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @After
    public void resetPayments() {
        // The hooks are static and outlive a test; resetting them means each test starts with no
        // Alipay result set and WeChat reported as not installed.
        PayTask.setResultStatusForTest(null);
        WXAPIFactory.setInstalledForTest(false);
    }

    @Test
    public void showsTheUsersCoinsAndThePriceList() {
        logIn("123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();

        // The balance arrives from the server, so it is polled; 120 is user 10001's coin count
        // before any recharge.
        assertTrue(waitFor(() -> "120".equals(balance(wallet)), Duration.ofSeconds(20)));
        RecyclerView coins = wallet.findViewById(R.id.vr_coin_recycler);
        assertTrue(waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() == 6, Duration.ofSeconds(20)));
        View first = item(coins, 0);
        assertEquals("60VR币", ((TextView) first.findViewById(R.id.vr_coin_amount_tv)).getText().toString());
        assertEquals("售价6.0元", ((TextView) first.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void alipayRechargeMakesAnUnpaidOrderAndAddsNoCoins() {
        logIn("123456");
        // Package index 2 is the 680-coin package, paid with Alipay while no result status is set.
        MyWalletActivity wallet = openAndPay(2, false);

        // With no result status set, the payment ends in this failure toast and the wallet adds no
        // coins.
        assertTrue(waitFor(() -> "未知原因失败".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        List<JSONObject> orders = orders();
        assertEquals(1, orders.size());
        assertEquals("10001", orders.get(0).getString("user_id"));
        assertEquals(3, orders.get(0).getIntValue("vrcoin_price_id"));
        // the order charges what the wallet shows for the 680 VR币 package
        RecyclerView coins = wallet.findViewById(R.id.vr_coin_recycler);
        assertEquals("售价68.0元", ((TextView) item(coins, 2).findViewById(R.id.price_tv)).getText().toString());
        assertEquals("68.00", orders.get(0).getString("total_amount"));
        // pay_type 1 marks this Alipay order, against 3 for the WeChat order in the WeChat test.
        assertEquals(1, orders.get(0).getIntValue("pay_type"));
        assertEquals(0, orders.get(0).getIntValue("status"));
        // The balance stays at 120 because the order's status is still 0, unpaid.
        assertEquals("120", balance(wallet));
    }

    @Test
    public void paidAlipayRechargeRefreshesTheUsersCoins() throws Exception {
        logIn("123456");
        // 9000 is the status Alipay reports for a successful payment.
        PayTask.setResultStatusForTest("9000");
        MyWalletActivity wallet = openAndPay(1, false);

        String paid = RuntimeEnvironment.getApplication().getString(R.string.pay_success);
        assertTrue(waitFor(() -> paid.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // openAndPay cleared the started services before paying, so this intent is the refresh
        // that the successful payment started.
        Intent started = shadowOf(wallet).getNextStartedService();
        assertEquals(UpdateUserInfoService.class.getName(), started.getComponent().getClassName());

        // Alipay tells the backend the order is paid; the refresh then brings the credited coins
        notifyPaid(server, orders().get(0).getString("order_no"));
        // The service runs with the same intent the wallet started; after the notify it loads the
        // credited account, taking 120 coins to 420.
        Robolectric.buildService(UpdateUserInfoService.class, started).create().startCommand(0, 1);
        assertTrue(waitFor(() -> UserManager.getCurrentUser().getAccount() != null
                && UserManager.getCurrentUser().getAccount().getVrcoin() == 420, Duration.ofSeconds(20)));
    }

    @Test
    public void wechatResultReachesTheWalletThroughWXPayEntryActivity() {
        logIn("123456");
        // Marking WeChat installed lets the app take the WeChat path, and the app id service has
        // to load the id from the server before paying.
        WXAPIFactory.setInstalledForTest(true);
        Robolectric.buildService(UpdateWechatAppIdService.class).create().startCommand(0, 1);
        assertTrue(waitFor(() -> "wx0standin000001".equals(WechatConfig.getAppId()), Duration.ofSeconds(20)));

        openAndPay(0, true);
        assertTrue(waitFor(() -> !orders().isEmpty(), Duration.ofSeconds(20)));
        assertEquals(3, orders().get(0).getIntValue("pay_type"));
        // the order reply reaches the app, which hands the PayReq to WeChat
        assertTrue(waitFor(() -> WXAPIFactory.lastSent() != null, Duration.ofSeconds(20)));

        // The errcode extra carries WeChat's reply to the entry activity, and 0 is WeChat's
        // success code.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        result.putExtra("_wxapi_baseresp_errcode", 0);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).create().get();
        // The entry activity finishes during create once it has passed the result on to the
        // wallet.
        assertTrue(entry.isFinishing());

        String paid = RuntimeEnvironment.getApplication().getString(R.string.pay_success);
        assertTrue(waitFor(() -> paid.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
    }

    @Test
    public void orderRefusedByTheServerShowsWrongParameters() {
        // A wrong password is stored in place of the seed's; the test relies on the server
        // refusing the order for it.
        logIn("not-the-password");
        openAndPay(0, false);

        assertTrue(waitFor(() -> "参数有误".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertTrue(orders().isEmpty());
    }

    /** Opens the wallet, taps package {@code index}, picks WeChat or keeps Alipay and pays. */
    private MyWalletActivity openAndPay(int index, boolean wechat) {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView coins = wallet.findViewById(R.id.vr_coin_recycler);
        assertTrue(waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() > index, Duration.ofSeconds(20)));
        // Clearing started services here means getNextStartedService later returns only what the
        // payment started.
        shadowOf(wallet).clearStartedServices();
        item(coins, index).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null, Duration.ofSeconds(20)));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog's default pay way is kept for Alipay, so only WeChat needs a tap.
        if (wechat) {
            pay.findViewById(R.id.rb_wechat_pay).performClick();
        }
        pay.findViewById(R.id.btn_pay).performClick();
        return wallet;
    }

    private static View item(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out; this explicit
        // 1080 by 1920 pass lets it bind rows, without which findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position outside the laid-out area still has no holder and fails here with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String balance(MyWalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.vr_coin_amount_tv)).getText().toString();
    }

    private List<JSONObject> orders() {
        List<JSONObject> out = new ArrayList<>();
        // Each stored row is cast to JSONObject, and the fresh list is built on every call so it
        // can be polled inside waitFor.
        for (Object o : server.server().store.list("recharge_orders")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** What the payment provider does when the order is paid: tells the backend (pay/notify). */
    static void notifyPaid(StandInServerRule server, String orderNo) throws Exception {
        // The form carries the two fields the notify endpoint is sent: the order number and the
        // TRADE_SUCCESS status.
        HttpURLConnection c = (HttpURLConnection) new URL(server.server().getBaseUrl() + "/api/v1/pay/notify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + orderNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the caller goes on to refresh.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The seed's user 10001 as the login stores it (plain password), before any refresh. */
    public static void logIn(String password) {
        // No account is set on the user, so the coin balance and VIP end time come only from a
        // later refresh, which is why tests wait for getAccount to be non-null before relying on
        // them.
        User user = new User();
        user.setUser_id("10001");
        user.setTel("13800000001");
        user.setNick_name("测试用户");
        user.setPassword(password);
        user.setStatus(1);
        UserManager.saveUser(user);
    }
}
