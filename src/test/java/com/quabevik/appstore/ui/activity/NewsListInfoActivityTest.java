/*
 * Opens the category news list with the extras a circle adapter sends, then checks paging and
 * navigation. The expected titles come from the category's `news` id array, in that order. The
 * test checks that the first ten titles show first, that scrolling to the end loads the rest, and
 * that tapping the first row starts `NewsInfoActivity` with that row's id. The `titles` helper
 * scrolls to every row in turn so that each holder is bound before its title is read.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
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
public class NewsListInfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theCategorysNewsPaged() {
        // as CircleBoxAdapter starts it for the circle "VR资讯" (category 1)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListInfoActivity.class)
                .putExtra("titlename", "VR资讯").putExtra("code", 1);
        // `setup()` runs create, start and resume, so the first page request has begun before the
        // checks.
        NewsListInfoActivity activity = Robolectric.buildActivity(NewsListInfoActivity.class, intent).setup().get();
        assertEquals("VR资讯", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The id array fixes both the expected titles and their order, and the tap check at the
        // end uses its first entry.
        JSONArray ids = server.server().store.find("categories", "id", 1).getJSONArray("news");
        List<String> all = new ArrayList<>();
        for (Object id : ids) {
            all.add(server.server().store.find("news", "id", id).getString("title"));
        }
        RecyclerView list = activity.findViewById(R.id.gv_game);
        // `subList(0, 10)` assumes a first page of ten and needs at least ten ids in the category,
        // or it throws.
        assertTrue("first page of 10", waitFor(() -> titles(list).equals(all.subList(0, 10)), Duration.ofSeconds(20)));

        // the end of the list loads the next page
        list.scrollBy(0, 100000);
        // Matching `all` means the second page must bring every remaining title, in order.
        assertTrue("second page", waitFor(() -> titles(list).equals(all), Duration.ofSeconds(20)));

        // a tap opens the news
        list.scrollToPosition(0);
        // `idle` runs the pending layout after the scroll back, so the holder for position 0
        // exists before it is clicked.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_newsnomal).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra must equal the first id in the category's array, which matches the first
        // row shown.
        assertEquals(ids.getIntValue(0), detail.getIntExtra("com.quabevik.appstore.ID", 0));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The row count comes from the inner adapter reached through the `a_2` cast, not from the
        // `RecyclerView`'s own adapter.
        int n = ((a_2) list.getAdapter()).getInnerAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            // Each row is scrolled into view and laid out before it is read, because only laid-out
            // rows have holders. A row still missing adds null, which makes the list comparison
            // fail and the wait retry.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            out.add(title == null ? null : title.getText().toString());
        }
        return out;
    }
}
