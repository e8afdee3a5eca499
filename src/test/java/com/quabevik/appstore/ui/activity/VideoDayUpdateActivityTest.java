package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

/** "每日上新": the server's newest videos, shown once loaded (6.12). */
@RunWith(RobolectricTestRunner.class)
public class VideoDayUpdateActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** Lays the list out and tells whether a shown row has the text. */
    static boolean shows(View list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return VideoDetailWithPlayerActivityTest.withText(list, text) != null;
    }

    @Test
    public void showsTheServersNewestVideos() {
        Application app = RuntimeEnvironment.getApplication();
        // as the home row titled 每日上新 opens it
        VideoDayUpdateActivity a = Robolectric.buildActivity(VideoDayUpdateActivity.class,
                new Intent(app, VideoDayUpdateActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.gv_game);
        // newest first: 古城漫步 and 丛林飞跃 went online last, 海底世界 first
        assertTrue(waitFor(() -> shows(list, "古城漫步") && shows(list, "丛林飞跃"), Duration.ofSeconds(20)));
        // A lower bound rather than an exact count, so adding videos to the seed keeps this check
        // valid.
        assertTrue(list.getAdapter().getItemCount() >= 11);
        // Position 0 exists because shows() has laid the list out. Without that, this would be
        // null.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertTrue(VideoDetailWithPlayerActivityTest.withText(first.itemView, "古城漫步") != null);
    }
}
