/*
 * Binds the two view fields of a HomeNewsTopTrendsFragment from its layout and returns an unbinder
 * that later sets them back to null. bind looks up each required view by id, casting the message
 * view to its field type. The unbinder holds the target until its first unbind call and then drops
 * it, so a second call throws.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * Binding class for com.quabevik.appstore.ui.fragment.HomeNewsTopTrendsFragment
 */
public class HomeNewsTopTrendsFragment$$ViewBinder<T extends HomeNewsTopTrendsFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first and only holds the target, so it can be returned once both
        // fields are set.
        Unbinder unbinder = createUnbinder(target);

        // findRequiredView fails with an exception naming the field if the layout lacks this id.
        target.messageIv = finder.castView(finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'"), R.id.message_iv, "field 'messageIv'");

        target.status_bar_fix = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");

        return unbinder;
    }

    /**
     * Creates and returns the {@link Unbinder} for this target.
     */
    protected NewsFragmentUnbinder<T> createUnbinder(T target) {
        return new NewsFragmentUnbinder<T>(target);
    }

    /**
     * Unbinder that clears the bound view fields.
     */
    protected static class NewsFragmentUnbinder<T extends HomeNewsTopTrendsFragment> implements Unbinder {
        private T target;

        protected NewsFragmentUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target) {
            target.messageIv = null;

            target.status_bar_fix = null;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // The target is nulled at the end of the first unbind, so a repeated call reaches this
            // throw and does not touch the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);

            this.target = null;
        }
    }
}
