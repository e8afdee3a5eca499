/*
 * Opens the brands grid for the home section YS0101_LM01 with id 18 and a title, and waits for its
 * 4 brands. The title must come from the extra, and each brand tapped opens its own screen. The
 * topic brand opens TopicListActivity with category 303 and data type 2, and the games brand opens
 * RecommendGameListActivity with category 301. The brand helper scrolls to a position and waits
 * for its holder.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The brands grid behind a home brand row (LM01): the section's brands from the server; a brand opens its item. */
@RunWith(RobolectricTestRunner.class)
public class BrandListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Waits up to 20 seconds for the holder but returns null if it is still unbound, leaving the
     * caller to fail.
     */
    private static RecyclerView.ViewHolder brand(RecyclerView list, int i) {
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null, Duration.ofSeconds(20));
        return list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void showsTheBrandsAndOpensOne() {
        // as HomeFeaturedAdapter.bindBrandIcon opens it for the home row YS0101_LM01
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandListActivity.class);
        // The id, code and title extras are the ones the home row passes; the title shows
        // unchanged in tv_title.
        intent.putExtra("id", 18);
        intent.putExtra("code", "YS0101_LM01");
        intent.putExtra("titlename", "品牌列表");
        BrandListActivity activity = Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.gv_game);
        // The adapter may not be set yet when polling starts, so it is checked for null before the
        // count.
        assertTrue("the section's 4 brands", waitFor(() -> list.getAdapter() != null
                && ((a_2) list.getAdapter()).getInnerAdapter().getItemCount() == 4
                && list.findViewHolderForAdapterPosition(0) != null, Duration.ofSeconds(20)));
        assertEquals("品牌列表", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView.ViewHolder topic = brand(list, 0);
        assertEquals("VR专题", ((TextView) topic.itemView.findViewById(R.id.videoTitle)).getText().toString());
        topic.itemView.performClick();
        // Each click's started activity is read right away, so the second brand's start is not
        // confused with the first's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a topic of videos", TopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("categoryid", 0));
        // Data type 2 goes with a topic of videos; the games brand is checked only for its
        // category.
        assertEquals(2, next.getIntExtra("datatype", 0));

        RecyclerView.ViewHolder games = brand(list, 1);
        assertEquals("热门游戏", ((TextView) games.itemView.findViewById(R.id.videoTitle)).getText().toString());
        games.itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a game category", RecommendGameListActivity.class.getName(), next.getComponent().getClassName());
        // The games category is 301, unlike the topic's 303.
        assertEquals(301, next.getIntExtra("categoryid", 0));
    }
}
