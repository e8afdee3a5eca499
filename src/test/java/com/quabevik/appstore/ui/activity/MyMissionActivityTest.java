/*
 * Robolectric tests that drive MyMissionActivity against the in-process server held by the rule,
 * then check the screen's labels, its task buttons and the records in the server's store. Each
 * test logs in first. The first test also runs UpdateUserInfoService so the account exists before
 * the screen is built, and it records work done elsewhere through the activity's static helpers
 * before opening the screen. Rows are found by their title text, and because the lists fill
 * asynchronously, checks poll with waitFor for up to twenty seconds instead of asserting at once.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.service.UpdateUserInfoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.UserManager;

/** Missions: level and experience, the daily, timed and welfare tasks from the server; tasks done elsewhere can be claimed. */
@RunWith(RobolectricTestRunner.class)
public class MyMissionActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void signsInAndClaimsTasksDoneElsewhere() {
        MyWalletActivityTest.logIn("123456");
        // startCommand(0, 1) passes no flags and start id 1, so the service's work runs once,
        // outside any screen.
        Robolectric.buildService(UpdateUserInfoService.class).create().startCommand(0, 1);
        // The account arrives asynchronously, and waiting here means the screen below is built
        // only once it is in UserManager.
        assertTrue(waitFor(() -> UserManager.getCurrentUser().getAccount() != null, Duration.ofSeconds(20)));
        // done elsewhere: a comment (as the comment screens record it) and an hour of play (as the player saves it)
        MyMissionActivity.advanceTaskState("comment");
        // This is 3600 seconds, which the row title later shows as 60 minutes watched.
        MyMissionActivity.saveWatchTime(3600);
        MyMissionActivity missions = Robolectric.buildActivity(MyMissionActivity.class).setup().get();
        // The account record is held here and read again after the comment reward is claimed, to
        // check the server's coin balance.
        JSONObject account = server.server().store.find("vr_accounts", "user_id", "10001");

        assertEquals("Lv.2", text(missions, R.id.tv_level));
        assertEquals("130/140", text(missions, R.id.tv_experience));
        ListView day = missions.findViewById(R.id.day_mission_lv);
        // Only the first row check waits, because the other rows come from the same adapter and
        // are present once this one is.
        assertTrue(waitFor(() -> "签到".equals(button(day, "每日签到")), Duration.ofSeconds(20)));
        assertEquals("领奖励", button(day, "发表评论"));
        assertEquals("领奖励", button(day, "观看视频60分钟(已观看60分钟)"));
        assertEquals("进行中", button(day, "分享视频"));

        click(day, "每日签到");
        assertTrue(waitFor(() -> "已签到".equals(button(day, "每日签到")), Duration.ofSeconds(20)));
        // Signing in adds 5 experience, so 130 becomes 135 of the 140 needed.
        assertTrue(waitFor(() -> "135/140".equals(text(missions, R.id.tv_experience)), Duration.ofSeconds(20)));

        click(day, "发表评论");
        assertTrue(waitFor(() -> "已领取".equals(button(day, "发表评论")), Duration.ofSeconds(20)));
        assertEquals(125, account.getIntValue("vrcoin"));

        // 10 more experience: level 3
        click(day, "观看视频60分钟(已观看60分钟)");
        assertTrue(waitFor(() -> "Lv.3".equals(text(missions, R.id.tv_level)), Duration.ofSeconds(20)));
        // 135 plus 10 is 145, which uses up the 140 of Lv.2 and carries 5 into Lv.3, whose bar is
        // 300.
        assertEquals("5/300", text(missions, R.id.tv_experience));
        // The level-up opens a dialog, and getLatestDialog reads its title.
        assertEquals("恭喜您升级到Lv.3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title1)).getText().toString());

        ListView welfare = missions.findViewById(R.id.lv_welfare_mission);
        assertTrue(waitFor(() -> "领奖励".equals(button(welfare, "升到Lv.2")), Duration.ofSeconds(20)));
        assertTrue(waitFor(() -> "进行中".equals(button(welfare, "完成全部每日任务(2/5)")), Duration.ofSeconds(20)));
        ListView timed = missions.findViewById(R.id.time_mission_lv);
        click(timed, "下载星际突击");
        // The shadow records the intent the click started instead of launching
        // GameDetailInfoActivity, with the game's id as an extra.
        Intent game = shadowOf(missions).getNextStartedActivity();
        assertEquals(GameDetailInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("com.quabevik.appstore.GAME_ID", 0));
    }

    @Test
    public void videoWatchedMeanwhileCountsOnReturn() {
        MyWalletActivityTest.logIn("123456");
        // The controller is kept so the same activity can be stopped and restarted below.
        ActivityController<MyMissionActivity> controller = Robolectric.buildActivity(MyMissionActivity.class).setup();
        ListView day = controller.get().findViewById(R.id.day_mission_lv);
        assertTrue(waitFor(() -> "进行中".equals(button(day, "观看视频60分钟(已观看0分钟)")), Duration.ofSeconds(20)));
        controller.pause().stop();
        MyMissionActivity.saveWatchTime(3600);   // as the player saves it
        // Restarting the same instance checks that the watch time is read again on return, not
        // only at creation.
        controller.restart().resume();
        assertTrue(waitFor(() -> "领奖励".equals(button(day, "观看视频60分钟(已观看60分钟)")), Duration.ofSeconds(20)));
    }

    private static String text(MyMissionActivity missions, int id) {
        return ((TextView) missions.findViewById(id)).getText().toString();
    }

    /** The row of the list whose title is {@code title}, or null. */
    private static View row(ListView list, String title) {
        // Before the server's data arrives the list has no adapter, and returning null then lets
        // waitFor keep polling.
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position, so rows that
            // are off screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String button(ListView list, String title) {
        View row = row(list, title);
        return row == null ? null : ((TextView) row.findViewById(R.id.btn_getaward)).getText().toString();
    }

    private static void click(ListView list, String title) {
        // The row must already be present and is found by its title.
        row(list, title).findViewById(R.id.btn_getaward).performClick();
    }
}
