/*
 * Binds the fragment's game grid field to its view and returns an unbinder that later clears it.
 * bind stores the found and cast view in the target, and the unbinder's unbind sets that field to
 * null and drops its own reference to the target.
 */
package com.quabevik.appstore.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class HomeMainTrendsNewsFragment$$ViewBinder<T extends com.quabevik.appstore.ui.fragment.HomeMainTrendsNewsFragment> implements ViewBinder<T> {
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    target.mGvGames = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'"), R.id.gv_game, "field 'mGvGames'");
    return viewBinding;
  }

  protected static class ViewUnbinder<T extends com.quabevik.appstore.ui.fragment.HomeMainTrendsNewsFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws, so the fields are never cleared
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }

    protected void clearFields(T target) {
      target.mGvGames = null;
    }
  }
}
