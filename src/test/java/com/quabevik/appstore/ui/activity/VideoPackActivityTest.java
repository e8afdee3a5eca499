package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.PackageDataBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


/** A video package: the package and its videos from the server; buying it through BuyOneActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoPackActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServerRule.logOut();
    }

    /** As RecommendClickRouter opens a video package (type 7). */
    private ActivityController<VideoPackActivity> open(int packageId) {
        Intent intent = new Intent(app, VideoPackActivity.class);
        // The package id travels in the categoryid extra.
        intent.putExtra("categoryid", packageId);
        intent.putExtra("titlename", "视频合集");
        // The controller is returned rather than the activity, so callers can call get() or feed
        // it results.
        return Robolectric.buildActivity(VideoPackActivity.class, intent).setup();
    }

    private static String text(VideoPackActivity a, int id) {
        // Throws if the view with that id is missing.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void showsThePackageAndBuysIt() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);
        ActivityController<VideoPackActivity> c = open(402);
        VideoPackActivity a = c.get();
        AbsListView videos = a.findViewById(R.id.lv_video_list);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3, Duration.ofSeconds(20)));
        // Position 1 is 登月之旅, whose id 102 the item click below must pass to the detail page.
        assertEquals("登月之旅", ((PackageDataBean.VideoPackageListBean) videos.getAdapter().getItem(1)).getTitle());
        assertEquals("打包价：10VR币", text(a, R.id.tv_pack_price));
        assertEquals("原价：13VR币", text(a, R.id.tv_original_price));
        assertEquals("打包内容共3个视频", text(a, R.id.tv_video_num));
        assertTrue(a.findViewById(R.id.tv_pack_buy).isClickable());
        // a video of the package opens its detail
        videos.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(102, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
        // buy: BuyOneActivity with the package's price, as item_type 3
        a.findViewById(R.id.tv_pack_buy).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        // The package price of 10 coins is passed on as item_vrcoin, with item_type 3.
        assertEquals(10, buy.getIntExtra("item_vrcoin", 0));
        assertEquals(3, buy.getIntExtra("item_type", 0));
        // Robolectric records started activities without launching them, so the pay page is built
        // by hand from the recorded intent.
        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, buy).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(pay::isFinishing, Duration.ofSeconds(20)));
        // The pay page's result is fed back to the package page as if it had returned, after which
        // the button is expected to read 已购买.
        shadowOf(a).receiveResult(buy, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("已购买", text(a, R.id.tv_pack_buy));
        // 120 coins minus the package price of 10 leaves 110.
        assertEquals(110, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));
        // reopened: the server says it is bought
        VideoPackActivity again = open(402).get();
        assertTrue(waitFor(() -> "已购买".equals(text(again, R.id.tv_pack_buy)), Duration.ofSeconds(20)));
        // Once bought, the button can no longer be clicked.
        assertFalse(again.findViewById(R.id.tv_pack_buy).isClickable());
    }

    @Test
    public void buyingBeforeThePackageHasLoadedDoesNothing() {
        VideoDetailWithPlayerActivityTest.logInWithCoins(120);
        // offline: the package can't be loaded
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoPackActivity a = open(402).get();
        a.findViewById(R.id.tv_pack_buy).performClick();
        // Null means no BuyOneActivity was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
