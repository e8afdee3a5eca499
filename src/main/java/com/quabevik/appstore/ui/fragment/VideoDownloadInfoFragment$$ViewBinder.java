/*
 * Looks up the four required views of a VideoDownloadInfoFragment by id, casts each to its field's
 * widget type and stores it in the fragment, then returns an unbinder that later nulls those same
 * four fields. The unbinder is created before any lookup, so it already holds the target when the
 * fields are filled. A missing id or a view of the wrong class is reported by the finder, using
 * the field name given, instead of leaving the field null.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class VideoDownloadInfoFragment$$ViewBinder<T extends VideoDownloadInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    VideoDownloadInfoFragment$$ViewBinder.VideoDownloadInfoUnbinder<T> unbinder = createUnbinder(target);
    target.mVideoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mVideoTitle'"), R.id.tv_name, "field 'mVideoTitle'");
    target.mVideoSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_size, "field 'mVideoSize'"), R.id.tv_size, "field 'mVideoSize'");
    target.mLvideodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_videodata, "field 'mLvideodata'"), R.id.ll_videodata, "field 'mLvideodata'");
    target.mDownloadFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_downloadflag, "field 'mDownloadFlag'"), R.id.iv_downloadflag, "field 'mDownloadFlag'");
    return unbinder;
  }

  /**
   * Overridable hook: bind returns whatever this gives back, so a subclass binder can return an
   * unbinder that also clears its own fields.
   */
  protected VideoDownloadInfoFragment$$ViewBinder.VideoDownloadInfoUnbinder<T> createUnbinder(T target) {
    return new VideoDownloadInfoFragment$$ViewBinder.VideoDownloadInfoUnbinder<>(target);
  }

  protected static class VideoDownloadInfoUnbinder<T extends VideoDownloadInfoFragment> implements Unbinder {
    private T target;

    protected VideoDownloadInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first clear, so a second unbind call always ends here with
      // an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mVideoTitle = null;
      target.mVideoSize = null;
      target.mLvideodata = null;
      target.mDownloadFlag = null;
    }
  }
}
