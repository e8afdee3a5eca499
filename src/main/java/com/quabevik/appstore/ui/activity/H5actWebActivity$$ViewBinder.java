/*
 * Binds the four views that H5actWebActivity uses to its fields, and clears them again later. bind
 * finds each view by ID in source and fails if any one is missing. It casts each view to the
 * field's type and stores it on the target. The unbinder it returns keeps the target so that
 * unbind can later set those same fields to null.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class H5actWebActivity$$ViewBinder<T extends H5actWebActivity> implements ViewBinder<T> {
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.mWebContainer = finder.castView((View)finder.findRequiredView(source, R.id.web_container, "field 'mWebContainer'"), R.id.web_container, "field 'mWebContainer'");
        target.mBrandWeb = finder.castView((View)finder.findRequiredView(source, R.id.branch_web, "field 'mBrandWeb'"), R.id.branch_web, "field 'mBrandWeb'");
        target.mLoadinLayout = finder.castView((View)finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
        target.tv_back = finder.castView((View)finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'"), R.id.tv_back, "field 'tv_back'");
        return unbinder;
    }

    protected static class ViewBinderUnbinder<T extends H5actWebActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Sets to null exactly the fields that bind filled, so the activity stops holding its
         * views.
         */
        protected void unbindFields(T target) {
            target.mWebContainer = null;
            target.mBrandWeb = null;
            target.mLoadinLayout = null;
            target.tv_back = null;
        }
        @Override
        public final void unbind() {
            // Only one unbind is allowed. The target reference is dropped after the fields are
            // cleared, so a second call finds null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }
    }
}
