/*
 * Fills the four view fields of RecommendGameListActivity from a view source by resource id, and
 * returns a GameListUnbinder that nulls them again. bind makes the unbinder first, then looks up,
 * casts and stores each field in turn.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.quabevik.appstore.R;

public class RecommendGameListActivity$$ViewBinder<T extends  RecommendGameListActivity> implements ViewBinder<T> {
    protected GameListUnbinder<T> createUnbinder(T target){
        return new GameListUnbinder(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source){
        GameListUnbinder unbinder = this.createUnbinder(target);
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // field name goes into that error, so every field is set once bind returns.
        View view = (View)finder.findRequiredView(source, R.id.gv_game, "field \'mGvGames\'");
        target.mGvGames = (GridViewFinal)finder.castView(view, R.id.gv_game, "field \'mGvGames\'");
        view = (View)finder.findRequiredView(source, R.id.ptr_layout, "field \'mPtrLayout\'");
        target.mPtrLayout = (PtrClassicFrameLayout)finder.castView(view, R.id.ptr_layout, "field \'mPtrLayout\'");
        view = (View)finder.findRequiredView(source, R.id.list_empty, "field \'emptyLayout\'");
        target.emptyLayout = (LinearLayout)finder.castView(view, R.id.list_empty, "field \'emptyLayout\'");
        view = (View)finder.findRequiredView(source, R.id.layout_nonetwork, "field \'nonetworkView\'");
        target.nonetworkView = (RelativeLayout)finder.castView(view, R.id.layout_nonetwork, "field \'nonetworkView\'");
        return unbinder;
    }

    protected static class GameListUnbinder<T extends  RecommendGameListActivity> implements Unbinder {
        /**
         * unbind sets this to null, and that null marks the bindings as cleared.
         */
        private T target;

        protected GameListUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target){
            target.mGvGames = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of doing nothing.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The fields are cleared before target is dropped, because unbindViews needs the
                // reference.
                this.unbindViews(this.target);
                this.target = null;
            }
        }
    }
}
