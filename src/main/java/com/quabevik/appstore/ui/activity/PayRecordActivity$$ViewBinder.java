/*
 * Looks up four views of a PayRecordActivity by id and stores them in its fields, returning an
 * Unbinder whose single allowed unbind call nulls the same four fields.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class PayRecordActivity$$ViewBinder<T extends PayRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
        view = finder.findRequiredView(source, R.id.rbVideoRecord, "field 'mVideoRbtn'");
        target.mVideoRbtn = finder.castView(view, R.id.rbVideoRecord, "field 'mVideoRbtn'");
        view = finder.findRequiredView(source, R.id.rbGameRecord, "field 'mGameRbtn'");
        target.mGameRbtn = finder.castView(view, R.id.rbGameRecord, "field 'mGameRbtn'");
        // status_bar_fix is declared as a plain View, so it is assigned without castView.
        view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        target.status_bar_fix = view;
        return unbinder;
    }

    protected PayRecordUnbinder<T> createUnbinder(T target) {
        return new PayRecordUnbinder<T>(target);
    }

    protected static class PayRecordUnbinder<T extends PayRecordActivity> implements Unbinder {
        private T target;

        protected PayRecordUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Being protected, a subclass unbinder can override it to clear further fields; keeping it
         * in step with bind means every view reference set there is released here.
         */
        protected void unbindViews(T target) {
            target.tvBack = null;
            target.mVideoRbtn = null;
            target.mGameRbtn = null;
            target.status_bar_fix = null;
        }
    }
}
