package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.CashingVipActivity;
import com.quabevik.appstore.ui.activity.CollectionActivity;
import com.quabevik.appstore.ui.activity.FeedbackHistoryActivity;
import com.quabevik.appstore.ui.activity.HotActActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MessageListActivity;
import com.quabevik.appstore.ui.activity.MyDownlodActivity;
import com.quabevik.appstore.ui.activity.MyLocalVideoActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.activity.MySettingsActivity;
import com.quabevik.appstore.ui.activity.MyVipActivity;
import com.quabevik.appstore.ui.activity.MyWalletActivity;
import com.quabevik.appstore.ui.activity.PayRecordActivity;
import com.quabevik.appstore.ui.activity.PrizesListActivity;
import com.quabevik.appstore.ui.activity.SystemInfoActivity;
import com.quabevik.appstore.ui.activity.VideoHistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.util.UserManager;

/** The Me tab (bottom tab 我的): log-in prompt, the user from the server, the unread dot, each row's screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** What SplashActivity leaves behind before it starts MainActivity: rules agreed, bottom menus, game flag. */
    @Before
    public void afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        server.afterSplash();
        app.getSharedPreferences("gameHideCode", 0).edit().putString("flag", "1").commit();
    }

    @Test
    public void aGuestLogsInAndSeesHimselfTheDotAndEachRowsScreen() {
        // A guest here is a saved user with an empty id and password, not the absence of a user.
        User guest = new User();
        guest.setUser_id("");
        guest.setPassword("");
        UserManager.saveUser(guest);
        // The VIP end time is set far in the future so that, after login, the VIP icon is expected
        // to show.
        server.server().store.find("vr_accounts", "user_id", "10001").put("vip_endtime", "2099-01-01 00:00:00");
        // The test keeps this object and changes its status later, so it expects the store to
        // serve the changed value to the tab.
        JSONObject buy = server.server().store.find("controls", "code", "buy");
        buy.put("status", 0);
        // The controller is kept so the activity can be paused and resumed later, which makes the
        // tab reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        main.findViewById(R.id.person_rbtn).performClick();
        idle();
        TextView name = main.findViewById(R.id.tv_login);
        assertEquals("登录 / 注册", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_head).getVisibility());
        // the type-2 controls: "buy" off hides pay records; no "wallet" control, so the wallet row shows
        assertTrue(waitFor(() -> main.findViewById(R.id.my_vod_rl).getVisibility() == View.GONE, Duration.ofSeconds(20)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_wallet).getVisibility());

        name.performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login must be started for a result, with request code 100.
        assertEquals(100, toLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.findViewById(R.id.cb_agreement).performClick();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing, Duration.ofSeconds(20)));

        // "buy" is turned back on before the resume, so the pay-records row should appear again
        // after the reload.
        buy.put("status", 1);
        // Pausing and resuming is the step through which the Me tab is expected to re-read the
        // saved user and the controls; no result is delivered back from LoginActivity.
        controller.pause().resume();
        assertEquals("测试用户", name.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_head).getVisibility());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("VIP until 2099", View.VISIBLE, main.findViewById(R.id.vip_level_icon).getVisibility());
        assertTrue("unread message dot", waitFor(() -> main.findViewById(R.id.tv_reddot_msg).getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
        assertTrue(waitFor(() -> main.findViewById(R.id.my_vod_rl).getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));

        // Each entry pairs a view id with the activity its click must start; the my_vod_rl row is
        // listed only because "buy" is now on.
        Object[][] rows = {
                {R.id.ll_my_wallet, MyWalletActivity.class}, {R.id.ll_vip, MyVipActivity.class},
                {R.id.ll_activation_code, CashingVipActivity.class}, {R.id.ll_mydownload, MyDownlodActivity.class},
                {R.id.ll_history, VideoHistoryActivity.class}, {R.id.ll_videolocal, MyLocalVideoActivity.class},
                {R.id.ll_rss, CollectionActivity.class}, {R.id.my_vod_rl, PayRecordActivity.class},
                {R.id.my_mission, MyMissionActivity.class}, {R.id.ll_vr_repository, PrizesListActivity.class},
                {R.id.hot_activity_rl, HotActActivity.class}, {R.id.ll_feedback, FeedbackHistoryActivity.class},
                {R.id.ll_setting, MySettingsActivity.class}, {R.id.ll_about, SystemInfoActivity.class},
                {R.id.iv_message, MessageListActivity.class}};
        for (Object[] row : rows) {
            // The table holds Objects, so the id is cast back to Integer and the class to Class
            // before use.
            View v = main.findViewById((Integer) row[0]);
            assertEquals(View.VISIBLE, v.getVisibility());
            v.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            controller.pause().resume(); // back on the Me tab
        }
    }
}
