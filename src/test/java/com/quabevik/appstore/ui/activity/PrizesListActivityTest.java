/*
 * Checks the prizes list: each prize's state text, and the courier or virtual-item line under it.
 * A store row is then changed directly, a pull gesture made of raw touch events refreshes the
 * list, and the new state must appear. The `row`, `tap` and `state` helpers are also used by
 * `PrizesAddEditActivityTest`. They build cells through the adapter's `getView`, so they do not
 * depend on which cells the grid has laid out.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.finalteam.loadingviewfinal.PtrFrameLayout;

/** My prizes (Me's ll_vr_repository): the user's prizes with their state texts; pulling down reloads them. */
@RunWith(RobolectricTestRunner.class)
public class PrizesListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsThePrizesWithTheirStatesAndRefreshes() {
        MyWalletActivityTest.logIn("123456");
        PrizesListActivity prizes = Robolectric.buildActivity(PrizesListActivity.class).setup().get();
        GridView grid = prizes.findViewById(R.id.gv_game);

        // The first state text is awaited because it shows the load is done. The checks after it
        // run directly.
        assertTrue(waitFor(() -> "待填写收货地址".equals(state(grid, "VR眼镜")), Duration.ofSeconds(20)));
        assertEquals("待发货", state(grid, "蓝牙手柄"));
        assertEquals("已发放", state(grid, "VR头盔"));
        // For a shipped physical prize the `recordtime` view holds the courier number. For a
        // virtual one it holds the virtual-item text instead.
        assertEquals("快递单号：SF1234567890", text(row(grid, "VR头盔"), R.id.recordtime));
        assertEquals("已发放", state(grid, "VIP月卡"));
        assertEquals("虚拟物品", text(row(grid, "VIP月卡"), R.id.recordtime));
        assertEquals("已发放", state(grid, "50VR币"));

        // the handle is shipped meanwhile; a pull on the list shows it
        JSONObject pad = server.server().store.find("prizes", "title", "蓝牙手柄");
        // Status 2 is written into the row the server serves, and after the refresh it is expected
        // to show as issued.
        pad.put("status", 2);
        pad.put("courierName", "顺丰速运");
        pad.put("courierNum", "SF5550001");
        pull(prizes.findViewById(R.id.ptr_layout));
        assertTrue(waitFor(() -> "已发放".equals(state(grid, "蓝牙手柄")), Duration.ofSeconds(20)));
        assertEquals("快递单号：SF5550001", text(row(grid, "蓝牙手柄"), R.id.recordtime));
    }

    /** A finger pulls the list down from its top. */
    private static void pull(PtrFrameLayout ptr) {
        // The layout gets an exact 1080x1920 size and position, because without a measured size a
        // pull gesture has no distance to act on.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 100 and moves in 100-pixel steps from 200 to 1200, which is
        // eleven moves. Each move's time is `t` plus its y value, and the finger lifts at 1200 at
        // `t` + 1300, a pull of 1100 pixels.
        ptr.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 200; y <= 1200; y += 100) {
            ptr.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        ptr.onTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 500, 1200, 0));
    }

    /** The prize's row (the grid's cell showing this title), or null. */
    static View row(GridView grid, String title) {
        // While no adapter is set, the helper returns null, so a caller's wait keeps polling.
        if (grid.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView name = cell.findViewById(R.id.title);
            // `contentEquals` compares the title with the `CharSequence` the view holds, without
            // converting it to a `String` first.
            if (name != null && title.contentEquals(name.getText())) {
                return cell;
            }
        }
        return null;
    }

    /** Taps the prize's cell. */
    static void tap(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView name = cell.findViewById(R.id.title);
            if (name != null && title.contentEquals(name.getText())) {
                // The cell is clicked with its position as both the position and the id, which
                // fires the grid's item click listener.
                grid.performItemClick(cell, i, i);
                return;
            }
        }
    }

    static String state(GridView grid, String title) {
        View row = row(grid, title);
        // A missing row gives null, which lets callers use this method inside a wait.
        return row == null ? null : text(row, R.id.tv_state);
    }

    private static String text(View row, int id) {
        // The row must contain a `TextView` with this id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
