/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime by making it
 * report that it cannot scroll vertically.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so re-enabling never allows vertical scrolling in a layout
        // oriented horizontally.
        return scrollEnabled && super.canScrollVertically();
    }

}
