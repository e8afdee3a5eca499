/*
 * Connects two CheckBox fields of a LocalVideoSettingsActivity to their views by resource id and
 * returns an Unbinder that sets them back to null. Each view must exist in the source, and
 * castView checks it is a CheckBox.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class LocalVideoSettingsActivity$$ViewBinder<T extends LocalVideoSettingsActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, final T target, Object source) {
    LocalVideoSettingsActivityUnbinder unbinder = createUnbinder(target);
    // tbRePlay is bound to R.id.cb_wifi_download and cbLimitSize to R.id.cb_wifi_play; the click
    // handling in the activity uses the same pairing.
    target.tbRePlay = ((CheckBox)finder.castView((View)finder.findRequiredView(source, R.id.cb_wifi_download, "field \'tbRePlay\'"), R.id.cb_wifi_download, "field \'tbRePlay\'"));
    target.cbLimitSize = ((CheckBox)finder.castView((View)finder.findRequiredView(source, R.id.cb_wifi_play, "field \'cbLimitSize\'"), R.id.cb_wifi_play, "field \'cbLimitSize\'"));
    return unbinder;
  }

  protected LocalVideoSettingsActivityUnbinder<T> createUnbinder(T target) {
    return new LocalVideoSettingsActivityUnbinder<>(target);
  }

  protected static class LocalVideoSettingsActivityUnbinder<T extends LocalVideoSettingsActivity> implements Unbinder {
    private T target;

    protected LocalVideoSettingsActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding can happen only once: target is nulled after clearing, so a second call throws.
     */
    public final void unbind() {
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbindFields(this.target);
      this.target = null;
    }

    /**
     * Clears exactly the two fields that bind sets.
     */
    protected void unbindFields(T target) {
      target.tbRePlay = null;
      target.cbLimitSize = null;
    }
  }
}
