/*
 * Robolectric tests that open GameDetailInfoActivity for a game id, switch its pager to the
 * comment page and check what the comment tab shows and sends, against the server the rule
 * provides. Each test starts logged out and logs in itself when it needs a user. Loads and posts
 * finish asynchronously, so each check after a request polls with waitFor for up to 20 seconds.
 * The helpers read the tab title and the list's rows by position, skipping the one header row.
 */
package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MyWalletActivityTest;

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


/** The comment tab of the game detail: the game's comments paged, their count, posting one. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentFragmentTest {

    /**
     * A new server per test; later tests read its store and make it stop answering.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that every test begins as a guest and only the posting tests
        // log in.
        StandInServerRule.logOut();
    }

    /** The game detail as a home row opens it, on its comment tab (tab 2). */
    private GameDetailInfoActivity openComments(int gameId) {
        Intent intent = new Intent(app, GameDetailInfoActivity.class);
        intent.putExtra("com.quabevik.appstore.GAME_ID", gameId);
        intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
        GameDetailInfoActivity activity = Robolectric.buildActivity(GameDetailInfoActivity.class, intent).setup().get();
        // The pager's adapter arrives after the game detail loads, so this polls until both pages
        // exist, since setCurrentItem(1) needs the second page.
        assertTrue(waitFor(() -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getCount() == 2, Duration.ofSeconds(20)));
        pager(activity).setCurrentItem(1);
        // Lets the page switch run and the comment fragment start its load.
        idle();
        return activity;
    }

    private static ViewPager pager(GameDetailInfoActivity activity) {
        return activity.findViewById(R.id.label_pager);
    }

    private static String tabTitle(GameDetailInfoActivity activity) {
        // Page 1 is the comment page, whose title carries the comment count; String.valueOf turns
        // a null title into the text null, so the polling comparisons never throw.
        return String.valueOf(pager(activity).getAdapter().getPageTitle(1));
    }

    /** The comment at index i of the list (below its one header row). */
    private static CommentInfo.ResultSetBean comment(GameDetailInfoActivity activity, int i) {
        GridView list = activity.findViewById(R.id.gvf_comment);
        // Position 0 is the header, so comment(activity, 0) reads position 1 and comment(activity,
        // 9) reads position 10.
        return (CommentInfo.ResultSetBean) list.getItemAtPosition(1 + i);
    }

    @Test
    public void showsTheCommentsPagedAndTheirCount() {
        GameDetailInfoActivity activity = openComments(1);
        assertTrue("the count of game 1's 12 comments in the tab",
                waitFor(() -> "评论(12)".equals(tabTitle(activity)), Duration.ofSeconds(20)));
        assertEquals("共12条评论", ((TextView) activity.findViewById(R.id.comment_amount_tv)).getText().toString());
        // Game 1 has comments with ids 1 to 12; id 12 first shows they are ordered newest first.
        assertEquals("newest first", "12", String.valueOf(comment(activity, 0).getId()));
        assertTrue(comment(activity, 9) != null);
        // Index 10 is position 11, which would be the eleventh comment, so a null here shows the
        // first page stops at ten.
        assertNull("a page holds 10", comment(activity, 10));
        // the list's end: its load-more footer, tapped
        GridView list = activity.findViewById(R.id.gvf_comment);
        // Selecting the last position scrolls the list to its end, where the load-more footer is
        // shown.
        list.setSelection(list.getCount() - 1);
        idle();
        ((ViewGroup) ReflectionHelpers.getField(list, "footer")).getChildAt(0).performClick();
        // Index 11 is the twelfth comment, so the second page has appended the remaining two.
        assertTrue("the second page", waitFor(() -> comment(activity, 11) != null, Duration.ofSeconds(20)));
        assertEquals("the oldest last", 1, comment(activity, 11).getId());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // Game 2 starts with two comments, so its tab reaches the count 2 once loaded.
        GameDetailInfoActivity activity = openComments(2);
        assertTrue(waitFor(() -> "评论(2)".equals(tabTitle(activity)), Duration.ofSeconds(20)));
        ((EditText) activity.findViewById(R.id.edit_text)).setText("好玩");
        activity.findViewById(R.id.btn_comment).performClick();
        idle();
        // A guest's post is refused with the login toast and the login screen is started instead.
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserPostsAComment() {
        // Logs in as the user whose stored uid the last check expects.
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        GameDetailInfoActivity activity = openComments(2);
        assertTrue(waitFor(() -> "评论(2)".equals(tabTitle(activity)), Duration.ofSeconds(20)));
        EditText edit = activity.findViewById(R.id.edit_text);

        // the mistake: blank text is refused, nothing is sent
        edit.setText("   ");
        activity.findViewById(R.id.btn_comment).performClick();
        idle();
        assertEquals("请先输入评论内容", ShadowToast.getTextOfLatestToast());

        edit.setText("画面很棒");
        activity.findViewById(R.id.btn_comment).performClick();
        // The count rises from 2 to 3 only after the server accepts the post and the tab reloads.
        assertTrue(waitFor(() -> "评论(3)".equals(tabTitle(activity)), Duration.ofSeconds(20)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment comes first because the list is newest first.
        assertEquals("画面很棒", comment(activity, 0).getContents());
        assertEquals("测试用户", comment(activity, 0).getUser_name());
        // Counts stored comments of type 1 on game 2 by uid 10001 with this text; exactly one
        // shows the blank attempt sent nothing and the post was stored once.
        assertEquals("kept by the server", 1, server.server().store.list("comments").stream()
                .map(c -> (JSONObject) c).filter(c -> c.getIntValue("type") == 1 && c.getIntValue("mid") == 2
                        && "10001".equals(c.getString("uid")) && "画面很棒".equals(c.getString("contents"))).count());
    }

    @Test
    public void aPraiseThatFailsIsNotShown() {
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        GameDetailInfoActivity activity = openComments(2);
        assertTrue(waitFor(() -> "评论(2)".equals(tabTitle(activity)), Duration.ofSeconds(20)));
        GridView list = activity.findViewById(R.id.gvf_comment);
        // With the server no longer answering, the praise request fails.
        server.setAnswering(false);
        firstCommentRow(list).findViewById(R.id.rl_praise).performClick();
        // The praise shows as selected at once, before any reply comes.
        assertTrue(firstCommentRow(list).findViewById(R.id.comment_praise_btn).isSelected());
        // After the request fails the selection is taken back.
        assertTrue(waitFor(() -> !firstCommentRow(list).findViewById(R.id.comment_praise_btn).isSelected(), Duration.ofSeconds(20)));
    }

    private static View firstCommentRow(GridView list) {
        // Children are indexed from the first visible row, so with position 0 visible the first
        // comment row (position 1) is child 1.
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }
}
