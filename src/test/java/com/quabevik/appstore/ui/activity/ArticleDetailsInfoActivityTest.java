/*
 * Robolectric tests that drive ArticleDetailsInfoActivity for post 1 against the server started by
 * StandInServerRule. They cover the post and its comments loading, a praise and a report reaching
 * the server, a comment written on AddArticleActivity heading the list, and a failed comment
 * praise or take-back leaving the row as it was. Expected texts and counts are read from the
 * server's store rather than written out. Replies arrive asynchronously, so every check polls
 * through waitFor, which also runs the main looper.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabevik.appstore.StandInServerRule.idle;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsInfoActivityTest {

    /**
     * Starts the server before each test, stops it after, and lets calls still out finish before
     * the next test.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsThePostAndItsComments() {
        // as ArticleCommentAdapter starts it for a post of the board
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsInfoActivity.class);
        // The extra carries the post id, 1, as an int.
        intent.putExtra("ArticleBean", 1);
        ArticleDetailsInfoActivity activity = Robolectric.buildActivity(ArticleDetailsInfoActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        // The post's own row sits at position 0 of the comment list, so its content view is looked
        // up inside the list.
        assertTrue("the post", waitFor(() -> {
            TextView content = list.findViewById(R.id.content);
            return content != null && "有人玩过星际突击吗？求攻略。".contentEquals(content.getText());
        }, Duration.ofSeconds(20)));
        // Post 1 has two comments of type 8 in the server's data, the same ones commentText
        // counts.
        assertEquals("共2条评论", ((TextView) list.findViewById(R.id.comment_amount_tv)).getText().toString());
        // newest first, below the post
        assertTrue(waitFor(() -> commentText(2).equals(rowText(list, 1)), Duration.ofSeconds(20)));
        // Scrolling makes position 2 bound, so rowText can find its holder.
        list.scrollToPosition(2);
        assertEquals(commentText(1), rowText(list, 2));
    }

    @Test
    public void praiseAndReportAreKeptAndANewCommentShows() {
        // Praise and report need a logged-in user; the report later shows that user as "10001".
        MyWalletActivityTest.logIn("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsInfoActivity.class);
        intent.putExtra("ArticleBean", 1);
        ActivityController<ArticleDetailsInfoActivity> controller =
                Robolectric.buildActivity(ArticleDetailsInfoActivity.class, intent).setup();
        ArticleDetailsInfoActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        // The test keeps the store's own object, so after the click it shows the server's update
        // (checked at praise_num below).
        JSONObject post = server.server().store.find("articles", "id", 1);
        // the comments may come before the post (onResume asks for both): the buttons act once the post is there,
        // and once both loads have answered (a later one would rebind the rows)
        assertTrue("the post and two comments", waitFor(() -> commentText(2).equals(rowText(list, 1)) && StandInServerRule.noCallsOut()
                && post.getString("content").contentEquals(((TextView) list.findViewById(R.id.content)).getText()), Duration.ofSeconds(20)));
        // Drains the tasks still queued on the main looper, so the rows are final before anything
        // is clicked.
        idle();

        // praise: kept by the server, counted on the screen
        list.findViewById(R.id.cb_praise).performClick();
        // The count goes from 2 to 3; the screen is polled because it changes only once the reply
        // arrives.
        assertTrue("praise kept", waitFor(() -> "3".contentEquals(((TextView) list.findViewById(R.id.tv_praise)).getText()),
                Duration.ofSeconds(20)));
        assertEquals(3, post.getIntValue("praise_num"));
        assertTrue(((CheckBox) list.findViewById(R.id.cb_praise)).isChecked());

        // report: the reasons of getInformTypeList, the one tapped kept by the server
        list.findViewById(R.id.tv_report).performClick();
        // Lets the list of reasons from getInformTypeList show before it is read.
        idle();
        ListView reasons = activity.getWindow().getDecorView().findViewById(R.id.tv_alldata);
        assertEquals("色情低俗", ((TextView) reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.relate_video_name_tv)).getText().toString());
        // Taps the second reason; the server then stores it as inform_type_id 2, with rel_id 1 for
        // the post and the logged-in user's id.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        assertTrue("report kept", waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        // The store held no informs before this test, so the first one is this report.
        JSONObject inform = (JSONObject) server.server().store.list("informs").get(0);
        assertEquals(2, inform.getIntValue("inform_type_id"));
        assertEquals(1, inform.getIntValue("rel_id"));
        assertEquals("10001", inform.getString("user_id"));

        // a new comment (written on AddArticleActivity, iv_add) heads the list when the post shows again
        activity.findViewById(R.id.iv_add).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, write.getIntExtra("article_id", 0));
        // The details screen is paused and stopped while AddArticleActivity covers it;
        // restart().resume() then runs onResume again, which reloads the post and the comments.
        controller.pause().stop();
        AddArticleActivity add = Robolectric.buildActivity(AddArticleActivity.class, write).setup().get();
        EditText text = add.findViewById(R.id.et_comment);
        text.requestFocus();
        text.setText("我也想知道");
        add.findViewById(R.id.tv_right).performClick();
        // AddArticleActivity finishing is the sign that the comment was sent.
        assertTrue("comment sent", waitFor(add::isFinishing, Duration.ofSeconds(20)));
        controller.restart().resume();
        // After the reload the new comment is at position 1 and the former newest moves down to
        // position 2.
        assertTrue("new comment first", waitFor(() -> "我也想知道".equals(rowText(list, 1)), Duration.ofSeconds(20)));
        list.scrollToPosition(2);
        assertEquals(commentText(2), rowText(list, 2));
    }

    @Test
    public void aCommentPraiseOrTakeBackThatFailsLeavesTheCommentAsItWas() {
        MyWalletActivityTest.logIn("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsInfoActivity.class);
        intent.putExtra("ArticleBean", 1);
        ArticleDetailsInfoActivity activity = Robolectric.buildActivity(ArticleDetailsInfoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        JSONObject post = server.server().store.find("articles", "id", 1);
        // as above, once both loads have answered
        assertTrue(waitFor(() -> commentText(2).equals(rowText(list, 1)) && StandInServerRule.noCallsOut()
                && post.getString("content").contentEquals(((TextView) list.findViewById(R.id.content)).getText()), Duration.ofSeconds(20)));
        idle();
        Object adapter = ReflectionHelpers.getField(activity, "commentAdapter");

        // Points requests at a port where nothing answers, so this first praise fails and the
        // button must not stay selected.
        server.setAnswering(false);
        commentPraise(list).performClick();
        assertTrue("shown as not praised", waitFor(() -> !(boolean) ReflectionHelpers.getField(adapter, "praising")
                && !commentPraise(list).isSelected(), Duration.ofSeconds(20)));
        server.setAnswering(true);
        commentPraise(list).performClick();
        assertTrue(waitFor(() -> !(boolean) ReflectionHelpers.getField(adapter, "praising")
                && commentPraise(list).isSelected(), Duration.ofSeconds(20)));
        // With the praise now kept by the server, a take-back that fails must leave the button
        // selected.
        server.setAnswering(false);
        commentPraise(list).performClick();
        assertTrue("still shown as praised", waitFor(() -> !(boolean) ReflectionHelpers.getField(adapter, "praising")
                && commentPraise(list).isSelected(), Duration.ofSeconds(20)));
    }

    /**
     * Position 1 is the first comment below the post; this throws a NullPointerException if that
     * row has no holder.
     */
    private static View commentPraise(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.comment_praise_btn);
    }

    /** The text of the n-th comment (1 = first written) on post 1 in the server's data. */
    private String commentText(int n) {
        int seen = 0;
        for (Object o : server.server().store.list("comments")) {
            JSONObject c = (JSONObject) o;
            // Counts matching comments in store order; for example, n = 2 returns the second
            // comment of type 8 on mid 1, and null if there are fewer than n.
            if (c.getIntValue("type") == 8 && c.getIntValue("mid") == 1 && ++seen == n) {
                return c.getString("contents");
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position) {
        // Waits up to 10 seconds for the row to bind, then returns null if it has no holder or no
        // title. Callers compare with equals on the expected text, so a null keeps waitFor
        // polling.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(10));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}
