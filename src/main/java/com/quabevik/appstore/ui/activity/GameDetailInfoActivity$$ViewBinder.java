/*
 * Binds the game detail screen's views into its fields and clears them again. bind looks up each
 * listed view by id in the given source through the Finder. Where the field is narrower than View,
 * it casts the view to the field's type, then stores it on the target. It returns an unbinder that
 * was created before any lookup. That unbinder keeps the target until unbind is called once, which
 * nulls the same fields and drops the target reference.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class GameDetailInfoActivity$$ViewBinder<T extends GameDetailInfoActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so every id listed here is treated as mandatory, and the
   * quoted field description is passed along for the library's error message. Fields declared as
   * plain View are assigned directly; these are the two status bar views, the title bar background
   * and the divider. The rest go through castView to reach their declared widget type.
   */
  @Override
  
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups, but only handed back after all of them have run.
    Unbinder unbinder = createUnbinder(target);
    // Scratch holder reused for each looked-up view before it is stored or cast into a field.
    View view;
    view = finder.findRequiredView(source, R.id.game_install_btn, "field 'mGameInstallBtn'");
    target.mGameInstallBtn = finder.castView(view, R.id.game_install_btn, "field 'mGameInstallBtn'");
    view = finder.findRequiredView(source, R.id.game_detail_statubar, "field 'mStatubarView'");
    target.mStatubarView = view;
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackImg = finder.castView(view, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    view = finder.findRequiredView(source, R.id.titlebar_back_fl, "field 'mTitlebarBackFl'");
    target.mTitlebarBackFl = finder.castView(view, R.id.titlebar_back_fl, "field 'mTitlebarBackFl'");
    view = finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mTitlebarShareRl'");
    target.mTitlebarShareRl = finder.castView(view, R.id.titlebar_share_rl, "field 'mTitlebarShareRl'");
    view = finder.findRequiredView(source, R.id.titlebar_share_img, "field 'mTitlebarShareImg'");
    target.mTitlebarShareImg = finder.castView(view, R.id.titlebar_share_img, "field 'mTitlebarShareImg'");
    view = finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titlebar_title_text, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.titlebar_bg, "field 'mTitlebarBg'");
    target.mTitlebarBg = view;
    view = finder.findRequiredView(source, R.id.divline, "field 'mTitleDivline'");
    target.mTitleDivline = view;
    view = finder.findRequiredView(source, R.id.game_gausspager, "field 'mGaussPager'");
    target.mGaussPager = finder.castView(view, R.id.game_gausspager, "field 'mGaussPager'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.game_cover_img, "field 'mGameCoverImg'");
    target.mGameCoverImg = finder.castView(view, R.id.game_cover_img, "field 'mGameCoverImg'");
    view = finder.findRequiredView(source, R.id.tv_game_vip, "field 'mGameVipTag'");
    target.mGameVipTag = finder.castView(view, R.id.tv_game_vip, "field 'mGameVipTag'");
    view = finder.findRequiredView(source, R.id.game_name_tv, "field 'mGameNameTv'");
    target.mGameNameTv = finder.castView(view, R.id.game_name_tv, "field 'mGameNameTv'");
    view = finder.findRequiredView(source, R.id.tv_game_type, "field 'mGameTypeTv'");
    target.mGameTypeTv = finder.castView(view, R.id.tv_game_type, "field 'mGameTypeTv'");
    view = finder.findRequiredView(source, R.id.game_ratingbar, "field 'mGameRatingbar'");
    target.mGameRatingbar = finder.castView(view, R.id.game_ratingbar, "field 'mGameRatingbar'");
    view = finder.findRequiredView(source, R.id.game_touchname, "field 'game_touchname'");
    target.game_touchname = finder.castView(view, R.id.game_touchname, "field 'game_touchname'");
    view = finder.findRequiredView(source, R.id.tv_buy_vip, "field 'mBuyVipTv'");
    target.mBuyVipTv = finder.castView(view, R.id.tv_buy_vip, "field 'mBuyVipTv'");
    view = finder.findRequiredView(source, R.id.label_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.label_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.label_pager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.label_pager, "field 'viewpager'");
    return unbinder;
  }

  /**
   * Subclasses of this binder can override this to return their own ActivityUnbinder subclass with
   * a different releaseViews.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound activity between bind and unbind; a null target doubles as the marker that the
   * bindings are already cleared.
   */
  protected static class ActivityUnbinder<T extends GameDetailInfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Cleared only after releaseViews has used the activity, which arms the check above for any
      // later call.
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns; a field bound above but missed here would
     * stay referenced by the activity after unbinding.
     */
    protected void releaseViews(T target) {
      target.mGameInstallBtn = null;
      target.mStatubarView = null;
      target.status_bar_fix = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarBackFl = null;
      target.mTitlebarShareRl = null;
      target.mTitlebarShareImg = null;
      target.mTitleTv = null;
      target.mTitlebarBg = null;
      target.mTitleDivline = null;
      target.mGaussPager = null;
      target.mLoadinLayout = null;
      target.mGameCoverImg = null;
      target.mGameVipTag = null;
      target.mGameNameTv = null;
      target.mGameTypeTv = null;
      target.mGameRatingbar = null;
      target.game_touchname = null;
      target.mBuyVipTv = null;
      target.tabs = null;
      target.viewpager = null;
    }
  }
}
