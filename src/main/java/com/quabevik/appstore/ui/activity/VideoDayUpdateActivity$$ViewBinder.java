/*
 * Fills the view fields of a VideoDayUpdateActivity from a view source and returns an Unbinder
 * that later clears them. bind looks up each required id through the Finder, casts the view to the
 * field's type and stores it on the target. The returned ActivityUnbinder keeps the target and
 * sets the same seven fields back to null. Binding must come before unbinding, and each Unbinder
 * can be used once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class VideoDayUpdateActivity$$ViewBinder<T extends VideoDayUpdateActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, through the overridable createUnbinder, so a
        // subclass can supply one that clears extra fields.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup passes a description naming its field, so a missing view can be reported
        // against that field.
        target.mGvVideos = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
        target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
        target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
        target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.mBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBack'"), R.id.tv_back, "field 'mBack'");
        // There is no castView here because the field is declared as a plain View.
        target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends VideoDayUpdateActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the already-unbound flag. After the first unbind it is null, so a
            // second call fails here instead of clearing fields a second time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mGvVideos = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
            target.tvTitle = null;
            target.mBack = null;
            target.status_bar_fix = null;
        }
    }
}
