/*
 * Fills the four view fields of RecommendVideoListActivity by resource id, with the list bound as
 * a RecyclerViewFinal, and returns a VideoListUnbinder. That unbinder holds the target until a
 * single unbind nulls the fields.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class RecommendVideoListActivity$$ViewBinder<T extends RecommendVideoListActivity> implements ViewBinder<T> {
    protected VideoListUnbinder<T> createUnbinder(T target){
        return new VideoListUnbinder(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source){
        VideoListUnbinder unbinder = this.createUnbinder(target);
        // If R.id.gv_game is missing from source, findRequiredView fails with the quoted field
        // name instead of returning null. So after bind no field is left null.
        View view = (View)finder.findRequiredView(source, R.id.gv_game, "field \'mGvVideos\'");
        target.mGvVideos = (RecyclerViewFinal)finder.castView(view, R.id.gv_game, "field \'mGvVideos\'");
        view = (View)finder.findRequiredView(source, R.id.ptr_layout, "field \'mPtrLayout\'");
        target.mPtrLayout = (PtrClassicFrameLayout)finder.castView(view, R.id.ptr_layout, "field \'mPtrLayout\'");
        view = (View)finder.findRequiredView(source, R.id.list_empty, "field \'emptyLayout\'");
        target.emptyLayout = (LinearLayout)finder.castView(view, R.id.list_empty, "field \'emptyLayout\'");
        view = (View)finder.findRequiredView(source, R.id.layout_nonetwork, "field \'nonetworkView\'");
        target.nonetworkView = (RelativeLayout)finder.castView(view, R.id.layout_nonetwork, "field \'nonetworkView\'");
        return unbinder;
    }

    protected static class VideoListUnbinder<T extends RecommendVideoListActivity> implements Unbinder {
        /**
         * Cleared by unbind; a null here means the fields were already released.
         */
        private T target;

        protected VideoListUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target){
            target.mGvVideos = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws IllegalStateException rather than passing silently.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The fields are nulled while target is still held, then the reference itself is
                // dropped.
                this.unbindViews(this.target);
                this.target = null;
            }
        }
    }
}
