/*
 * Checks that "my posts" lists only the posts of user 10001, newest first. The expected list is
 * computed from the server's articles table: the test keeps the rows whose user_id is 10001, sorts
 * them by created_at descending and takes each content. It then scrolls the RecyclerView row by
 * row, reading each tv_title, until the titles match in order.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyArticleListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsOnlyTheUsersOwnPostsNewestFirst() {
        MyWalletActivityTest.logIn("123456");
        // as the board's right menu starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyArticleListActivity.class).putExtra("article_id", 0);
        MyArticleListActivity activity = Robolectric.buildActivity(MyArticleListActivity.class, intent).setup().get();

        List<JSONObject> mine = new ArrayList<>();
        for (Object o : server.server().store.list("articles")) {
            if ("10001".equals(((JSONObject) o).getString("user_id"))) {
                mine.add((JSONObject) o);
            }
        }
        // The descending comparison is on strings, so it gives chronological order only while
        // every created_at has the same fixed-width format.
        mine.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        List<String> expected = new ArrayList<>();
        for (JSONObject a : mine) {
            expected.add(a.getString("content"));
        }
        RecyclerView list = activity.findViewById(R.id.gv_game);
        // Each row's tv_title must show the post's content, in order; the wait covers the
        // asynchronous load.
        assertTrue("my posts from the server", waitFor(() -> expected.equals(titles(list, expected.size())),
                Duration.ofSeconds(20)));
        assertEquals("我的帖子", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    private static List<String> titles(RecyclerView list, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Scrolling and idling lay out row i so its ViewHolder exists; an unbound row adds
            // null, which keeps the lists unequal and the wait going.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            out.add(title == null ? null : title.getText().toString());
        }
        return out;
    }
}
