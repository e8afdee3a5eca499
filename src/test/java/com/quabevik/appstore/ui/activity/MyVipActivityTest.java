package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.VipBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The VIP screen's prices come from the server's VIP grades (a price off sale shows its full price). */
@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheVipPricesFromTheServer() {
        MyWalletActivityTest.logIn("123456");
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();

        ListView list = vip.findViewById(R.id.lv_select_vip);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                && "11".equals(((VipBean) list.getAdapter().getItem(0)).getVipGoodsId()), Duration.ofSeconds(20)));
        ListAdapter prices = list.getAdapter();
        assertEquals("20", price(prices, list, 0));
        assertEquals("168", price(prices, list, 2));
        assertEquals("168", price(prices, list, 3));
        assertEquals("开通", ((TextView) prices.getView(0, null, list).findViewById(R.id.tv_btn_tobuy)).getText().toString());
        // 包月 (on sale) drawn in a row reused from 半年 (not on sale) shows its original price again
        TextView original = prices.getView(0, prices.getView(2, null, list), list).findViewById(R.id.original_price_tv);
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("原价30元", original.getText().toString());
    }

    private static String price(ListAdapter adapter, ListView list, int position) {
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.price_tv)).getText().toString();
    }
}
