/*
 * Binds the four comment-screen views of a CommentListActivity into its fields: the list, the text
 * input, the send button and the input-area container. bind resolves each id from the source,
 * casts it and assigns it, then returns an ActivityUnbinder that keeps the target. unbind nulls
 * those four fields once; a second call throws because the stored target is already cleared.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ViewBinder<T> {
  protected CommentListActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(T target) {
    return new CommentListActivity$$ViewBinder.ActivityUnbinder<T>(target);
  }
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    CommentListActivity$$ViewBinder.ActivityUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'");
    target.mCommentRecycler = finder.castView(view, R.id.comment_recycler, "field 'mCommentRecycler'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.edit_text, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentBtn'");
    target.mCommentBtn = finder.castView(view, R.id.btn_comment, "field 'mCommentBtn'");
    view = finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.ll_edcomment, "field 'mCommentLayout'");
    return viewBinding;
  }
  protected static class ActivityUnbinder<T extends CommentListActivity> implements Unbinder {
    private T target;
    protected ActivityUnbinder(T target) {
      this.target = target;
    }
    @Override public final void unbind() {
      // The null target marks an earlier unbind, so calling it twice is rejected instead of being
      // repeated.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    /**
     * Clears exactly the fields assigned in bind, so any new bound view needs a line in both
     * methods.
     */
    protected void releaseViews(T target) {
      target.mCommentRecycler = null;
      target.mCommentEdit = null;
      target.mCommentBtn = null;
      target.mCommentLayout = null;
    }
  }
}
