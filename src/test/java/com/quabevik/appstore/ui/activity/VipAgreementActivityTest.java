/*
 * Checks that MyVipActivity's service-protocol link leads to VipAgreementActivity and that the
 * agreement page loads. The test clicks the link, builds VipAgreementActivity from the intent that
 * click started, and reads its private webView field by reflection to check the loaded URL. It
 * then fires the WebViewClient's onPageFinished twice for the same URL. The container must still
 * hold exactly that one WebView, so a repeated finish neither adds a second child nor drops the
 * first.
 */
package com.quabevik.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The VIP agreement (MyVip's "service protocol" link): its page loads, and a second finished page (a redirect) doesn't crash. */
@RunWith(RobolectricTestRunner.class)
public class VipAgreementActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server rule.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void loadsTheAgreementPage() throws Exception {
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        vip.findViewById(R.id.service_protocol_tv).performClick();
        // Robolectric only records the start, so the intent is taken back here and used to build
        // the next screen, which carries over the extras MyVipActivity set.
        Intent opened = shadowOf(vip).getNextStartedActivity();
        VipAgreementActivity agreement = Robolectric.buildActivity(VipAgreementActivity.class, opened).setup().get();

        // The field is private, so it is read by reflection; renaming the field makes this lookup
        // throw NoSuchFieldException.
        Field field = VipAgreementActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(agreement);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.appsite.example/info/useragreement.html", url);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two finishes in a row act as a redirect; after both, the asserts require the WebView to
        // be the single child of vip_web_container.
        client.onPageFinished(web, url);
        client.onPageFinished(web, url);
        LinearLayout container = agreement.findViewById(R.id.vip_web_container);
        assertEquals(1, container.getChildCount());
        assertEquals(web, container.getChildAt(0));
    }
}
