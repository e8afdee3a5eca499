package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.util.VideoHistoryDao;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Watch history (Me -> 观看历史): what was played, newest first; delete one; clear all; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the video from its detail page until the player has opened it, then leaves the page. */
    private void watch(int videoId, String title) {
        Intent intent = new Intent(app, VideoDetailWithPlayerActivity.class);
        intent.putExtra("com.quabevik.appstore.VIDEO_ID", videoId);
        // setup() runs the activity through create, start and resume; the controller is kept so
        // the page can be torn down below.
        ActivityController<VideoDetailWithPlayerActivity> c = Robolectric.buildActivity(VideoDetailWithPlayerActivity.class, intent).setup();
        VideoDetailWithPlayerActivity a = c.get();
        // The play button is tapped only after the server's detail has filled in the title.
        assertTrue(waitFor(() -> {
            TextView name = a.getWindow().getDecorView().findViewById(R.id.tv_video_name);
            return name != null && title.contentEquals(name.getText());
        }, Duration.ofSeconds(20)));
        a.findViewById(R.id.imb_all_play).performClick();
        // A non-null data source shows the player was handed the video's address.
        assertTrue(waitFor(() -> ((IjkMediaPlayer) a.mediaPlayer).getDataSource() != null, Duration.ofSeconds(20)));
        ((IjkMediaPlayer) a.mediaPlayer).finishPreparing();
        // The page is left through pause, stop and destroy, as when a user backs out after the
        // player has prepared.
        c.pause().stop().destroy();
    }

    private VideoHistoryActivity open() {
        return Robolectric.buildActivity(VideoHistoryActivity.class, new Intent(app, VideoHistoryActivity.class)).setup().get();
    }

    /**
     * RecyclerView binds view holders only after measure and layout; without the fixed 1080x1920
     * pass, findViewHolderForAdapterPosition returns null.
     */
    private static String titleAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return String.valueOf(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText());
    }

    /** The rows of the history list. */
    private static int rows(VideoHistoryActivity a) {
        // The adapter is a private field, so it is read by reflection; this throws if the list has
        // no adapter yet.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(a, "adapter");
        return adapter.getItemCount();
    }

    /**
     * Clicks OK on the most recently shown dialog, so the dialog must already be open.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void listsDeletesClearsAndOpens() {
        GameDetailInfoActivityTest.onNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        VideoHistoryDao.deleteAll(); // what other test classes played stays in the static LiteOrm
        watch(101, "海底世界");
        watch(106, "极地探险");

        VideoHistoryActivity a = open();
        RecyclerView list = a.findViewById(R.id.recycleView);
        assertEquals(2, rows(a));
        // Video 106 was watched after 101, so newest-first puts it at position 0.
        assertEquals("极地探险", titleAt(list, 0));
        assertEquals("海底世界", titleAt(list, 1));
        // a tap opens the detail of that video
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so later checks see only later
        // starts.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
        // delete one (long press, 删除, confirm): gone, also on reopening
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press shows a popup window; its content is searched for the label matching the
        // delete string.
        View delete = VideoDetailWithPlayerActivityTest.withText(
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), app.getString(R.string.comment_dialog_delete));
        delete.performClick();
        confirm();
        assertEquals(1, rows(a));
        assertEquals("海底世界", titleAt(list, 0));
        // A fresh activity reads the stored history, so one row here shows the delete was saved
        // and not only dropped from the adapter.
        a = open();
        assertEquals(1, rows(a));
        // clear all
        a.findViewById(R.id.ll_clear).performClick();
        confirm();
        assertEquals(0, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_empty).getVisibility());
        // A freshly opened list with zero rows shows the clear was stored.
        assertEquals(0, rows(open()));
    }
}
