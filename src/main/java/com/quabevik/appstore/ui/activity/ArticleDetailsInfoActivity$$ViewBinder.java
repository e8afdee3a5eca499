/*
 * Connects the article details screen's view fields to views in its layout and clears them again.
 * bind looks up each required view in source by its resource id, casts it to the field's type and
 * stores it on the target. It then returns an unbinder tied to that same target, whose unbind
 * nulls every field that bind set. bind must run once the layout holding these ids is in place, or
 * the lookups fail.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.quabevik.appstore.R;

public class ArticleDetailsInfoActivity$$ViewBinder<T extends ArticleDetailsInfoActivity> implements ViewBinder<T> {

  /**
   * Kept as a separate protected step so a subclass can supply its own unbinder type; bind always
   * gets its unbinder through this method.
   */
  protected ArticleDetailsInfoUnbinder<T> createUnbinder(T target) {
    return new ArticleDetailsInfoUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ArticleDetailsInfoUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws, naming the quoted field, when the id is not in source, and castView
    // fails the same way when the view is of another type, so a layout change shows up here rather
    // than as a later null.
    target.mLoadinLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
    target.mTitlebarBackImg = (TextView) finder.castView(finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'"), R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarTitleText = (TextView) finder.castView(finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'"), R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    target.mCommentRecycler = (RecyclerViewFinal) finder.castView(finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'"), R.id.comment_recycler, "field 'mCommentRecycler'");
    // Stored as a plain View, so no castView step is needed.
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mShareBtnRl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mShareBtnRl'"), R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    target.addIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_add, "field 'addIv'"), R.id.iv_add, "field 'addIv'");
     target.mCommentEdit = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'mCommentEdit'"), R.id.et_comment, "field 'mCommentEdit'");
    return unbinder;
  }

  protected static class ArticleDetailsInfoUnbinder<T extends ArticleDetailsInfoActivity> implements Unbinder {
    private T target;

    protected ArticleDetailsInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws instead of clearing again, because target is
      // nulled after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      target = null;
    }

    /**
     * Must null the same eight fields that bind assigns; a field added to bind but not here would
     * keep its view after unbind.
     */
    protected void clearFields(T target) {
      target.mLoadinLayout = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarTitleText = null;
      target.mCommentRecycler = null;
      target.status_bar_fix = null;
      target.mShareBtnRl = null;
      target.addIv = null;
      target.mCommentEdit = null;
    }
  }
}
