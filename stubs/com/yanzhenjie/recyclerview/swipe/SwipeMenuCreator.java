// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuCreator (not served); the callers' x1.* and swipe.* names point here.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right swipe menus of an item of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(c_2 leftMenu, c_2 rightMenu, int viewType);
}
