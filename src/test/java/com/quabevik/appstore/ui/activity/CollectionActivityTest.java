/*
 * Collects videos 103 and then 106 on the video detail screen and opens the collection list. It
 * checks that the newest item comes first, then swipes the first row left and taps its delete
 * button. After waiting until the server keeps only video 103 for user 10001, it reopens the list
 * and taps the remaining row. That tap must start the video detail screen with id 103. Titles and
 * collections are read straight from the server's store, and rows are built through the adapter,
 * so the checks do not depend on which rows the ListView has laid out.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theUsersCollectedVideosAndDeletingOne() {
        MyWalletActivityTest.logIn("123456");
        collectOnTheVideoPage(103);
        collectOnTheVideoPage(106);
        // as the Me tab's ll_rss starts it for a logged-in user (no extras)
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lslistview);
        // last collected first: video 106, then 103
        assertTrue("collections from the server", waitFor(() -> titles(list).equals(List.of(title(106), title(103))),
                Duration.ofSeconds(20)));

        // swipe the first row to the left: its delete button
        View first = list.getChildAt(0);
        // y is the vertical middle of the first row, so all three touch events land on that row.
        float y = first.getTop() + first.getHeight() / 2f;
        // The row is pressed at x 300, dragged to x 100 and released there: a 200-pixel swipe to
        // the left. The event times of 0, 10 and 20 keep the events in order.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y, 0));
        // The delete button is clicked on the swiped row's own view, the one the swipe revealed.
        first.findViewById(R.id.delete).performClick();
        // collected() lists what the server kept for user 10001. The list must come down to
        // exactly [103], so a delete of the wrong video fails the test.
        assertTrue("deleted on the server", waitFor(() -> collected().equals(List.of(103)), Duration.ofSeconds(20)));
        // reopened (the screen loads in onCreate and again in onResume, so the first one may show a late reply):
        // what the server kept, and a tap opens that video
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
        ListView list2 = again.findViewById(R.id.lslistview);
        assertTrue("row removed", waitFor(() -> titles(list2).equals(List.of(title(103))), Duration.ofSeconds(20)));
        // The click passes a row view built freshly by the adapter for position 0, along with
        // position and id 0.
        list2.performItemClick(row(list2, 0), 0, 0);
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must be asked for video 103, the only one left in the collection.
        assertEquals(103, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
    }

    /** The video page's collect button, as a logged-in user taps it. */
    private void collectOnTheVideoPage(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailWithPlayerActivity.class)
                .putExtra("com.quabevik.appstore.VIDEO_ID", videoId);
        VideoDetailWithPlayerActivity video = Robolectric.buildActivity(VideoDetailWithPlayerActivity.class, intent).setup().get();
        View root = video.getWindow().getDecorView();
        // The wait lasts until the screen shows this video's title from the server and
        // collectRequesting is false, so the tap below is not made while that flag is set.
        assertTrue(waitFor(() -> root.findViewById(R.id.tv_video_name) != null && title(videoId).contentEquals(
                ((TextView) root.findViewById(R.id.tv_video_name)).getText()) && !video.collectRequesting, Duration.ofSeconds(20)));
        // The checked collect checkbox in the next wait is what shows that this tap was accepted.
        video.findViewById(R.id.rl_video_collect).performClick();
        assertTrue("collected", waitFor(() -> ((CheckBox) video.findViewById(R.id.cb_video_collect)).isChecked(),
                Duration.ofSeconds(20)));
    }

    private String title(int videoId) {
        // Titles come from the server's video records, so the assertions follow the seeded data
        // rather than fixed strings.
        return server.server().store.find("videos", "id", videoId).getString("title");
    }

    /** The video ids the seed user has collected, as the server keeps them. */
    private List<Integer> collected() {
        List<Integer> ids = new ArrayList<>();
        // The server's list holds every user's collections; only rows whose user_id is 10001 are
        // counted, in stored order.
        for (Object o : server.server().store.list("collections")) {
            if ("10001".equals(((JSONObject) o).getString("user_id"))) {
                ids.add(((JSONObject) o).getIntValue("program_id"));
            }
        }
        return ids;
    }

    private static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter build a new row on each call, even
        // for a position that is not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        // titles is used inside waitFor lambdas, so it runs again on each poll; idle() is called
        // first on every run.
        idle();
        List<String> out = new ArrayList<>();
        // Before the first reply the adapter may be null, which yields an empty list, so a waiting
        // poll keeps going instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv)).getText().toString());
        }
        return out;
    }
}
