/*
 * Binds two views of a HomeAppTrendsFragment by id. message_iv is cast to ImageView for messageIv,
 * and status_bar_fix is stored as a plain View. The returned ViewUnbinder nulls both fields on
 * unbind and throws on a second call.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class HomeAppTrendsFragment$$ViewBinder<T extends HomeAppTrendsFragment> implements ViewBinder<T> {
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'");
        target.messageIv = (ImageView) finder.castView(view, R.id.message_iv, "field 'messageIv'");
        view = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        // No castView here because the field is typed View, so any view with this id is accepted.
        target.status_bar_fix = view;
        return viewBinding;
    }

    protected static class ViewUnbinder<T extends HomeAppTrendsFragment> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after an earlier unbind, so a repeated call fails instead of
            // passing silently.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.messageIv = null;
            target.status_bar_fix = null;
        }
    }
}
