/*
 * Binds four views of the article-list activity from its layout into the activity's fields, and
 * returns an unbinder that clears them again. bind creates the unbinder first. For each field it
 * looks up the required view by resource id and casts it to the field's type, and the quoted
 * string names the field for the finder's messages. The unbinder keeps the target until unbind
 * nulls the four fields and drops it.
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

public class MyArticleListActivity$$ViewBinder<T extends MyArticleListActivity> implements ViewBinder<T> {

    protected MyArticleListActivityUnbinder<T> createUnbinder(T target) {
        return new MyArticleListActivityUnbinder<>(target);
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        MyArticleListActivityUnbinder<T> unbinder = this.createUnbinder(target);
        // Each assignment writes the activity field directly, which is why those fields cannot be
        // private in the activity.
        target.mGvVideos = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"),R.id.gv_game, "field 'mGvVideos'");
        target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
        target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
        target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
        return unbinder;
    }


    protected static class MyArticleListActivityUnbinder<T extends MyArticleListActivity> implements Unbinder {
        private T target;

        protected MyArticleListActivityUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.mGvVideos = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }
    }
}
