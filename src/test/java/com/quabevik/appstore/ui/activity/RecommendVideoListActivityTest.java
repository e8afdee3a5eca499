/*
 * Opens RecommendVideoListActivity with the extras that a home row's "more" or a category link
 * would pass. It waits until a known video title is laid out in the RecyclerView, then checks how
 * many rows the list holds. The recommend test expects a fixed six rows. The category test derives
 * its expected count from the server's own video store.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.finalteam.loadingviewfinal.a_2;

/** The "more" list of a home video row (recommend mode, with a code) or of a category (without one). */
@RunWith(RobolectricTestRunner.class)
public class RecommendVideoListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * JUnit creates a new instance for each test, so each test builds its intents against this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView open(Intent intent) {
        RecommendVideoListActivity a = Robolectric.buildActivity(RecommendVideoListActivity.class, intent).setup().get();
        return a.findViewById(R.id.gv_game);
    }

    private static int rows(RecyclerView list) {
        // Counts through getInnerAdapter rather than the RecyclerView adapter's own item count.
        return ((a_2) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void recommendModeWithACode() {
        // as HomeFeaturedAdapter's "more" on the row 热门视频 opens it
        Intent intent = new Intent(app, RecommendVideoListActivity.class);
        intent.putExtra("titlename", "热门视频");
        intent.putExtra("id", 5);
        intent.putExtra("code", "YS0101_LG01");
        intent.putExtra("layoutype", 4);
        RecyclerView list = open(intent);
        // shows() measures and lays the list out at 1080 by 1920 on every poll, so rows are bound
        // before their text is searched.
        assertTrue(waitFor(() -> VideoDayUpdateActivityTest.shows(list, "极地探险"), Duration.ofSeconds(20)));
        assertEquals(6, rows(list));
    }

    @Test
    public void categoryModeWithoutACode() {
        // as RecommendClickRouter opens a video category (全景视频)
        Intent intent = new Intent(app, RecommendVideoListActivity.class);
        intent.putExtra("id", 302);
        intent.putExtra("titlename", "全景视频");
        intent.putExtra("layoutype", 2);
        RecyclerView list = open(intent);
        assertTrue(waitFor(() -> VideoDayUpdateActivityTest.shows(list, "海底世界"), Duration.ofSeconds(20)));
        // Counts the store's videos whose category_id is 302. Math.min caps the expected rows at
        // 15: for example, 20 such videos expect 15 rows, while 9 expect 9.
        long inCategory = server.server().store.list("videos").stream()
                .filter(v -> ((com.alibaba.fastjson.JSONObject) v).getIntValue("category_id") == 302).count();
        assertEquals(Math.min(15, inCategory), rows(list));
    }
}
