/*
 * Drives the post-writing screen from the board: the board lists its first page, iv_add opens
 * AddArticleActivity for a new post, and a gallery picture, text and the anonymous box are sent.
 * The server must then hold the post with the user's id, the anonymity flag and a picture URL in
 * its object store, and the post must head the board when the board comes back. A second test
 * checks that whitespace-only text is refused without reaching the server.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddArticleActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void aPostWithAPictureIsKeptAndHeadsTheBoard() throws IOException {
        // Logs in through MyWalletActivityTest's helper; the stored post is later expected under
        // user id 10001.
        MyWalletActivityTest.logIn("123456");
        ActivityController<ArticleCommentListActivity> board = Robolectric.buildActivity(ArticleCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListActivity.class)).setup();
        RecyclerView posts = board.get().findViewById(R.id.gv_game);
        // The board has finished its first load once it shows 8 posts, the first page.
        assertTrue(waitFor(() -> ((a_2) posts.getAdapter()).getInnerAdapter().getItemCount() == 8, Duration.ofSeconds(20)));

        board.get().findViewById(R.id.iv_add).performClick();
        Intent write = shadowOf(board.get()).getNextStartedActivity();
        // A new post is written with article_id 0; a post's detail screen passes its own id
        // instead (see ArticleDetailsInfoActivityTest).
        assertEquals(0, write.getIntExtra("article_id", -1));
        // The board is paused and stopped as Android would while the writing screen covers it, so
        // restarting it later makes it reload.
        board.pause().stop();
        AddArticleActivity add = Robolectric.buildActivity(AddArticleActivity.class, write).setup().get();
        assertEquals("发表", ((TextView) add.findViewById(R.id.tv_right)).getText().toString());

        // a picture from the gallery
        add.findViewById(R.id.img).performClick();
        // Runs the main looper's pending work so the chooser opened by the img click exists before
        // tvPhotoes is looked up in the window's views.
        idle();
        add.getWindow().getDecorView().findViewById(R.id.tvPhotoes).performClick();
        // The gallery request is answered with a copy of a sample png in the cache directory, as a
        // gallery result would carry it.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        File picture = new File(add.getCacheDir(), "gallery.png");
        Files.copy(new File("stubs/server/files/news_201.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        EditText text = add.findViewById(R.id.et_comment);
        text.setText("我的VR游戏房，欢迎参观");
        // Ticking the anonymous box is what makes the stored post carry is_anonymity 2 below.
        add.findViewById(R.id.cb_anonymous).performClick();
        add.findViewById(R.id.tv_right).performClick();
        // The screen closes itself only after the post has been sent, so waiting for it to finish
        // means waiting for the upload.
        assertTrue("posted", waitFor(add::isFinishing, Duration.ofSeconds(20)));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        JSONObject post = server.server().store.find("articles", "content", "我的VR游戏房，欢迎参观");
        assertEquals("10001", post.getString("user_id"));
        assertEquals(2, post.getIntValue("is_anonymity"));
        // the picture went to the server's object store and the post links to it
        String url = post.getString("picture_url");
        // The URL is passed as the failure message so a wrong prefix shows the actual value.
        assertTrue(url, url.startsWith(server.server().getBaseUrl() + "/oss/appstore-img/article/"));

        // back on the board, the new post comes first
        board.restart().resume();
        assertTrue("new post first", waitFor(() -> {
            RecyclerView.ViewHolder row = posts.findViewHolderForAdapterPosition(0);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            return title != null && "我的VR游戏房，欢迎参观".contentEquals(title.getText());
        }, Duration.ofSeconds(20)));
    }

    @Test
    public void emptyTextIsRefused() {
        MyWalletActivityTest.logIn("123456");
        Intent write = new Intent(RuntimeEnvironment.getApplication(), AddArticleActivity.class).putExtra("article_id", 0);
        AddArticleActivity add = Robolectric.buildActivity(AddArticleActivity.class, write).setup().get();
        // The article count before sending lets the test prove that nothing was added.
        int before = server.server().store.list("articles").size();
        ((EditText) add.findViewById(R.id.et_comment)).setText("  ");
        add.findViewById(R.id.tv_right).performClick();
        idle();
        // Two spaces count as empty: the screen warns with a toast, sends nothing and stays open.
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.server().store.list("articles").size());
        assertTrue(!add.isFinishing());
    }
}
