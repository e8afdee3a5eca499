package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.a_2;

import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.LiteOrm;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.util.UserManager;

/** The video detail page with its inline player: the video from the server, playing, collecting, buying. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailWithPlayerActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameDetailInfoActivityTest.sameExternalStorage();
        LiteOrm.newSingleInstance(app, "QuabevikLibrary.db").deleteAll(User.class);
        ReflectionHelpers.setStaticField(UserManager.class, "currentUser", null);
    }

    /** As a video row of the home tab opens it. */
    private VideoDetailWithPlayerActivity open(int videoId) {
        Intent intent = new Intent(app, VideoDetailWithPlayerActivity.class);
        intent.putExtra("com.quabevik.appstore.VIDEO_ID", videoId);
        return Robolectric.buildActivity(VideoDetailWithPlayerActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : String.valueOf(v.getText());
    }

    @Test
    public void showsTheVideoFromTheServer() {
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        JSONObject collected = new JSONObject();
        collected.put("user_id", "10001");
        collected.put("program_id", 101);
        collected.put("created_at", "2026-12-01 10:00:00");
        server.server().store.list("collections").add(collected);

        VideoDetailWithPlayerActivity a = open(101);
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> "海底世界".equals(text(root, R.id.tv_video_name)), Duration.ofSeconds(20)));
        assertEquals("海底世界，全景VR视频。", text(root, R.id.tv_video_intro));
        assertEquals("纪录片", text(root, R.id.tv_video_category));
        // related videos (the other videos of its category, first 8) and games (those that name this video)
        RecyclerView videos = root.findViewById(R.id.relate_recycler);
        assertTrue(waitFor(() -> videos.getAdapter() != null
                && ((a_2) videos.getAdapter()).getInnerAdapter().getItemCount() == 8, Duration.ofSeconds(10)));
        RecyclerView games = root.findViewById(R.id.relate_game_var_recyclerview);
        assertTrue(waitFor(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 2, Duration.ofSeconds(10)));
        // the ad, and the collected state from the server
        GridView ad = root.findViewById(R.id.gv_adv);
        assertTrue(waitFor(() -> ad.getAdapter() != null && ad.getAdapter().getCount() == 1, Duration.ofSeconds(10)));
        CheckBox collect = root.findViewById(R.id.cb_video_collect);
        assertTrue(waitFor(collect::isChecked, Duration.ofSeconds(10)));
    }

    @Test
    public void unknownVideoShowsTheRetryView() {
        VideoDetailWithPlayerActivity a = open(999);
        View retry = a.findViewById(R.id.ll_player_no_network);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
    }
}
