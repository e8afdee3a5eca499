/*
 * Binds the redemption-history list and the empty-state layout onto the activity by id, casting
 * each to its field type. It returns an unbinder that nulls both fields once. bind creates the
 * unbinder first and then assigns the fields, while unbind clears them through releaseViews and
 * drops the target.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class VipCashingHistoryActivity$$ViewBinder<T extends VipCashingHistoryActivity> implements ViewBinder<T> {

    protected VipCashingHistoryUnbinder<T> createUnbinder(T target) {
        return new VipCashingHistoryUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        VipCashingHistoryUnbinder<T> unbinder = createUnbinder(target);

        // Both lookups are required; the quoted field names label the error when a view is absent.
        target.mConsumeRecyclerView = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.consume_recylerview, "field 'mConsumeRecyclerView'"), R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
        target.mNoRecordLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'"), R.id.no_record, "field 'mNoRecordLl'");

        return unbinder;
    }

    protected static class VipCashingHistoryUnbinder<T extends VipCashingHistoryActivity> implements Unbinder {

        private T target;

        protected VipCashingHistoryUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears exactly the two fields that bind assigned.
         */
        protected void releaseViews(T target) {
            target.mConsumeRecyclerView = null;
            target.mNoRecordLl = null;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind throws because the first one set the target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);
            this.target = null;
        }
    }
}
