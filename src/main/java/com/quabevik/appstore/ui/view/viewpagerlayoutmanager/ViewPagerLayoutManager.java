/*
 * Vertical layout manager that shows one item per page for a RecyclerView and reports page events
 * to an OnViewPagerListener. When attached, it installs a PagerSnapHelper and a child attach
 * listener on the RecyclerView. The scroll overrides record the sign of the latest scroll step in
 * drift, and the detach callback reads it to tell which way a page left. When scrolling comes to
 * rest, the snapped view's position is reported as the selected page.
 */
package com.quabevik.appstore.ui.view.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical one-item-per-screen layout manager (short-video feed): the list snaps page by page and reports
 * page changes to an {@link OnViewPagerListener}.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    /**
     * Delta of the most recent scroll step, in pixels. A positive value means the content moved on
     * towards later items. It starts at 0, so a page detached before any scroll counts as left
     * towards the next one.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Reports completion only when the attached child is the only one laid out,
                    // which is the case for the first page of a fresh layout.
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (onViewPagerListener == null) {
                        return;
                    }
                    // For example, a last step of dy = 35 gives isNext true, and dy = -35 gives
                    // false.
                    onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                }
            };

    public ViewPagerLayoutManager(Context context) {
        // Defaults to a vertical layout that is not reversed.
        this(context, RecyclerView.VERTICAL, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView holds a single OnFlingListener and SnapHelper refuses to attach over an
        // existing one, so snapping is skipped when one is already set, including this helper's
        // own on a second attach.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Paired with the add in onAttachedToWindow, so a reattached manager does not report every
        // event twice.
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            // findSnapView returns the child the snap helper aligns to, or null when there are no
            // children.
            View snapView = snapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // isBottom holds only for the last adapter item; with 5 items, snapping to position 4
            // reports true.
            onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the requested delta before scrolling, even when the list is already at an end
        // and does not move.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
