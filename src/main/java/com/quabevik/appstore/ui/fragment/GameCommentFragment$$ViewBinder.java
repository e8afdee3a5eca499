/*
 * Connects a GameCommentFragment to its layout. bind looks up five views by resource id, casts
 * each one to the type of the matching target field and stores it there, then returns an unbinder
 * that holds the target. Calling unbind on that unbinder sets the same five fields back to null
 * and drops the target, so the fields are filled again only by a new bind call.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class GameCommentFragment$$ViewBinder<T extends GameCommentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from source, so a
    // layout lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.gvf_comment, "field 'mCommentGvf'");
    target.mCommentGvf = finder.castView(view, R.id.gvf_comment, "field 'mCommentGvf'");
    view = finder.findRequiredView(source, R.id.empty_comment_layout, "field 'mEmptyCommentLl'");
    target.mEmptyCommentLl = finder.castView(view, R.id.empty_comment_layout, "field 'mEmptyCommentLl'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.edit_text, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentBtn'");
    target.mCommentBtn = finder.castView(view, R.id.btn_comment, "field 'mCommentBtn'");
    view = finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.ll_edcomment, "field 'mCommentLayout'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends GameCommentFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mCommentGvf = null;
      target.mEmptyCommentLl = null;
      target.mCommentEdit = null;
      target.mCommentBtn = null;
      target.mCommentLayout = null;
    }
  }
}
