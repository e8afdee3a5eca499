/*
 * Tests the search screen in its game mode and its video mode against the rule's server. open()
 * starts the activity with a search type, and the tests wait for the hot words and popular items,
 * type a keyword, then check hints, results, the stored search history and the screens a result
 * opens. Two private views are reached through ReflectionHelpers, and titles() reads a
 * RecyclerView's row titles by scrolling to each position. The @Before step empties the history
 * table so each test begins with none.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.GameSerachHistroy;

import cn.finalteam.loadingviewfinal.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class NewSerachActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void noHistory() {
        // The history lives in the database, which can outlast a single test; deleting every row
        // keeps the history checks counting only this test's search.
        DatabaseHelper.getLiteOrm().delete(GameSerachHistroy.class);
    }

    /** As a home tab's search bar starts it: SEARCH_TYPE 1 games, 2 videos. */
    private NewSerachActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSerachActivity.class)
                .putExtra("com.quabevik.appstore.SEARCH_TYPE", type);
        return Robolectric.buildActivity(NewSerachActivity.class, intent).setup().get();
    }

    @Test
    public void gamesHotWordsHintsResultsAndHistory() {
        NewSerachActivity activity = open(1);
        ViewGroup hotTag = activity.findViewById(R.id.hotTag);
        // Four hot words arrive from the server; the second one is checked by its text.
        assertTrue("hot words", waitFor(() -> hotTag.getChildCount() == 4, Duration.ofSeconds(20)));
        assertEquals("极速赛车", ((TextView) hotTag.getChildAt(1)).getText().toString());
        RecyclerView games = activity.findViewById(R.id.gv_findGame);
        assertTrue("大家都在玩: the hot games", waitFor(() -> titles(games).equals(List.of("深海探险", "太空射手", "VR拳击")),
                Duration.ofSeconds(20)));

        // hints while typing; a hint opens its game
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText("赛车");
        // The hint grid is read from the activity's private field gameGrid rather than found by
        // id.
        GridView grid = ReflectionHelpers.getField(activity, "gameGrid");
        assertTrue("hint", waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, Duration.ofSeconds(20)));
        // performItemClick runs the grid's item listener as a tap on position 0; the id argument 0
        // is not checked.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("com.quabevik.appstore.GAME_ID", 0));

        // the search: results for the keyword, kept in the history
        activity.findViewById(R.id.serach_btn).performClick();
        assertTrue("results", waitFor(() -> titles(games).equals(List.of("极速赛车")), Duration.ofSeconds(20)));
        // The newest keyword sits at index 0 of the stored history.
        assertEquals("赛车", DatabaseHelper.getGameSearchHistory().get(0).getKeyword());

        // an empty field shows the history; once cleared it shows no more
        activity.findViewById(R.id.delete_edit).performClick();
        // An emptied field switches the same grid to history rows, GameSerachHistroy items, in
        // place of hints.
        assertTrue("history", waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1
                && grid.getAdapter().getItem(0) instanceof GameSerachHistroy
                && "赛车".equals(((GameSerachHistroy) grid.getAdapter().getItem(0)).getKeyword()), Duration.ofSeconds(20)));
        ((TextView) ReflectionHelpers.getField(activity, "gameHistoryClear")).performClick();
        // Checked without a wait, so the clear must empty the adapter at once.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void videosByKeywordOpenTheVideo() {
        NewSerachActivity activity = open(2);
        RecyclerView hot = activity.findViewById(R.id.gv_video_nodata);
        // Four popular videos fill gv_video_nodata before any search is made.
        assertTrue("大家都在看", waitFor(() -> hot.getAdapter() != null && titles(hot).size() == 4, Duration.ofSeconds(20)));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("城");
        activity.findViewById(R.id.serach_btn).performClick();
        RecyclerView videos = activity.findViewById(R.id.gv_video);
        assertTrue("results", waitFor(() -> videos.getAdapter() != null && titles(videos).equals(List.of("城市夜景", "古城漫步")),
                Duration.ofSeconds(20)));
        // titles() leaves the list scrolled to its last row, so it is scrolled back and idled
        // before the first row's holder is looked up.
        videos.scrollToPosition(0);
        idle();
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        // The first result, 城市夜景, opens video 103.
        assertEquals(103, detail.getIntExtra("com.quabevik.appstore.VIDEO_ID", 0));
    }

    /** The titles of a result list's rows (without header and footer). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // An empty list while no adapter is set lets titles() be polled inside waitFor.
        if (list.getAdapter() == null) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows near the visible area have holders; scrolling to each position and idling
            // lets the list bind that row before it is read.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.title);
            // Header and footer rows have no R.id.title view and are skipped, as are positions
            // that still have no holder.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
