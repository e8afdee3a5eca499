/*
 * Looks up nine views of the target activity by resource id and assigns them to its fields: the
 * loading layout, the title bar parts, the comment list and input, the status bar spacer and the
 * share button. It returns an unbinder that nulls those same fields. The unbinder works once, and
 * calling it a second time throws IllegalStateException.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * The bound T extends NewsInfoActivity, which gives bind and clearBindings direct write access to
 * that activity's fields.
 */
public class NewsInfoActivity$$ViewBinder<T extends NewsInfoActivity> implements ViewBinder<T> {
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Many ids here are named differently from their fields, for example loading_rl is stored in
   * mLoadinLayout and edit_text is stored in mCommentEdit. The quoted field name is what appears
   * in lookup and cast errors.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackImg = finder.castView(view, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    view = finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    target.mTitlebarTitleText = finder.castView(view, R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    view = finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'");
    target.mCommentRecycler = finder.castView(view, R.id.comment_recycler, "field 'mCommentRecycler'");
    view = finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.ll_edcomment, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.edit_text, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentSend'");
    target.mCommentSend = finder.castView(view, R.id.btn_comment, "field 'mCommentSend'");
    // Assigned without castView, so status_bar_fix is typed to accept a plain View.
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    target.mShareBtnRl = finder.castView(view, R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    return viewBinding;
  }

  protected static class ViewUnbinder<T extends NewsInfoActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the fields are cleared is what makes a second call fail the null check
     * instead of clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Each field set in bind is nulled here, nine in all, and the two lists must stay matched when
     * bindings are added.
     */
    protected void clearBindings(T target) {
      target.mLoadinLayout = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarTitleText = null;
      target.mCommentRecycler = null;
      target.mCommentLayout = null;
      target.mCommentEdit = null;
      target.mCommentSend = null;
      target.status_bar_fix = null;
      target.mShareBtnRl = null;
    }
  }
}
