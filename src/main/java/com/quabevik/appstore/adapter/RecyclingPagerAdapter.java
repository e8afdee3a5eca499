package com.quabevik.appstore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.quabevik.appstore.R;

/**
 * PagerAdapter whose pages are plain views. Destroyed pages go to a ViewRecycler and are handed
 * back to createView for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    /**
     * Create a RecyclingPagerAdapter without respect for view types. Views
     * will be recycled using a new {@link ViewRecycler}.
     */
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * Create a RecyclingPagerAdapter with respect for view types. Views will
     * be recycled using {@link ViewRecycler#addScrapView(View, int, int)}
     * 生成含view类型的 RecyclingPagerAdapter
     */
    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        //设置view的类型数
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, since instantiateItem returns the view.
        return view == object;
    }

    /**
     * @return The number of view types existing in this pager
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @param position The position of the view within the adapter's data set
     * @return The type of view which will be returned for the specified position
     */
    public int getViewType(int position) {
        return 0;
    }

    /**
     * Called when a previously created view is no longer needed or we are
     * done with this pagers adapter. The object is assumed to be the view itself.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position that is not needed and should be removed.
     * @param object    The same object that was returned by instantiateItem().
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        final int viewType = getViewType(position);
        // Views of type ITEM_VIEW_TYPE_IGNORE are dropped rather than kept for reuse.
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getViewType(position);
        final View scrapView = viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ? recycler.getScrapView(position, viewType) : null;
        // scrapView may be null; createView must return a non-null view.
        View view = createView(position, scrapView, container);
        // This runs after createView, so it replaces any background createView set.
        view.setBackgroundResource(R.drawable.banner_bg);
        container.addView(view);
        return view;
    }

    public abstract View createView(int position, View scrapView, ViewGroup container);

    /**
     * Moves the active views to the scrap views before notifying the pager of the change.
     */
    @Override
    public void notifyDataSetChanged() {
        // Scrap must be filled before the pager re-creates its pages.
        recycler.moveActiveToScrap();
        super.notifyDataSetChanged();
    }
}
