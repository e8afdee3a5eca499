/*
 * Vertical container that scrolls a header away before handing scrolling to the page content. Its
 * own scroll offset runs from 0 to the header height, after which the tabs and ViewPager fill the
 * view. onInterceptTouchEvent takes a drag while the header is not fully scrolled off, or when it
 * is, the current page's tagged scroll container sits at its top and the finger moves down.
 * onTouchEvent turns taken drags into scrollBy calls and releases into an OverScroller fling that
 * computeScroll plays back. The atBottom flag, set in scrollTo, links the two paths.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quabevik.appstore.R;

public class GaussPager extends LinearLayout {
    private ViewGroup header;
    private View tabs;
    private ViewPager pager;

    /**
     * Found by tag on each intercepted move; it keeps its old value when the current fragment has
     * no view yet.
     */
    private ViewGroup currentScrollView;

    private int headerHeight, maxFlingVelocity, minFlingVelocity, touchSlop;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * dragging is shared by both touch methods; scrollTo sets atBottom to whether the offset
     * equals headerHeight.
     */
    private boolean dragging, atBottom = false;
    private float lastY;
    private ScrollChangeListener scrollChangeListener;

    public GaussPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop(); //能够进行拖动的最小距离
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity(); //滑动的最大速度
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity(); //滑动的最小速度
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 释放
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * instantiateItem hands back the adapter's fragment for the current page, and the view tagged
     * with the scrollview string is looked up inside it. Adapters of any other type leave
     * currentScrollView unchanged.
     */
    private void getCurrentScrollView() {
        int currentItem = pager.getCurrentItem();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) adapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(pager, currentItem);
            if (fragment.getView() != null) {
                currentScrollView = (ViewGroup) fragment.getView().findViewWithTag(getResources().getString(R.string.scrollview));
            }
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fragmentPagerAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(pager, currentItem);
            if (fragment.getView() != null) {
                currentScrollView = (ViewGroup) fragment.getView().findViewWithTag(getResources().getString(R.string.scrollview));
            }
        }

    }

    /**
     * Flings only in Y, clamped to 0..headerHeight; invalidate leads to a redraw, and each redraw
     * calls computeScroll to apply the next frame.
     */
    public void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called with no null check on every computeScroll, so a listener must be set before the
        // view first draws.
        scrollChangeListener.onScroll(getScrollY(), headerHeight);
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = (ViewGroup) findViewById(R.id.game_detail_header);
        tabs = findViewById(R.id.rl_title_tabs);
        View view = findViewById(R.id.label_pager);
        // The pager must be a ViewPager; the header and tabs are looked up by id without any
        // check.
        if (view instanceof ViewPager) {
            pager = (ViewPager) view;
        } else {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                // Moves within touchSlop stay with the children. Because && binds tighter than ||,
                // each test below reads !atBottom || (contentAtTop && atBottom && dy > 0): a
                // downward pull on content at its top brings the header back.
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (currentScrollView instanceof ScrollView) {
                        if (!atBottom || (currentScrollView.getScrollY() == 0) && atBottom && dy > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            // Resetting lastY here lets onTouchEvent measure its first move from
                            // the point of interception.
                            lastY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof ListView) {
                        ListView listView = (ListView) currentScrollView;
                        View view = listView.getChildAt(listView.getFirstVisiblePosition());
                        if (!atBottom || (view != null && view.getTop() == 0) && atBottom && dy > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof GridView) {
                        GridView gridview = (GridView) currentScrollView;
                        View view = gridview.getChildAt(gridview.getFirstVisiblePosition());
                        if (!atBottom || (view != null && view.getTop() == 0) && atBottom && dy > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pager is sized to this view's height minus the tab bar, e.g. 1920 - 120 = 1800, so
        // once the header is gone the tabs and pager fill the view. The value is written after
        // super.onMeasure, so it takes effect in a later measure pass.
        pager.getLayoutParams().height = getMeasuredHeight() - tabs.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the scroll range; until it is set it is 0, and scrollTo clamps every offset to
        // 0.
        headerHeight = header.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up gives a negative dy, so the offset grows and the header
                    // scrolls away; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    // Once the header is fully collapsed and the finger still moves up, the event
                    // goes back through dispatchTouchEvent as ACTION_DOWN. This gives the children
                    // a fresh gesture start so they can go on scrolling the page content.
                    if (getScrollY() == headerHeight) {
                        if (dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                        }
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in pixels per second, capped at the maximum fling velocity. It is
                // negated for fling because a downward finger speed of +2000 must lower the offset
                // and pull the header back.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 将滚动位置限制在0到头部高度之间，并记录是否已滚动到底
     */
    @Override
    public void scrollTo(int x, int y) {
        // Clamp to 0..headerHeight: with a 300 px header, scrollTo(0, 450) lands at 300 and
        // scrollTo(0, -20) at 0.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        if (headerHeight - getScaleY() < headerHeight / 2) {
            return;
        }
        atBottom = (getScrollY() == headerHeight);
    }

    public void setGaussPagerScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {
        public void onScroll(int scrollY, int headerHeight);
    }
}
