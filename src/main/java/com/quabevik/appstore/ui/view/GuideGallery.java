/*
 * Gallery that takes a touch from its children only when the drag is mainly horizontal, and that
 * has no fling motion.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

public class GuideGallery extends Gallery {

    private float downX, downY;
    /**
     * 设置判断是否是移动事件的最小滑动距离。
     */
    private int touchSlop;

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }


    /**
     * 根据用户滑动的距离，Gallery会发生onFling事件，该方法默认不做任何事情
     * 返回false
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Because super is not called, Gallery's fling handling never starts, so a fast swipe
        // produces no fling animation.
        return false;
    }

    /**
     * 此方法是用于判断当前Gallery是否应该将滑动事件分发给它的子视图，返回true表示它
     * 不应该将该事件分发给它的子元素，而是去响应自身的onTouch事件；返回false则代表
     * Gallery将该事件分发给它的子视图去处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //onInterceptTouchEvent事件总是先于子视图的onTouch事件执行，
                // 又由于ACTION_DOWN事件会记录用户按下时的坐标，因此这里将点击事件的横纵坐标保存下来。
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                //拦截事件，交给自己处理
                int disX = (int) (downX - x);
                int disY = (int) (downY - y);
                // The gesture is taken once horizontal travel exceeds touchSlop and the integer
                // |disY/disX| is 0, meaning |disY| < |disX|. disX 30 with disY 20 gives 0 and
                // intercepts; disY 30 gives 1 and does not. The slop test runs first, so disX is
                // never 0 when it divides.
                boolean intercept = Math.abs(disX) > touchSlop && Math.abs(disY / disX) < 1;
                if (intercept) {
                    return true;
                }
                break;

        }
        return false;
    }
}
