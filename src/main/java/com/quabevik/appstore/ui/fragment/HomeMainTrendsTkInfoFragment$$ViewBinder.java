/*
 * Binds the four views of HomeMainTrendsTkInfoFragment's layout into the fragment's
 * package-private fields and returns an Unbinder that clears them again. bind looks up each view
 * by its id in the given source, casts it to the field's type and stores it on the target. The
 * returned unbinder keeps the target until unbind nulls the same four fields. unbind works only
 * once per bind.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class HomeMainTrendsTkInfoFragment$$ViewBinder<T extends HomeMainTrendsTkInfoFragment> implements ViewBinder<T> {

    /**
     * Protected, so a subclass can return its own unbinder subclass.
     */
    protected HomeMainTrendsUnbinder<T> createUnbinder(T target) {
        return new HomeMainTrendsUnbinder<>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder only keeps the target here; it reads no views, so the field assignments
        // below may follow it.
        HomeMainTrendsUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with an exception naming "field 'mGvVideos'" if the id is absent.
        // castView reports the same description if the view has another type.
        target.mGvVideos = (RecyclerViewFinal) finder.castView(((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'")), R.id.gv_game, "field 'mGvVideos'");
        target.mPtrLayout = (PtrClassicFrameLayout) finder.castView(((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'")), R.id.ptr_layout, "field 'mPtrLayout'");
        target.emptyLayout = (LinearLayout) finder.castView(((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'")), R.id.list_empty, "field 'emptyLayout'");
        target.nonetworkView = (RelativeLayout) finder.castView(((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'")), R.id.layout_nonetwork, "field 'nonetworkView'");
        return unbinder;
    }

    protected static class HomeMainTrendsUnbinder<T extends HomeMainTrendsTkInfoFragment> implements Unbinder {
        private T target;

        protected HomeMainTrendsUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // A second unbind call lands here, because the first call set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        /**
         * Protected, so a subclass can clear extra fields. It must cover every field that bind
         * assigns.
         */
        protected void releaseViews(T target) {
            target.mGvVideos = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }
    }
}
