/*
 * Finds the name, phone and address inputs and the loading overlay of a PrizesAddEditActivity by
 * id and assigns them to its fields, returning an Unbinder that nulls all four on its one
 * permitted unbind call.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class PrizesAddEditActivity$$ViewBinder<T extends PrizesAddEditActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        // Each lookup is required: a missing view id fails with the quoted field name, and
        // castView converts the view to the field's declared EditText or RelativeLayout type.
        view = finder.findRequiredView(source, R.id.praze_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.praze_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.praze_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.praze_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.praze_add, "field 'etAdd'");
        target.etAdd = finder.castView(view, R.id.praze_add, "field 'etAdd'");
        view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
        target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
        return unbinder;
    }

    protected PrizesAddEditUnbinder<T> createUnbinder(T target) {
        return new PrizesAddEditUnbinder<T>(target);
    }

    protected static class PrizesAddEditUnbinder<T extends PrizesAddEditActivity> implements Unbinder {
        private T target;

        protected PrizesAddEditUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target becomes null after the first unbind, so a repeat call throws
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Clears the same four fields bind assigned, so the activity holds no view references
         * after unbinding.
         */
        protected void unbindViews(T target) {
            target.etName = null;
            target.etPhone = null;
            target.etAdd = null;
            target.mLoadinLayout = null;
        }
    }
}
