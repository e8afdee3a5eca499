/*
 * ScrollView that reports each scroll change to two optional listeners: first BottomListener when
 * the visible bottom reaches the content height, then ScrollListener with the new and old offsets.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private ScrollListener scrollListener;

    private BottomListener bottomListener;

    // 构造器
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 判断是否滚动到最底部，若是，则调用加载更多的功能

        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
            // The check runs on every scroll change, so onReachBottom fires again for each change
            // that ends at the bottom; with 2000 px of content and an 800 px view, any scrollY of
            // 1200 or more triggers it.
            if (bottomListener != null) {
                bottomListener.onReachBottom();
            }
        }

        // 监听滚动

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }

    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;

    }

    // 底部的接口

    public interface BottomListener {

        public void onReachBottom();


    }

    // 滚动监听
    public interface ScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }
}
