/*
 * Robolectric tests for CommentListActivity showing game 1's comments to a logged-in user, with
 * the server from StandInServerRule behind it. The setup opens the screen with the extras it reads
 * and waits for the first row. The tests then check that a praise and its take-back reach the
 * server's store and the row, that a failed praise or take-back leaves the row unchanged, and that
 * a new comment is stored and heads the reloaded list.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private CommentListActivity activity;
    private RecyclerView list;

    @Before
    public void openGameOnesComments() {
        // The user logged in here is the one asserted below as uid "10001" and named on a new
        // comment.
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");

        // nothing in the app starts it: the extras it reads (game 1's comments, the user, type 1 = game)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        // Game 1's comments (type 1), read for user "10001".
        intent.putExtra("com.quabevik.appstore.ID", 1);
        intent.putExtra("com.quabevik.appstore.USER_ID", "10001");
        intent.putExtra("com.quabevik.appstore.TYPE", 1);
        activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.comment_recycler);
        // Every test starts only once the first page has bound row 0.
        assertTrue("first page of game 1's comments", waitFor(() -> list.findViewHolderForAdapterPosition(0) != null,
                Duration.ofSeconds(20)));
    }

    /**
     * Looks the holder up again on each call, so a row rebound after a reload is found; it throws
     * a NullPointerException if row 0 has no holder.
     */
    private View firstRow() {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aPraiseIsShownAndKeptByTheServer() {
        // The test keeps the store's own object, so reading "zan" again later shows the server's
        // count after the click.
        JSONObject stored = server.server().store.find("comments", "id", 12);   // the newest comment on game 1
        int zan = stored.getIntValue("zan");
        assertEquals(stored.getString("contents"),
                ((TextView) firstRow().findViewById(R.id.comment_content_tv)).getText().toString());
        TextView count = firstRow().findViewById(R.id.comment_praise_count_tv);
        assertEquals(String.valueOf(zan), count.getText().toString());

        firstRow().findViewById(R.id.comment_praise_btn).performClick();

        // The server's count is awaited first; the screen's count and the button state are then
        // checked against it.
        assertTrue("the server keeps the praise", waitFor(() -> stored.getIntValue("zan") == zan + 1,
                Duration.ofSeconds(20)));
        // The server records who praised, so a take-back can remove this user again.
        assertTrue(stored.getJSONArray("praised_by").contains("10001"));
        assertEquals(String.valueOf(zan + 1), count.getText().toString());
        assertTrue(firstRow().findViewById(R.id.comment_praise_btn).isSelected());
    }

    @Test
    public void aSecondTapTakesThePraiseBack() {
        JSONObject stored = server.server().store.find("comments", "id", 12);
        int zan = stored.getIntValue("zan");
        firstRow().findViewById(R.id.comment_praise_btn).performClick();
        // the adapter takes no second tap until the reply to the first has come back
        assertTrue(waitFor(() -> stored.getIntValue("zan") == zan + 1
                && !(boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adapter"), "loading"), Duration.ofSeconds(20)));

        firstRow().findViewById(R.id.comment_praise_btn).performClick();

        assertTrue("the server drops the praise", waitFor(() -> stored.getIntValue("zan") == zan,
                Duration.ofSeconds(20)));
        // Taking the praise back removes the user from "praised_by" and brings the count back to
        // its first value.
        assertFalse(stored.getJSONArray("praised_by").contains("10001"));
        assertEquals(String.valueOf(zan), ((TextView) firstRow().findViewById(R.id.comment_praise_count_tv)).getText().toString());
        assertFalse(firstRow().findViewById(R.id.comment_praise_btn).isSelected());
    }

    @Test
    public void aPraiseOrTakeBackThatFailsLeavesTheCommentAsItWas() {
        JSONObject stored = server.server().store.find("comments", "id", 12);
        int zan = stored.getIntValue("zan");
        Object adapter = ReflectionHelpers.getField(activity, "adapter");
        // Nothing answers at the address now in use, so this praise fails. The button must end
        // unselected and the count must stay at zan.
        server.setAnswering(false);
        firstRow().findViewById(R.id.comment_praise_btn).performClick();
        assertTrue("shown as not praised", waitFor(() -> !(boolean) ReflectionHelpers.getField(adapter, "loading")
                && !firstRow().findViewById(R.id.comment_praise_btn).isSelected(), Duration.ofSeconds(20)));
        assertEquals(String.valueOf(zan), ((TextView) firstRow().findViewById(R.id.comment_praise_count_tv)).getText().toString());

        server.setAnswering(true);
        firstRow().findViewById(R.id.comment_praise_btn).performClick();
        assertTrue(waitFor(() -> stored.getIntValue("zan") == zan + 1
                && !(boolean) ReflectionHelpers.getField(adapter, "loading"), Duration.ofSeconds(20)));
        // The praise is kept (zan + 1), so a failed take-back must leave the button selected and
        // the count at zan + 1.
        server.setAnswering(false);
        firstRow().findViewById(R.id.comment_praise_btn).performClick();
        assertTrue("still shown as praised", waitFor(() -> !(boolean) ReflectionHelpers.getField(adapter, "loading")
                && firstRow().findViewById(R.id.comment_praise_btn).isSelected(), Duration.ofSeconds(20)));
        assertEquals(String.valueOf(zan + 1), ((TextView) firstRow().findViewById(R.id.comment_praise_count_tv)).getText().toString());
    }

    @Test
    public void aNewCommentGoesToTheServerAndHeadsTheList() {
        ((EditText) activity.findViewById(R.id.edit_text)).setText("第三关的隐藏道具在哪里？");
        // Posting reloads the list; the wait below ends once row 0 shows the new text.
        activity.findViewById(R.id.btn_comment).performClick();

        assertTrue("reloaded with the new comment first", waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "第三关的隐藏道具在哪里？".contentEquals(((TextView) firstRow().findViewById(R.id.comment_content_tv)).getText()),
                Duration.ofSeconds(20)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The row shows the logged-in user's name, and the server stores the comment under uid
        // "10001" and mid 1.
        assertEquals("测试用户", ((TextView) firstRow().findViewById(R.id.comment_user_name_tv)).getText().toString());
        JSONObject stored = server.server().store.find("comments", "contents", "第三关的隐藏道具在哪里？");
        assertEquals("10001", stored.getString("uid"));
        assertEquals(1, stored.getIntValue("mid"));
    }
}
