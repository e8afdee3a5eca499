package com.quabevik.appstore.ui.activity;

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

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsInfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsThePostAndItsComments() {
        // as ArticleCommentAdapter starts it for a post of the board
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsInfoActivity.class);
        intent.putExtra("ArticleBean", 1);
        ArticleDetailsInfoActivity activity = Robolectric.buildActivity(ArticleDetailsInfoActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        assertTrue("the post", waitFor(() -> {
            TextView content = list.findViewById(R.id.content);
            return content != null && "有人玩过星际突击吗？求攻略。".contentEquals(content.getText());
        }, Duration.ofSeconds(20)));
        assertEquals("共2条评论", ((TextView) list.findViewById(R.id.comment_amount_tv)).getText().toString());
        // newest first, below the post
        assertEquals(commentText(2), rowText(list, 1));
        list.scrollToPosition(2);
        assertEquals(commentText(1), rowText(list, 2));
    }

    /** The text of the n-th comment (1 = first written) on post 1 in the server's data. */
    private String commentText(int n) {
        int seen = 0;
        for (Object o : server.server().store.list("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("type") == 8 && c.getIntValue("mid") == 1 && ++seen == n) {
                return c.getString("contents");
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(10));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
