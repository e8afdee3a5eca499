/*
 * Connects the views of a SystemInfoActivity's layout to its fields and later disconnects them.
 * bind looks up each required view by its resource id, casts it to the field's type and stores it
 * on the target. It then returns an unbinder that holds the same activity. Calling unbind on that
 * unbinder sets the nine fields back to null and drops its reference, so a second unbind is
 * rejected.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class SystemInfoActivity$$ViewBinder<T extends SystemInfoActivity> implements ViewBinder<T> {
  /** Creates a unbinder which can unbind the {@code source}. */
  protected ViewBinderUnbinder<T> createUnbinder(T source) {
    return new ViewBinderUnbinder<>(source);
  }

  /**
   * Every lookup goes through findRequiredView, so each of the nine ids must exist in source. The
   * quoted field text is the label Butter Knife puts in its error when a view is missing or has
   * the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    target.versioncode = finder.castView(finder.findRequiredView(source, R.id.textView_versioncode, "field 'versioncode'"), R.id.textView_versioncode, "field 'versioncode'");
    target.ourWebTV = finder.castView(finder.findRequiredView(source, R.id.tv_ourweb, "field 'ourWebTV'"), R.id.tv_ourweb, "field 'ourWebTV'");
    target.ourWeiboTV = finder.castView(finder.findRequiredView(source, R.id.tv_weibo, "field 'ourWeiboTV'"), R.id.tv_weibo, "field 'ourWeiboTV'");
    target.forumTV = finder.castView(finder.findRequiredView(source, R.id.tv_forum, "field 'forumTV'"), R.id.tv_forum, "field 'forumTV'");
    target.emailTV = finder.castView(finder.findRequiredView(source, R.id.tv_email, "field 'emailTV'"), R.id.tv_email, "field 'emailTV'");
    target.ourphoneTV = finder.castView(finder.findRequiredView(source, R.id.tv_ourphone, "field 'ourphoneTV'"), R.id.tv_ourphone, "field 'ourphoneTV'");
    target.mQuabevikIcon = finder.castView(finder.findRequiredView(source, R.id.quabevik_icon, "field 'mQuabevikIcon'"), R.id.quabevik_icon, "field 'mQuabevikIcon'");
    target.llRuleOne = finder.castView(finder.findRequiredView(source, R.id.ll_rule_one, "field 'llRuleOne'"), R.id.ll_rule_one, "field 'llRuleOne'");
    target.llRuleTwo = finder.castView(finder.findRequiredView(source, R.id.ll_rule_two, "field 'llRuleTwo'"), R.id.ll_rule_two, "field 'llRuleTwo'");
    return unbinder;
  }

  /** Unbinder that clears the bound views of the activity. */
  protected static class ViewBinderUnbinder<T extends SystemInfoActivity> implements Unbinder {
    /**
     * Becomes null once unbind has run, which is what marks the bindings as cleared.
     */
    private T activity;

    protected ViewBinderUnbinder(T source) {
      this.activity = source;
    }

    protected void clearFields(T target) {
      target.versioncode = null;
      target.ourWebTV = null;
      target.ourWeiboTV = null;
      target.forumTV = null;
      target.emailTV = null;
      target.ourphoneTV = null;
      target.mQuabevikIcon = null;
      target.llRuleOne = null;
      target.llRuleTwo = null;
    }

    @Override public final void unbind() {
      T target = activity;
      // A repeated unbind throws here instead of clearing the fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      activity = null;
    }
  }
}
