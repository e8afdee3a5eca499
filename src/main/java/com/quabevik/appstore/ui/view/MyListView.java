/*
 * ListView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, which fits the 30-bit
 * MeasureSpec size field, so it lays out to the full height of its rows and leaves the scrolling
 * to its parent.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大的AT_MOST高度测量，使所有条目都能显示出来
        int expandedHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeight);
    }
}
