// Stand-in for yanzhenjie SwipeRecyclerView's obfuscated swipe menu "c_2" (not served): a(item) adds a button to the menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final int direction;
    final List<SwipeMenuItemBuilder> items = new ArrayList<>();

    c_2(int direction) {
        this.direction = direction;
    }

    /** Adds a button to this menu. */
    public void a(SwipeMenuItemBuilder item) {
        items.add(item);
    }
}
