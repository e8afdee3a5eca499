/*
 * A Robolectric test that opens H5InviteWebActivity the way LoginActivity's user-agreement link
 * does. It then checks the page's URL and title, how same-site and other-site links are handled,
 * the back key, and the page's bridge methods. Bridge calls go through
 * H5actWebActivityTest.fromPage on a thread named JavaBridge, and pay results are read from the
 * server's store and the latest toast.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static com.quabevik.appstore.ui.activity.H5actWebActivityTest.fromPage;
import static com.quabevik.appstore.ui.activity.H5actWebActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yunwenyuevr.vrcool.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

/** A web page (here the user agreement linked from login): the URL given loads, its title shows, and its bridge works. */
@RunWith(RobolectricTestRunner.class)
public class H5InviteWebActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Started on first use by fromPage and quit after the test.
     */
    private final HandlerThread javaBridge = new HandlerThread("JavaBridge");

    @After
    public void reset() {
        javaBridge.quitSafely();
        // The flag is reset so WeChat counts as not installed in the tests that follow.
        WXAPIFactory.setInstalledForTest(false);
    }

    @Test
    public void loadsTheRulePageAndItsBridgeWorks() throws Exception {
        MyWalletActivityTest.logIn("123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent this click starts is the one the page is built from, so its extras are the
        // ones login really sends.
        login.findViewById(R.id.ll_rule_one).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        H5InviteWebActivity page = Robolectric.buildActivity(H5InviteWebActivity.class, opened).setup().get();

        WebView web = page.findViewById(R.id.branch_web);
        String url = "http://api.appstore.example/h5/rule/user_agreement.html";
        assertTrue(waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()), Duration.ofSeconds(20)));
        // The title callback is fired by hand, and the page must copy the title into tv_title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // a link of the same site opens in the page, one to another site in the browser
        String privacy = "http://api.appstore.example/h5/rule/privacy.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, privacy);
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
        // A link to another site leaves the last loaded URL as it was and starts a view intent
        // with that URL instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/item/7.html");
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://shop.example/item/7.html", shadowOf(page).getNextStartedActivity().getDataString());
        // back steps back in the page and keeps the screen
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(privacy);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        fromPage(javaBridge, page::toRecharge);
        assertTrue(started(page, MyWalletActivity.class));
        fromPage(javaBridge, page::toPrizesCenter);
        // Prizes may be started only after the bridge call returns, so it is polled; recharge is
        // started at once.
        assertTrue(waitFor(() -> started(page, PrizesListActivity.class), Duration.ofSeconds(20)));

        // WeChat pays an offer: the order stays unpaid, WeChat reports the failure, the page's app says so
        WXAPIFactory.setInstalledForTest(true);
        fromPage(javaBridge, () -> page.dopay("22", "2"));
        assertTrue(waitFor(() -> server.server().store.find("activity_orders", "recharge_reduction_id", 22) != null, Duration.ofSeconds(20)));
        JSONObject order = server.server().store.find("activity_orders", "recharge_reduction_id", 22);
        // The order for offer "22" is stored with pay_type 3.
        assertEquals(3, order.getIntValue("pay_type"));
        assertTrue(waitFor(() -> WXAPIFactory.lastSent() != null, Duration.ofSeconds(20)));
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        // Error code -1 delivered to WXPayEntryActivity stands for a failed WeChat pay.
        result.putExtra("_wxapi_baseresp_errcode", -1);
        Robolectric.buildActivity(WXPayEntryActivity.class, result).create();
        assertTrue(waitFor(() -> "请稍后再支付".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // After the failure the order stays unpaid (status 0).
        assertEquals(0, order.getIntValue("status"));
    }
}
