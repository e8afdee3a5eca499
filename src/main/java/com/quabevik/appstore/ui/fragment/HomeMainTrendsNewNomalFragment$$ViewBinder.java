/*
 * ButterKnife view binder for the trends fragment: bind finds the required gv_game view, casts it
 * into the fragment's mGvGames field and returns an unbinder that holds the fragment until unbind
 * clears that field.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class HomeMainTrendsNewNomalFragment$$ViewBinder<T extends HomeMainTrendsNewNomalFragment> implements ViewBinder<T> {

    /**
     * Protected factory, so a subclass binder can return its own unbinder type.
     */
    protected FragmentUnbinder<T> createUnbinder(T fragment) {

        return new FragmentUnbinder<T>(fragment);
    }

    @Override
    public Unbinder bind(Finder finder, T fragment, Object obj) {
        FragmentUnbinder<T> unbinder = createUnbinder(fragment);

        View view;
        view = finder.findRequiredView(obj, R.id.gv_game, "field 'mGvGames'");
        fragment.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");

        return unbinder;
    }

    protected static class FragmentUnbinder<T extends HomeMainTrendsNewNomalFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target) {

            target.mGvGames = null;
        }

        /**
         * Unbinding works only once: the target is dropped after its view field is cleared, so a
         * second call throws instead of touching a released fragment.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            this.target = null;
        }
    }
}
