/*
 * Binds the etModify edit text of an EditNicknameActivity to its view and returns an unbinder that
 * clears it again. bind looks the view up by id as a required view and casts it to EditText. The
 * unbinder nulls the field on its first unbind call.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> implements ViewBinder<T> {
  protected BindingUnbinder<T> createUnbinder(T activity) {
    return new BindingUnbinder(activity);
  }


  @Override
  public Unbinder bind(Finder finder, T activity, Object source) {
    BindingUnbinder unbinder = createUnbinder(activity);
    
    activity.etModify = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etModify, "field 'etModify'"), R.id.etModify, "field 'etModify'");
    
    return unbinder;
  }

  protected static class BindingUnbinder<T extends EditNicknameActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.etModify = null;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
