/*
 * Finds each view the activity uses by resource id and stores it in the matching field of the
 * target activity. It then returns an unbinder that later sets those same fields back to null.
 * bind must run before the activity reads these fields. The returned Unbinder is single-use: a
 * second unbind call throws IllegalStateException.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * The type bound T limits binding to NewSerachActivity or its subclasses, which is what lets bind
 * and clearBindings write that class's fields directly.
 */
public class NewSerachActivity$$ViewBinder<T extends NewSerachActivity> implements ViewBinder<T> {
  /**
   * This is a protected factory, so a subclass can return its own ViewUnbinder whose clearBindings
   * also clears extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * The unbinder is created before any lookup, and it holds the target from the start. Each
   * binding looks the view up with findRequiredView and then casts it to the field's type with
   * castView. The quoted string names the field, so any lookup or cast error points at the field
   * rather than the id. The lookups run in a fixed order, so a failure partway leaves the earlier
   * fields already assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.hotTag, "field 'hotTag'");
    target.hotTag = finder.castView(view, R.id.hotTag, "field 'hotTag'");
    // The id spinner_search feeds the field text_search, so the id name and the field name differ
    // here. Renaming either one needs this pair and the matching clearBindings line kept in step.
    view = finder.findRequiredView(source, R.id.spinner_search, "field 'text_search'");
    target.text_search = finder.castView(view, R.id.spinner_search, "field 'text_search'");
    view = finder.findRequiredView(source, R.id.serach_btn, "field 'serach_btn'");
    target.serach_btn = finder.castView(view, R.id.serach_btn, "field 'serach_btn'");
    view = finder.findRequiredView(source, R.id.recycer_serachVideoResult, "field 'recycer_serachVideoResult'");
    target.recycer_serachVideoResult = finder.castView(view, R.id.recycer_serachVideoResult, "field 'recycer_serachVideoResult'");
    view = finder.findRequiredView(source, R.id.recycer_serachVideoNoDataResult, "field 'recycer_serachVideoNoDataResult'");
    target.recycer_serachVideoNoDataResult = finder.castView(view, R.id.recycer_serachVideoNoDataResult, "field 'recycer_serachVideoNoDataResult'");
    view = finder.findRequiredView(source, R.id.recycer_serachGameResult, "field 'recycer_serachGameResult'");
    target.recycer_serachGameResult = finder.castView(view, R.id.recycer_serachGameResult, "field 'recycer_serachGameResult'");
    view = finder.findRequiredView(source, R.id.gv_video, "field 'gv_video'");
    target.gv_video = finder.castView(view, R.id.gv_video, "field 'gv_video'");
    // The id gv_video_nodata is stored in gv_nodata_video, so the word order differs between the
    // id and the field.
    view = finder.findRequiredView(source, R.id.gv_video_nodata, "field 'gv_nodata_video'");
    target.gv_nodata_video = finder.castView(view, R.id.gv_video_nodata, "field 'gv_nodata_video'");
    view = finder.findRequiredView(source, R.id.rl_hotTitle, "field 'rl_hotTitle'");
    target.rl_hotTitle = finder.castView(view, R.id.rl_hotTitle, "field 'rl_hotTitle'");
    view = finder.findRequiredView(source, R.id.recycle_hotTag, "field 'recycle_hotTag'");
    target.recycle_hotTag = finder.castView(view, R.id.recycle_hotTag, "field 'recycle_hotTag'");
    view = finder.findRequiredView(source, R.id.ptr_video_layout, "field 'ptr_video_layout'");
    target.ptr_video_layout = finder.castView(view, R.id.ptr_video_layout, "field 'ptr_video_layout'");
    view = finder.findRequiredView(source, R.id.ptr_video_nodata_layout, "field 'ptr_video_nodata_layout'");
    target.ptr_video_nodata_layout = finder.castView(view, R.id.ptr_video_nodata_layout, "field 'ptr_video_nodata_layout'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.gv_findGame, "field 'gv_findGame'");
    target.gv_findGame = finder.castView(view, R.id.gv_findGame, "field 'gv_findGame'");
    view = finder.findRequiredView(source, R.id.ptr_game_layout, "field 'ptr_game_layout'");
    target.ptr_game_layout = finder.castView(view, R.id.ptr_game_layout, "field 'ptr_game_layout'");
    // There is no castView step here, so the field's declared type must accept a plain View.
    // status_bar_fix below follows the same pattern.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = finder.castView(view, R.id.layout_empty, "field 'layout_empty'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'list_empty'");
    target.list_empty = finder.castView(view, R.id.list_empty, "field 'list_empty'");
    view = finder.findRequiredView(source, R.id.delete_edit, "field 'delete_edit'");
    target.delete_edit = finder.castView(view, R.id.delete_edit, "field 'delete_edit'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'layout_nonetwork'");
    target.layout_nonetwork = finder.castView(view, R.id.layout_nonetwork, "field 'layout_nonetwork'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    return viewBinding;
  }

  /**
   * Holds a reference to the target only between bind and unbind, so the activity's views can be
   * released once unbind runs.
   */
  protected static class ViewUnbinder<T extends NewSerachActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing the fields first and then nulling target makes the null check the guard against a
     * repeated unbind. Because the method is final, subclasses change the behaviour through
     * clearBindings instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * This must null exactly the 22 fields that bind assigns. A binding added to bind without a
     * matching line here would keep that view referenced after unbind.
     */
    protected void clearBindings(T target) {
      target.hotTag = null;
      target.text_search = null;
      target.serach_btn = null;
      target.recycer_serachVideoResult = null;
      target.recycer_serachVideoNoDataResult = null;
      target.recycer_serachGameResult = null;
      target.gv_video = null;
      target.gv_nodata_video = null;
      target.rl_hotTitle = null;
      target.recycle_hotTag = null;
      target.ptr_video_layout = null;
      target.ptr_video_nodata_layout = null;
      target.search_edit = null;
      target.gv_findGame = null;
      target.ptr_game_layout = null;
      target.view = null;
      target.layout_empty = null;
      target.list_empty = null;
      target.delete_edit = null;
      target.layout_nonetwork = null;
      target.status_bar_fix = null;
      target.adView = null;
    }
  }
}
