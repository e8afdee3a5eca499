package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.litesuits.orm.LiteOrm;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.UserManager;
import pay.RechargePay;

/** The lottery page (Main's iv_prizes): the activity's page loads; its JavaScript bridge opens login, prizes and the wallet and pays. */
@RunWith(RobolectricTestRunner.class)
public class H5actWebActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final HandlerThread javaBridge = new HandlerThread("JavaBridge");

    @After
    public void stopBridge() {
        javaBridge.quitSafely();
    }

    @Test
    public void loadsThePageAndItsBridgeWorks() throws Exception {
        // nobody logged in (another test's user stays in UserManager's and LiteOrm's statics)
        StandInServerRule.logOut();
        H5actWebActivity page = openFromMain();
        WebView web = page.findViewById(R.id.branch_web);
        String url = server.server().getBaseUrl() + "/files/prizes.html";
        assertTrue(waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()), Duration.ofSeconds(20)));

        // a link of the same site opens in the page, one to another site in the browser
        String rules = server.server().getBaseUrl() + "/files/rules.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rules);
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/item/7.html");
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/item/7.html", browser.getDataString());

        // logged out, "my prizes" asks for a login first
        fromPage(page::toPrizesCenter);
        assertTrue(waitFor(() -> started(page, LoginActivity.class), Duration.ofSeconds(20)));
        MyWalletActivityTest.logIn("123456");
        fromPage(page::toPrizesCenter);
        assertTrue(waitFor(() -> started(page, PrizesListActivity.class), Duration.ofSeconds(20)));
        fromPage(page::toRecharge);
        assertTrue(started(page, MyWalletActivity.class));

        // the page's recharge offer: an unpaid order, and the app says so
        fromPage(() -> page.dopay("21", "1"));
        assertTrue(waitFor(() -> "请稍后再支付".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        JSONObject order = server.server().store.find("activity_orders", "recharge_reduction_id", 21);
        assertEquals("50.00", order.getString("total_amount"));
        assertEquals(0, order.getIntValue("status"));

        // offline, the first pay since the app started is answered on the page too
        ReflectionHelpers.setStaticField(RechargePay.class, "instance", null);
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fromPage(() -> page.dopay("21", "1"));
        assertTrue(waitFor(() -> page.getString(R.string.network_bad_try_again).equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10)));
    }

    /** What SplashActivity leaves behind, then MainActivity; its iv_prizes opens the page of the server's app activity. */
    private H5actWebActivity openFromMain() {
        server.afterSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> main.findViewById(R.id.iv_prizes).isShown(), Duration.ofSeconds(20)));
        main.findViewById(R.id.iv_prizes).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && !H5actWebActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(H5actWebActivity.class, opened).setup().get();
    }

    private void fromPage(Runnable call) throws InterruptedException {
        fromPage(javaBridge, call);
    }

    /** Calls a bridge method as the page does: on the WebView's JavaBridge thread. */
    static void fromPage(HandlerThread javaBridge, Runnable call) throws InterruptedException {
        if (!javaBridge.isAlive()) {
            javaBridge.start();
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(javaBridge.getLooper()).post(() -> {
            call.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static boolean started(Activity page, Class<?> screen) {
        Intent next = shadowOf(page).getNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }
}
