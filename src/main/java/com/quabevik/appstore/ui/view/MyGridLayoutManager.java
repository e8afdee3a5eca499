package com.quabevik.appstore.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** Vertical grid layout manager; two columns unless a span count is given. */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * Used by the one-argument constructor; the orientation is GridLayoutManager's default,
     * vertical.
     */
    private static final int DEFAULT_SPAN_COUNT = 2;

    public MyGridLayoutManager(Context context) {
        this(context, DEFAULT_SPAN_COUNT);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
