/*
 * Keeps detached pager pages in pools, one per view type, keyed by the position each page was
 * removed from, so that later pages can reuse them. getScrapView returns a page stored under the
 * requested position if there is one, otherwise the page with the highest position key, and it
 * removes whatever it returns. setViewTypeCount must run before pages are added or fetched,
 * because it creates the pools, and with one type singleScrap is simply pool 0. moveActiveToScrap
 * moves pages from the active arrays into the pools and then trims each pool to the number of
 * active slots.
 */
package com.quabevik.appstore.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewRecycler saves and reuses views of different types for a pager adapter, which may appear recycled
 * (ie. {@link #getScrapView(int, int)} can return a non-null view). A ViewRecycler instance can also stores views of a single
 * view type when viewTypeCount is 1.
 *
 */
public class ViewRecycler {
    //存储的活动的view数组
    private View[] activeViews = new View[0];
    //View类型的集合
    private int[] activeViewTypes = new int[0];
    //view缓存集合
    private SparseArray<View>[] scrapViews;
    //view 类型总数
    private int viewTypeCount;
    //单一View缓存集合
    private SparseArray<View> singleScrap;

    /**
     * SparseArray keeps its keys sorted, so this removes the highest positions first. A pool of 5
     * with 3 active slots has 2 extras, so the entries at indexes 4 and 3 are dropped. With 0
     * active slots every pool is emptied, and when active slots outnumber entries nothing is
     * removed.
     */
    private void trimScrapViews() {
        int activeCount = activeViews.length;
        int viewTypeCount = this.viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViews;
        for (int typeIndex = 0; typeIndex < viewTypeCount; ++typeIndex) {
            SparseArray<View> scrapPile = scrapViews[typeIndex];
            int pileSize = scrapPile.size();
            final int extras = pileSize - activeCount;
            pileSize--;
            for (int i = 0; i < extras; ++i) {
                scrapPile.remove(scrapPile.keyAt(pileSize--));
            }
        }
    }

    /**
     * With keys {2, 5, 7}, position 5 returns and removes the page at 5, while position 4 returns
     * and removes the page at 7. An empty pool gives null.
     */
    static View pollScrapView(SparseArray<View> scrapViews, int position) {
        int scrapViewsCount = scrapViews.size();
        if (scrapViewsCount > 0) {
            for (int i = 0; i < scrapViewsCount; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = scrapViewsCount - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        return null;
    }

    /**
     * Storing a second page under the same position replaces the first page, which then leaves the
     * pool.
     */
    void addScrapView(View child, int position, int viewType) {
        if (viewTypeCount == 1) {
            singleScrap.put(position, child);
        } else {
            scrapViews[viewType].put(position, child);
        }

        // The accessibility delegate is cleared so a reused page does not carry over the one set
        // for its last position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            child.setAccessibilityDelegate(null);
        }
    }

    /**
     * With one type the viewType argument is ignored; with several types, a value outside the pool
     * range returns null instead of throwing.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return pollScrapView(singleScrap, position);
        } else {
            if (viewType >= 0 && viewType < scrapViews.length) {
                return pollScrapView(scrapViews[viewType], position);
            }
        }
        return null;
    }

    /**
     * 把使用中的View添加到集合中
     */
    void moveActiveToScrap() {
        // Each slot is cleared to null and -1 before its page is stored, and pages are stored
        // under their slot index; types below zero, as judged by shouldRecycleViewType, are
        // dropped.
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final int count = activeViews.length;
        //多view 类型 标志
        final boolean multipleTypes = viewTypeCount > 1;
        SparseArray<View> scrap = singleScrap;

        for (int i = count - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (!shouldRecycleViewType(whichScrap)) {
                    continue; // discard
                }

                //多view类型 添加到对应的集合中
                if (multipleTypes) {
                    scrap = scrapViews[whichScrap];
                }
                scrap.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Clear accessibility delegate for recycle.
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        //去掉相同类型 超出数量的view
        trimScrapViews();
    }


    /**
     * Sets the type count to the recycler.
     *
     * @param viewTypeCount the adapter view type count
     */
        public void setViewTypeCount(int viewTypeCount) {
            // Creates a new set of empty pools, so any pages stored before this call are no longer
            // reachable.
            if (viewTypeCount < 1) {
                throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
            }

            SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
            for (int i = 0; i < viewTypeCount; ++i) {
                scrapViews[i] = new SparseArray<View>();
            }

            this.viewTypeCount = viewTypeCount;

            singleScrap = scrapViews[0];
            this.scrapViews = scrapViews;
        }

    /**
     * Subclasses can override this to keep chosen types out of the pools; by default every
     * non-negative type is recycled.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }
}
