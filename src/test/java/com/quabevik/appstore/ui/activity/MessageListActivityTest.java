/*
 * Checks the message list against the server's notifies table, after logging in and appending four
 * older public messages to make 13 in total. The test opens the screen, waits for the first page
 * of 12 and clicks the load-more footer to get the 13th. It checks that the newest message time is
 * saved in the informationtime preferences and left unchanged by paging. It then taps one message
 * of each type through click and checks the started activity and its extras. Finally it empties
 * the table and expects the empty-state view. The helpers inflate rows straight from the grid's
 * adapter and treat its last position as the footer.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import cn.finalteam.loadingviewfinal.LoadMoreFooter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Messages (Me iv_message): the user's and public messages, paged; each type opens its target; none: the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void messagesArePagedOpenTheirTargetsAndNoneShowsTheEmptyState() {
        MyWalletActivityTest.logIn("123456");
        // The test both appends to this array and later clears it in place; the screen's requests
        // are expected to see those changes.
        JSONArray notifies = server.server().store.list("notifies");
        for (int i = 1; i <= 4; i++) { // older public messages: 9 + 4 = 13, one more than a page of 12
            JSONObject n = new JSONObject(true);
            // Ids 701 to 704 with an empty user_id; their runtimes are earlier than every existing
            // message, so they sort last and 公告1 is the oldest of all.
            n.put("id", 700 + i);
            n.put("user_id", "");
            n.put("title", "公告" + i);
            // i runs only from 1 to 4, so "0" + i keeps the two-digit day the runtime format
            // needs.
            n.put("runtime", "2026-11-0" + i + " 08:00:00");
            n.put("msg_type", 1);
            n.put("ref_type", 0);
            notifies.add(n);
        }
        MessageListActivity messages = open();
        GridView grid = messages.findViewById(R.id.gv_game);
        // The first request returns one page of 12; items() excludes the footer row.
        assertTrue(waitFor(() -> items(grid) == 12, Duration.ofSeconds(20)));
        assertEquals("newest first", "活动", title(grid, 0));
        // Opening the list saves the newest message's runtime under informationtime/time.
        assertEquals("2026-12-09 08:00:00", messages.getSharedPreferences("informationtime", 0).getString("time", ""));
        // Clicking the footer's first child asks for page 2, which holds only the 13th and oldest
        // message.
        footer(grid).getChildAt(0).performClick();
        assertTrue(waitFor(() -> items(grid) == 13, Duration.ofSeconds(20)));
        assertEquals("the oldest on page 2", "公告1", title(grid, 12));
        // Loading an older page must not move the saved time back.
        assertEquals("still the newest read", "2026-12-09 08:00:00",
                messages.getSharedPreferences("informationtime", 0).getString("time", ""));

        // by type: title -> the screen it opens and its extras
        Intent game = click(messages, grid, "新游上架");
        assertEquals(GameDetailInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("com.quabevik.appstore.GAME_ID", 0));
        Intent video = click(messages, grid, "新片上线");
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(101, video.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
        Intent topic = click(messages, grid, "专题推荐");
        assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(303, topic.getIntExtra("categoryid", 0));
        // A topic message opens TopicListActivity with both its category id (303) and datatype 2.
        assertEquals(2, topic.getIntExtra("datatype", 0));
        Intent games = click(messages, grid, "游戏分类");
        assertEquals(RecommendGameListActivity.class.getName(), games.getComponent().getClassName());
        // The game-category target carries its id in the extras bundle under categoryid, while the
        // video-category target uses id.
        assertEquals(301, games.getExtras().getInt("categoryid"));
        Intent videos = click(messages, grid, "视频分类");
        assertEquals(RecommendVideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(302, videos.getExtras().getInt("id"));
        assertEquals(2, videos.getIntExtra("layoutype", 0));
        Intent news = click(messages, grid, "资讯");
        assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(201, news.getIntExtra("com.quabevik.appstore.ID", 0));
        Intent page = click(messages, grid, "活动");
        assertEquals(H5InviteWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://res.vrstore.example/h5/act/index.html", page.getStringExtra("com.quabevik.appstore.BRANCH_URL"));
        // A feedback reply opens the same web screen as the activity message, but no URL is
        // asserted for it.
        Intent reply = click(messages, grid, "您的反馈已回复");
        assertEquals(H5InviteWebActivity.class.getName(), reply.getComponent().getClassName());

        // Clearing the array and building a fresh screen makes the first request come back empty.
        notifies.clear();
        MessageListActivity none = open();
        assertTrue(waitFor(() -> none.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
        // Only the footer remains, so items() gives 0.
        assertEquals(0, items(none.findViewById(R.id.gv_game)));
    }

    /** As the Me tab opens it for a logged-in user: no extras. */
    private static MessageListActivity open() {
        return Robolectric.buildActivity(MessageListActivity.class).setup().get();
    }

    /** The messages shown (the grid's last row is the load-more footer). */
    private static int items(GridView grid) {
        // Subtracts the footer; on a grid without that extra row this would undercount by one.
        return grid.getAdapter().getCount() - 1;
    }

    private static String title(GridView grid, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the title comes from its
        // data even if the grid has not laid that row out.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the message with that title; the activity it started. */
    private static Intent click(MessageListActivity messages, GridView grid, String title) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < items(grid); i++) {
            View row = adapter.getView(i, null, grid);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                // rl_message is the part of the row that takes the tap; the started intent is
                // recorded by the activity's shadow, and is null if nothing started.
                row.findViewById(R.id.rl_message).performClick();
                return shadowOf(messages).getNextStartedActivity();
            }
        }
        // Reached when no message row carries that title.
        throw new AssertionError("no message " + title);
    }

    private static LoadMoreFooter footer(GridView grid) {
        // The footer row may wrap LoadMoreFooter in other views, so find searches inside it.
        View row = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        return find(row);
    }

    /**
     * Depth-first search in child order; returns the first LoadMoreFooter found, or null.
     */
    private static LoadMoreFooter find(View v) {
        if (v instanceof LoadMoreFooter) {
            return (LoadMoreFooter) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LoadMoreFooter f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
