/*
 * Binds the download screen's fragment container, its two radio buttons and their radio group into
 * the activity's fields, and returns an unbinder that clears them. bind creates the unbinder, then
 * looks up each required view by resource id and casts it to the field's type, with the quoted
 * string naming the field. The unbinder holds the activity until unbind nulls the four fields and
 * drops it. A second unbind finds the target null and throws IllegalStateException.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MyDownlodActivity$$ViewBinder<T extends MyDownlodActivity> implements ViewBinder<T> {

    protected MyDownlodActivityUnbinder<T> createUnbinder(T target) {
        return new MyDownlodActivityUnbinder<>(target);
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        MyDownlodActivityUnbinder<T> unbinder = this.createUnbinder(target);
        // The fields are written directly, so the activity must keep them non-private.
        target.fragccontent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragccontent, "field 'fragccontent'"), R.id.fragccontent, "field 'fragccontent'");
        target.rbVideoDownload = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rbVideoDownload, "field 'rbVideoDownload'"), R.id.rbVideoDownload, "field 'rbVideoDownload'");
        target.rbGameDownload = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rbGameDownload, "field 'rbGameDownload'"), R.id.rbGameDownload, "field 'rbGameDownload'");
        target.rgDownload = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rgDownload, "field 'rgDownload'"), R.id.rgDownload, "field 'rgDownload'");
        return unbinder;
    }


    protected static class MyDownlodActivityUnbinder<T extends MyDownlodActivity> implements Unbinder {
        private T target;

        protected MyDownlodActivityUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Only the view fields are cleared; the activity's other state is left alone.
         */
        protected void releaseViews(T target) {
            target.fragccontent = null;
            target.rbVideoDownload = null;
            target.rbGameDownload = null;
            target.rgDownload = null;
        }
    }
}
