/*
 * Loads the anonymous board with no extras and pages through it: the first page holds 8 posts, and
 * scrolling to the end loads the rest, 12 in all. The rows must follow the server's articles
 * newest first, and the oldest post's row must show its two comments. The row helper scrolls a
 * position into view and lays it out before reading its title.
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

import cn.finalteam.loadingviewfinal.a_2;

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
public class ArticleCommentListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsEveryonesPostsPagedWithTheirComments() {
        // as CircleBoxAdapter starts it for the circle "VR匿名板" (no extras)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListActivity.class);
        ArticleCommentListActivity activity = Robolectric.buildActivity(ArticleCommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.gv_game);
        // Item counts come from the inner adapter returned by getInnerAdapter, not from the
        // RecyclerView's own adapter.
        RecyclerView.Adapter<?> posts = ((a_2) list.getAdapter()).getInnerAdapter();
        assertTrue("first page: 8 posts", waitFor(() -> posts.getItemCount() == 8, Duration.ofSeconds(20)));

        // the end of the list loads the next page (12 posts in all, newest first)
        idle();
        list.scrollBy(0, 100000);
        assertTrue("second page", waitFor(() -> posts.getItemCount() == 12, Duration.ofSeconds(20)));
        List<JSONObject> newestFirst = new ArrayList<>();
        for (Object o : server.server().store.list("articles")) {
            newestFirst.add((JSONObject) o);
        }
        // created_at values are compared as strings, descending, which matches time order only
        // while every value shares one fixed-width format.
        newestFirst.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        assertEquals(newestFirst.get(0).getString("content"), row(list, 0).getText().toString());
        assertEquals(newestFirst.get(11).getString("content"), row(list, 11).getText().toString());
        // the oldest post (1) shows its two comments
        row(list, 11);
        RecyclerView comments = list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.lv_commentlist);
        assertEquals(2, ((a_2) comments.getAdapter()).getInnerAdapter().getItemCount());
    }

    /**
     * Returns the title of the row at a position after scrolling to it and idling; it throws if
     * the holder is still unbound after that.
     */
    private static TextView row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title);
    }
}
