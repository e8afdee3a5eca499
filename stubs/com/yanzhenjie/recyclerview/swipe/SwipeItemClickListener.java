// Stand-in for yanzhenjie SwipeRecyclerView's swipe-menu item click listener (not served); the callers' x1.* and swipe.* names point here.
package com.yanzhenjie.recyclerview.swipe;

/** A swipe-menu button was tapped: the item's adapter position, the button's index in its menu, the menu's side. */
public interface SwipeItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int menuPosition, int direction);
}
