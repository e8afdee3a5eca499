/*
 * Looks up the agreement screen's container view by id, casts it to a LinearLayout and stores it
 * on the activity. It returns an unbinder that sets that field back to null on unbind. Because the
 * unbinder drops its target after the first unbind, a second call throws.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class VipAgreementActivity$$ViewBinder<T extends VipAgreementActivity> implements ViewBinder<T> {

    protected VipAgreementUnbinder<T> createUnbinder(T target) {
        return new VipAgreementUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        VipAgreementUnbinder<T> unbinder = createUnbinder(target);

        // The lookup is required; the quoted field name labels the error when the container view
        // is absent.
        target.mWebContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vip_web_container, "field 'mWebContainer'"), R.id.vip_web_container, "field 'mWebContainer'");

        return unbinder;
    }

    protected static class VipAgreementUnbinder<T extends VipAgreementActivity> implements Unbinder {

        private T target;

        protected VipAgreementUnbinder(T target) {
            this.target = target;
        }

        protected void releaseViews(T target) {
            target.mWebContainer = null;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A repeated unbind fails loudly because the target was cleared on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);
            this.target = null;
        }
    }
}
