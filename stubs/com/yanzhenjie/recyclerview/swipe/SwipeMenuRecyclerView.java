// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuRecyclerView (not served): androidx RecyclerView whose items (from a d_2 adapter) open swipe menus; menu clicks reach the SwipeItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeItemClickListener menuItemClickListener;
    private SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fills the menus of the items made from now on. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return menuCreator;
    }

    void onMenuItemClick(SwipeMenuLayout layout, int menuPosition, int direction) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClick(new SwipeMenuBridge(layout), getChildAdapterPosition(layout),
                    menuPosition, direction);
        }
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.smoothCloseMenu();
        }
        openLayout = layout;
    }

    void onMenuClosed(SwipeMenuLayout layout) {
        if (openLayout == layout) {
            openLayout = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && openLayout != null) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            if (touched != openLayout) {
                openLayout.smoothCloseMenu();
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
