package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.VipBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** WeChat H5 pay (the VIP screen with WeChat's H5 pay on): the pay page loads with its Referer, opens WeChat, and the result goes back to the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class WeinxinH5ActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * This runs after every test, even a failing one, so the install flag set below does not carry
     * into later tests.
     */
    @After
    public void reset() {
        WXAPIFactory.setInstalledForTest(false);
    }

    @Test
    public void payPageOpensWechatAndTheResultReachesTheVipScreen() throws Exception {
        MyWalletActivityTest.logIn("123456");
        server.server().store.find("controls", "code", "wxpayh5").put("status", 1);
        WXAPIFactory.setInstalledForTest(true);
        // Registering a com.tencent.mm package makes the package manager report WeChat as
        // installed, alongside the WXAPIFactory flag.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        ActivityController<MyVipActivity> vipController = Robolectric.buildActivity(MyVipActivity.class).setup();
        MyVipActivity vip = vipController.get();
        ListView list = vip.findViewById(R.id.lv_select_vip);
        // The test waits for four plans with goods id "11" first; that id is the grade_price_id
        // the order is looked up by below.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4
                && "11".equals(((VipBean) list.getAdapter().getItem(0)).getVipGoodsId()), Duration.ofSeconds(20)));
        // getView builds the row straight from the adapter, so its buy button can be clicked
        // without laying out the ListView.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_btn_tobuy).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null, Duration.ofSeconds(20)));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rb_wechat_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();

        // The order exists only after the app's create-order request is handled, hence the wait.
        assertTrue(waitFor(() -> server.server().store.find("vip_orders", "grade_price_id", 11) != null, Duration.ofSeconds(20)));
        JSONObject order = server.server().store.find("vip_orders", "grade_price_id", 11);
        assertEquals(9, order.getIntValue("pay_type"));
        // A one-slot array lets the lambda keep the value it polled;
        // getNextStartedActivityForResult consumes the entry, so the first non-null read must be
        // kept.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        assertTrue(waitFor(() -> (opened[0] = shadowOf(vip).getNextStartedActivityForResult()) != null, Duration.ofSeconds(20)));
        assertEquals(WeinxinH5Activity.class.getName(), opened[0].intent.getComponent().getClassName());
        assertEquals(100, opened[0].requestCode);

        ActivityController<WeinxinH5Activity> payPage = Robolectric.buildActivity(WeinxinH5Activity.class, opened[0].intent).setup();
        ViewGroup content = payPage.get().findViewById(android.R.id.content);
        // The WebView is read as the first child of the content root's first child, so this
        // depends on that view nesting.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(server.server().getBaseUrl() + "/files/wxpay.html?prepay_id=wx" + order.getString("order_no"),
                shadowOf(web).getLastLoadedUrl());
        // The Referer is taken from the extra headers passed along with the last loadUrl, not from
        // the URL.
        assertEquals("http://api.paygate.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // the page's link opens WeChat; WeChat's payment is reported to the backend; the user comes back
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=standin"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(payPage.get()).getNextStartedActivity().getAction());
        // Marks the order paid on the server. The pause and resume then model the user returning
        // from WeChat; the page must see the paid state and finish.
        MyWalletActivityTest.notifyPaid(server, order.getString("order_no"));
        payPage.pause().resume();
        assertTrue(payPage.get().isFinishing());
        // 101 is the result code that is handed to the VIP screen below.
        assertEquals(101, shadowOf(payPage.get()).getResultCode());
        payPage.pause().stop().destroy();
        // By this point the payment dialog opened on the VIP screen must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The result is delivered by hand because the two activities were built separately; the
        // resume that follows lets the VIP screen refresh.
        shadowOf(vip).receiveResult(opened[0].intent, 101, null);
        vipController.pause().resume();
        // The expected text uses the first 10 characters of the server's updated vip_endtime, so
        // it follows whatever end date the payment produced.
        String end = server.server().store.find("vr_accounts", "user_id", "10001").getString("vip_endtime");
        assertTrue(waitFor(() -> ("VIP有效期至：" + end.substring(0, 10)).equals(
                ((TextView) vip.findViewById(R.id.tv_validity)).getText().toString()), Duration.ofSeconds(20)));
    }
}
