/*
 * Opens TopicListActivity for a game topic (datatype 1) and a video topic (datatype 2) and checks
 * the header text, the item count and what tapping a row does. Adapter position 0 is the topic
 * header, so row() shifts each item index by one, scrolls there and forces layout until a view
 * holder exists. The game test covers three buttons: a paid game sends a guest to LoginActivity,
 * an installed game's button starts nothing, and a free game downloads. forgetDownloads then
 * removes that download from the shared DownloadManager state.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import config.AppConfig;

/** A topic (router topic link): its header and its games (datatype 1) or videos (datatype 2) from the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameDetailInfoActivityTest.sameExternalStorage();
        // The paid-game case depends on this: with no user logged in, its tap opens the login
        // screen.
        StandInServerRule.logOut();
    }

    /** As RecommendClickRouter opens a topic (category of layout 3). */
    private TopicListActivity open(int categoryId, int dataType) {
        Intent intent = new Intent(app, TopicListActivity.class);
        intent.putExtra("categoryid", categoryId);
        intent.putExtra("datatype", dataType);
        return Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
    }

    private static int items(RecyclerView list) {
        // Returns 0 while the activity has not yet set an adapter, so waits can poll before
        // loading without a null dereference.
        return list.getAdapter() == null ? 0 : ((a_2) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The view of the list's item i (below the topic's header), scrolled into view. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // Uses 1 + i because adapter position 0 holds the header: item 0 sits at position 1, item
        // 2 at position 3.
        list.scrollToPosition(1 + i);
        waitFor(() -> {
            // Each poll measures and lays out the list with exact 1080 by 1920 specs, since
            // holders for the scrolled-to position are only created during a layout pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(1 + i) != null;
        }, Duration.ofSeconds(20));
        // waitFor's result is ignored here, so if the row never appears this returns null to the
        // caller.
        return list.findViewHolderForAdapterPosition(1 + i);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** The downloads live in static state (DownloadManager, its database, the APK folder) that other test classes
     *  see: the games downloaded here are forgotten again. */
    @After
    public void forgetDownloads() throws Exception {
        for (String title : new String[]{"深海探险"}) {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(title);
            // Null when the test never started this download, and then nothing is removed.
            // delete()'s result is ignored.
            if (info != null) {
                DownloadManager.getInstance().removeDownload(info);
                new File(info.getFileSavePath()).delete();
            }
        }
    }

    @Test
    public void gameTopicListsItsGamesAndDownloadsOne() {
        // without Wi-Fi, where the user allowed downloads (settings)
        GameDetailInfoActivityTest.onNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // commit() writes synchronously, so the allowance is stored before the activity is
        // created.
        app.getSharedPreferences("wifidownload", 0).edit().putString("flag", "1").commit();
        // game 3 is installed, with no launcher entry
        GameDetailInfoActivityTest.installPackage("com.example.vrgame3");

        TopicListActivity activity = open(304, 1);
        RecyclerView list = activity.findViewById(R.id.gv_game);
        // Exactly 4 items; items() leaves the header out of the count.
        assertTrue("topic 304's 4 games", waitFor(() -> items(list) == 4, Duration.ofSeconds(20)));
        assertEquals("精选VR动作游戏专题。", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        RecyclerView.ViewHolder paid = row(list, 0);
        assertEquals("星际突击", text(paid, R.id.tv_gamename));
        // The price in the flag field marks a paid game. With the user logged out in setUp, its
        // button opens LoginActivity instead of downloading.
        assertEquals("10VR币", text(paid, R.id.tv_install_flag));
        paid.itemView.findViewById(R.id.btn_download).performClick();
        assertEquals("a guest logs in to buy", LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // its open button does nothing
        assertEquals(app.getString(R.string.download_state_game_installed), text(row(list, 2), R.id.tv_install_flag));
        // The login intent was already taken off the queue above, so null here means this tap
        // started nothing.
        row(list, 2).itemView.findViewById(R.id.btn_download).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        RecyclerView.ViewHolder free = row(list, 1);
        assertEquals("深海探险", text(free, R.id.tv_gamename));
        free.itemView.findViewById(R.id.btn_download).performClick();
        // Built before the wait so it can be compared both with the finished file and with the
        // save paths in getApkList.
        String apk = new File(AppConfig.downloadDir + "com.example.vrgame2.apk").getAbsolutePath();
        assertTrue("game 2 downloaded", waitFor(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("深海探险");
            return info != null && info.getState() == DownloadState.FINISHED && new File(apk).isFile();
        }, Duration.ofSeconds(30)));
        // Polled because the row's flag only changes to the install label after the download has
        // finished.
        assertTrue(waitFor(() -> app.getString(R.string.download_state_game_install).equals(text(row(list, 1), R.id.tv_install_flag)),
                Duration.ofSeconds(20)));
        // The finished record stays in DownloadManager and its APK appears in getApkList until
        // forgetDownloads removes it.
        assertNotNull("kept for My Downloads", DownloadManager.getInstance().getDownloadInfo("深海探险"));
        assertTrue(DownloadManager.getInstance().getApkList().stream().anyMatch(i -> apk.equals(i.getFileSavePath())));
    }

    @Test
    public void videoTopicListsItsVideos() {
        // the topic's videos: those it names and those of its category
        JSONObject topic = server.server().store.find("categories", "id", 303);
        // Expected count: videos in category 303 plus those whose id the topic's videos array
        // lists. The filter counts a video matching both only once, so a category-303 video that
        // is also named counts 1, not 2.
        long videos = server.server().store.list("videos").stream().map(v -> (JSONObject) v)
                .filter(v -> v.getIntValue("category_id") == 303 || topic.getJSONArray("videos").contains(v.getIntValue("id")))
                .count();
        TopicListActivity activity = open(303, 2);
        RecyclerView list = activity.findViewById(R.id.gv_game);
        assertTrue("topic 303's videos", waitFor(() -> items(list) == videos, Duration.ofSeconds(20)));
        assertEquals("精选VR全景视频专题。", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        // the topic's picture, laid through the header's mask (MaskComposer)
        ImageView head = activity.findViewById(R.id.img_head);
        // The header picture is polled rather than checked at once, since the drawable is only set
        // once the image has loaded.
        assertTrue("the topic's picture in the header", waitFor(() -> head.getDrawable() != null, Duration.ofSeconds(20)));
        RecyclerView.ViewHolder second = row(list, 1);
        // Tapping the whole item view of the second video opens VideoDetailWithPlayerActivity, and
        // that video's id travels in the VIDEO_ID extra.
        second.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
    }
}
