// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuBridge (not served): handed to the menu click listener; closeMenu() closes the item's open menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;

    SwipeMenuBridge(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void closeMenu() {
        layout.smoothCloseMenu();
    }
}
