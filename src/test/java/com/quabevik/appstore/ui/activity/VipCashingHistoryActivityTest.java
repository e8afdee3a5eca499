/*
 * Checks the list of redeemed activation codes reached from CashingVipActivity's right-hand title
 * button. The tests add or change codes in the server store, log in, follow the started intent
 * into VipCashingHistoryActivity and read its RecyclerView. Robolectric gives views no size here,
 * so layout() forces a 1080x1920 pass before each view-holder lookup. code() and footer() scroll
 * first so that the wanted row is bound. Paging relies on the seed's one redeemed code: ten new
 * codes fill page one and push it onto page two.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;

import cn.finalteam.loadingviewfinal.LoadMoreFooter;

/** The activation codes the user redeemed (CashingVip's "记录"), newest first, ten a page; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class VipCashingHistoryActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheRedeemedCodesNewestFirstPageByPage() {
        // ten more codes redeemed by the user, later than the seed's one
        for (int i = 1; i <= 10; i++) {
            // JSONObject(true) keeps keys in insertion order. Each code is marked used by 10001
            // with a change_time later than the seed code's, so all ten sort ahead of it.
            JSONObject code = new JSONObject(true);
            code.put("code", String.format("VRVIP2026PAGE%03d", i));
            code.put("title", "VIP月卡激活码");
            code.put("days", 30);
            code.put("used_by", "10001");
            // The day of the month is 10+i, so i=10 has the latest time and PAGE010 must come
            // first.
            code.put("change_time", String.format("2026-11-%02d 12:00:00", 10 + i));
            server.server().store.list("vip_codes").add(code);
        }
        RecyclerView list = open();

        // 11 is one page of ten codes plus the load-more footer row; the 20-second wait covers the
        // asynchronous request.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11, Duration.ofSeconds(20)));
        assertEquals("激活码：VRVIP2026PAGE010", code(list, 0));
        // Tapping the footer's first child requests page two, which holds only the seed code: 11
        // codes plus the footer make 12, and the seed code lands at position 10.
        footer(list).getChildAt(0).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12, Duration.ofSeconds(20)));
        assertEquals("激活码：VRVIP2026USED001", code(list, 10));
    }

    @Test
    public void noRedeemedCodeShowsTheEmptyView() {
        // Clearing used_by on the seed's redeemed code leaves no record for the user, so the list
        // comes back empty.
        server.server().store.find("vip_codes", "code", "VRVIP2026USED001").put("used_by", null);
        RecyclerView list = open();
        // The list's context is the activity itself, which is how this test reaches no_record.
        VipCashingHistoryActivity history = (VipCashingHistoryActivity) list.getContext();

        assertTrue(waitFor(() -> history.findViewById(R.id.no_record).getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
    }

    /** Logs in, opens CashingVip as the Me tab does and taps its "记录". */
    private static RecyclerView open() {
        MyWalletActivityTest.logIn("123456");
        CashingVipActivity cashing = Robolectric.buildActivity(CashingVipActivity.class).setup().get();
        // tv_right is the "记录" entry; its intent is replayed into a new controller because
        // Robolectric does not start the activity by itself.
        cashing.findViewById(R.id.tv_right).performClick();
        Intent opened = shadowOf(cashing).getNextStartedActivity();
        VipCashingHistoryActivity history = Robolectric.buildActivity(VipCashingHistoryActivity.class, opened).setup().get();
        return history.findViewById(R.id.consume_recylerview);
    }

    /**
     * Without this forced measure and layout, findViewHolderForAdapterPosition returns null
     * because no rows are bound.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String code(RecyclerView list, int position) {
        layout(list);
        // scrollToPosition takes effect only on the next layout, hence the order layout, scroll,
        // layout.
        list.scrollToPosition(position);
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.balance_tv)).getText().toString();
    }

    /** The load-more row at the end of the list; tapping it loads the next page. */
    private static LoadMoreFooter footer(RecyclerView list) {
        layout(list);
        // The footer row is the adapter's last position, after all the codes.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        layout(list);
        // The footer row's item view wraps the LoadMoreFooter as its first child.
        return (LoadMoreFooter) ((ViewGroup) list.findViewHolderForAdapterPosition(last).itemView).getChildAt(0);
    }
}
