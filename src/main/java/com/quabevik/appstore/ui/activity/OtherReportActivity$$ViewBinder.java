/*
 * Wires the EditText with id et_report into an OtherReportActivity's etOtherReport field and
 * returns an Unbinder that later clears it; bind must run before the field is read, and unbind may
 * run only once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class OtherReportActivity$$ViewBinder<T extends OtherReportActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted field name in its message if the layout has no
        // et_report view, and castView converts the found view to the field's EditText type.
        view = finder.findRequiredView(source, R.id.et_report, "field 'etOtherReport'");
        target.etOtherReport = finder.castView(view, R.id.et_report, "field 'etOtherReport'");
        return unbinder;
    }

    protected OtherReportUnbinder<T> createUnbinder(T target) {
        return new OtherReportUnbinder<T>(target);
    }

    protected static class OtherReportUnbinder<T extends OtherReportActivity> implements Unbinder {
        private T target;

        protected OtherReportUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.etOtherReport = null;
        }
    }
}
