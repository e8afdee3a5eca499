/*
 * Binds the views of a GameDetailInfoFragment layout into the fragment's fields and returns an
 * object that clears them again. For each field, bind looks up a view by resource id through the
 * Finder, casts it to the field's type and assigns it. Each description string names the field, so
 * a lookup or cast problem can be traced to that field. The ViewUnbinder holds the target until
 * unbind nulls the same eleven fields. Because of that, every bind pairs with one unbind, and a
 * second unbind throws.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class GameDetailInfoFragment$$ViewBinder<T extends com.quabevik.appstore.ui.fragment.GameDetailInfoFragment> implements ViewBinder<T> {
  /**
   * Protected factory, so a subclass binder can return its own ViewUnbinder subclass that clears
   * more fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * One view variable is reused for every lookup. Each pair of lines first finds the view, then
   * casts it, so a view whose runtime type does not fit the field fails at castView with that
   * field's description.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.game_poster_grid, "field 'mGamePosterGrid'");
    target.mGamePosterGrid = finder.castView(view, R.id.game_poster_grid, "field 'mGamePosterGrid'");
    view = finder.findRequiredView(source, R.id.game_content_tv, "field 'mGameContentTv'");
    target.mGameContentTv = finder.castView(view, R.id.game_content_tv, "field 'mGameContentTv'");
    view = finder.findRequiredView(source, R.id.read_more_detail_fl, "field 'mReadMoreFl'");
    target.mReadMoreFl = finder.castView(view, R.id.read_more_detail_fl, "field 'mReadMoreFl'");
    view = finder.findRequiredView(source, R.id.read_more_detail_img, "field 'mReadMoreImg'");
    target.mReadMoreImg = finder.castView(view, R.id.read_more_detail_img, "field 'mReadMoreImg'");
    view = finder.findRequiredView(source, R.id.game_company, "field 'mGameCompany'");
    target.mGameCompany = finder.castView(view, R.id.game_company, "field 'mGameCompany'");
    view = finder.findRequiredView(source, R.id.game_version, "field 'mGameVersion'");
    target.mGameVersion = finder.castView(view, R.id.game_version, "field 'mGameVersion'");
    view = finder.findRequiredView(source, R.id.game_update_date, "field 'mGameUpdateDate'");
    target.mGameUpdateDate = finder.castView(view, R.id.game_update_date, "field 'mGameUpdateDate'");
    view = finder.findRequiredView(source, R.id.game_touch, "field 'mGameTouch'");
    target.mGameTouch = finder.castView(view, R.id.game_touch, "field 'mGameTouch'");
    view = finder.findRequiredView(source, R.id.relate_game_recyclerview, "field 'mRelateGameRecyclerview'");
    target.mRelateGameRecyclerview = finder.castView(view, R.id.relate_game_recyclerview, "field 'mRelateGameRecyclerview'");
    view = finder.findRequiredView(source, R.id.relate_video_recyclerview, "field 'mRelateVideoRecyclerview'");
    target.mRelateVideoRecyclerview = finder.castView(view, R.id.relate_video_recyclerview, "field 'mRelateVideoRecyclerview'");
    // The id relate_video_layout feeds the field daylayout, so the id and the field name do not
    // match. Keep this pairing if either one is renamed.
    view = finder.findRequiredView(source, R.id.relate_video_layout, "field 'daylayout'");
    target.daylayout = finder.castView(view, R.id.relate_video_layout, "field 'daylayout'");
    return viewBinding;
  }

  protected static class ViewUnbinder<T extends com.quabevik.appstore.ui.fragment.GameDetailInfoFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are already cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a repeated call throws here instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This method must null every field that bind assigns. A field bound above but missing here
     * would keep its view reachable from the fragment after unbind.
     */
    protected void clearFields(T target) {
      target.mGamePosterGrid = null;
      target.mGameContentTv = null;
      target.mReadMoreFl = null;
      target.mReadMoreImg = null;
      target.mGameCompany = null;
      target.mGameVersion = null;
      target.mGameUpdateDate = null;
      target.mGameTouch = null;
      target.mRelateGameRecyclerview = null;
      target.mRelateVideoRecyclerview = null;
      target.daylayout = null;
    }
  }
}
