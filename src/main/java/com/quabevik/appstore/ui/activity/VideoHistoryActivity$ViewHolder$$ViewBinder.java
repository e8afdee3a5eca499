/*
 * Ties the seven view fields of a history row's ViewHolder to views found by id inside the row,
 * and returns an unbinder that clears them. bind creates the unbinder before any lookup, then
 * finds and casts each view in turn. Each lookup is required, so a row layout must hold all seven
 * ids or binding stops with an error naming the field. unbind nulls the fields through release and
 * then drops its target.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class VideoHistoryActivity$ViewHolder$$ViewBinder<T extends VideoHistoryActivity.ViewHolder> implements ViewBinder<T> {

  protected static class ViewHolderUnbinder<T extends VideoHistoryActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the seven fields that bind sets. A field added to bind must also be added
     * here, or it keeps its view after unbind.
     */
    protected void release(T target) {
      target.videoIcon = null;
      target.videoTitle = null;
      target.varietyTitle = null;
      target.playedTime = null;
      target.tag_imax = null;
      target.tag_vr = null;
      target.tag_3d = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      release(target);

      this.target = null;
    }
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  /**
   * Each cast checks the found view against the field's type. For example, if tv_title were not a
   * TextView, the cast would fail and name 'videoTitle' in its message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);

    target.videoIcon = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.iv_icon, "field 'videoIcon'"), R.id.iv_icon, "field 'videoIcon'");
    target.videoTitle = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'videoTitle'"), R.id.tv_title, "field 'videoTitle'");
    target.varietyTitle = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_title_variety, "field 'varietyTitle'"), R.id.tv_title_variety, "field 'varietyTitle'");
    target.playedTime = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_playtime, "field 'playedTime'"), R.id.tv_playtime, "field 'playedTime'");
    target.tag_imax = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_tag_imax, "field 'tag_imax'"), R.id.tv_tag_imax, "field 'tag_imax'");
    target.tag_vr = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_tag_vr, "field 'tag_vr'"), R.id.tv_tag_vr, "field 'tag_vr'");
    target.tag_3d = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_tag_3d, "field 'tag_3d'"), R.id.tv_tag_3d, "field 'tag_3d'");

    return unbinder;
  }
}
