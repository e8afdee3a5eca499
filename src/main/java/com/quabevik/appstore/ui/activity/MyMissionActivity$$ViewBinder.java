/*
 * Wires the sixteen views of the mission screen into MyMissionActivity's fields and can undo that
 * later. bind creates the unbinder first. Then, for each field, it finds the required view by id
 * in source, casts it to the field's declared type, assigns it, and finally returns the unbinder.
 * Its unbind nulls the same sixteen fields in releaseViews and then forgets the activity. bind
 * must run before the activity touches these fields, and each bind allows only one unbind.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.MyListView;

public class MyMissionActivity$$ViewBinder<T extends MyMissionActivity> implements ViewBinder<T> {
  /**
   * Overridable hook so a subclass binder can supply an unbinder with a longer releaseViews list.
   */
  protected MyMissionUnbinder<T> createUnbinder(T target) {
    return new MyMissionUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MyMissionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the target field, and the finder uses it when reporting a
    // missing view or a failed cast. Each id must match the layout and each name the activity
    // field, for example iv_head feeds mHeadIv.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.iv_head, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIcon'");
    target.mVipLevelIcon = finder.castView(view, R.id.vip_level_icon, "field 'mVipLevelIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mLevelTv'");
    target.mLevelTv = finder.castView(view, R.id.tv_level, "field 'mLevelTv'");
    view = finder.findRequiredView(source, R.id.tv_icon_level, "field 'mIconLevelTv'");
    target.mIconLevelTv = finder.castView(view, R.id.tv_icon_level, "field 'mIconLevelTv'");
    view = finder.findRequiredView(source, R.id.tv_experience, "field 'mExperienceTv'");
    target.mExperienceTv = finder.castView(view, R.id.tv_experience, "field 'mExperienceTv'");
    view = finder.findRequiredView(source, R.id.tv_user_title, "field 'mUserTitle'");
    target.mUserTitle = finder.castView(view, R.id.tv_user_title, "field 'mUserTitle'");
    // castView takes its result type from the assignment, so mExperiencePb receives the view as
    // whatever type the activity declares for that field.
    view = finder.findRequiredView(source, R.id.pb_experience, "field 'mExperiencePb'");
    target.mExperiencePb = finder.castView(view, R.id.pb_experience, "field 'mExperiencePb'");
    view = finder.findRequiredView(source, R.id.time_mission_lv, "field 'mTimeMissionLv'");
    target.mTimeMissionLv = finder.castView(view, R.id.time_mission_lv, "field 'mTimeMissionLv'");
    view = finder.findRequiredView(source, R.id.day_mission_lv, "field 'mDayMissionLv'");
    target.mDayMissionLv = finder.castView(view, R.id.day_mission_lv, "field 'mDayMissionLv'");
    view = finder.findRequiredView(source, R.id.lv_welfare_mission, "field 'mWelfareMissionLv'");
    target.mWelfareMissionLv = finder.castView(view, R.id.lv_welfare_mission, "field 'mWelfareMissionLv'");
    view = finder.findRequiredView(source, R.id.rl_anim, "field 'mAnimRl'");
    target.mAnimRl = finder.castView(view, R.id.rl_anim, "field 'mAnimRl'");
    view = finder.findRequiredView(source, R.id.tv_anim, "field 'mAnimTv'");
    target.mAnimTv = finder.castView(view, R.id.tv_anim, "field 'mAnimTv'");
    view = finder.findRequiredView(source, R.id.title_time_mission_rl, "field 'mTimeMissionTitle'");
    target.mTimeMissionTitle = finder.castView(view, R.id.title_time_mission_rl, "field 'mTimeMissionTitle'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.load_fail_ll, "field 'mLoadFailLl'");
    target.mLoadFailLl = finder.castView(view, R.id.load_fail_ll, "field 'mLoadFailLl'");
    return unbinder;
  }

  /**
   * Holds the activity bound by bind; once unbind sets it to null, it doubles as the marker that
   * bindings are already cleared.
   */
  protected static class MyMissionUnbinder<T extends MyMissionActivity> implements Unbinder {
    private T target;

    protected MyMissionUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so subclasses cannot skip the null check or the clearing of target; they extend
     * releaseViews instead.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    /**
     * Must list exactly the fields bind assigns, so that no view reference outlives the unbind.
     */
    protected void releaseViews(T target){
      target.mHeadIv = null;
      target.mVipLevelIcon = null;
      target.mNameTv = null;
      target.mLevelTv = null;
      target.mIconLevelTv = null;
      target.mExperienceTv = null;
      target.mUserTitle = null;
      target.mExperiencePb = null;
      target.mTimeMissionLv = null;
      target.mDayMissionLv = null;
      target.mWelfareMissionLv = null;
      target.mAnimRl = null;
      target.mAnimTv = null;
      target.mTimeMissionTitle = null;
      target.mLoadinLayout = null;
      target.mLoadFailLl = null;
    }
  }
}
