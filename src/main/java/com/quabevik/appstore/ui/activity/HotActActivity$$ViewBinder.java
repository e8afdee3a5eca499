/*
 * Attaches HotActActivity's list view and its empty-record layout to their fields by resource ID,
 * and provides an unbinder that clears them. Both lookups are required, so a layout that lacks
 * either ID makes bind fail instead of leaving a field null.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class HotActActivity$$ViewBinder<T extends HotActActivity> implements ViewBinder<T> {
    protected HotActViewBinderUnbinder<T> createUnbinder(T target) {
        return new HotActViewBinderUnbinder<>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        HotActViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // The description string passed with each lookup names the field, tying any failure to
        // this binding.
        target.mConsumeRecyclerView = finder.castView((View)finder.findRequiredView(source, R.id.consume_recylerview, "field 'mConsumeRecyclerView'"), R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
        target.mNoRecordLl = finder.castView((View)finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'"), R.id.no_record, "field 'mNoRecordLl'");
        return unbinder;
    }

    protected static class HotActViewBinderUnbinder<T extends HotActActivity> implements Unbinder {
        private T target;

        protected HotActViewBinderUnbinder(T target) {
            this.target = target;
        }

        protected void unbindFields(T target) {
            target.mConsumeRecyclerView = null;
            target.mNoRecordLl = null;
        }
        @Override
        public final void unbind() {
            // Guards against a second unbind. target is set to null after the first call, so a
            // repeated call throws instead of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }
    }
}
