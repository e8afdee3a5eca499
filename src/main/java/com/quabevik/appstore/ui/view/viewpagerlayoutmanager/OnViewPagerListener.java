package com.quabevik.appstore.ui.view.viewpagerlayoutmanager;

/** Page events of a {@link ViewPagerLayoutManager}. */
public interface OnViewPagerListener {

    /** The first page is laid out. */
    void onInitComplete();

    /** A page left the screen; isNext: it was left by moving on to the next page. */
    void onPageRelease(boolean isNext, int position);

    /** A page snapped into place; isBottom: it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
