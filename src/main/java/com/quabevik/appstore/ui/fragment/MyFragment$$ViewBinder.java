/*
 * Looks up the views of a MyFragment layout by resource id and stores them in the fragment's view
 * fields, then returns an object that clears those same fields again. bind walks 32 id-to-field
 * pairs in a fixed order, each doing a required lookup and then a cast into the field's type. The
 * returned MyFragmentUnbinder holds the fragment and is the only thing that nulls the fields.
 * Callers must call bind before reading any field, and call unbind at most once afterwards.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ViewBinder<T> {
  /**
   * Separate hook so a subclass can return its own unbinder subtype, for example one whose
   * unbindViews also clears extra fields before delegating to this one.
   */
  protected MyFragmentUnbinder<T> createUnbinder(T target) {
    return new MyFragmentUnbinder<>(target);
  }

  /**
   * The Finder decides how ids are resolved against source, so the same pairs work for whatever
   * root object the caller passes in; target only receives assignments here.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so it can be returned at the end. If a lookup throws partway, it
    // is never returned, and fields assigned before the failing id stay set.
    MyFragmentUnbinder<T> unbinder = createUnbinder(target);
    // One reused local: each pair overwrites it, so only the most recently found view is held
    // here.
    View view;
    // A required lookup: per Butter Knife's contract an absent id raises an exception whose
    // message uses the quoted field description, so a layout missing any of these ids fails the
    // whole bind.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'");
    // castView infers its result type from the field being assigned. If the view's class does not
    // match, the failure again names the field, e.g. a mismatch on iv_head reports field
    // 'mHeadIv'.
    target.mHeadIv = finder.castView(view, R.id.iv_head, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.iv_head_bg, "field 'mHeadBgIv'");
    target.mHeadBgIv = finder.castView(view, R.id.iv_head_bg, "field 'mHeadBgIv'");
    view = finder.findRequiredView(source, R.id.rl_level, "field 'mLevelRl'");
    target.mLevelRl = finder.castView(view, R.id.rl_level, "field 'mLevelRl'");
    view = finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIconIv'");
    target.mVipLevelIconIv = finder.castView(view, R.id.vip_level_icon, "field 'mVipLevelIconIv'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_login, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.ll_person_page, "field 'mPersonPage'");
    target.mPersonPage = finder.castView(view, R.id.ll_person_page, "field 'mPersonPage'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'mHistoryLl'");
    target.mHistoryLl = finder.castView(view, R.id.ll_history, "field 'mHistoryLl'");
    view = finder.findRequiredView(source, R.id.ll_mydownload, "field 'mMyDownloadLl'");
    target.mMyDownloadLl = finder.castView(view, R.id.ll_mydownload, "field 'mMyDownloadLl'");
    view = finder.findRequiredView(source, R.id.ll_videolocal, "field 'mVideoLocalLl'");
    target.mVideoLocalLl = finder.castView(view, R.id.ll_videolocal, "field 'mVideoLocalLl'");
    view = finder.findRequiredView(source, R.id.my_mission, "field 'mMyMission'");
    target.mMyMission = finder.castView(view, R.id.my_mission, "field 'mMyMission'");
    view = finder.findRequiredView(source, R.id.ll_vip, "field 'mVipLl'");
    target.mVipLl = finder.castView(view, R.id.ll_vip, "field 'mVipLl'");
    view = finder.findRequiredView(source, R.id.ll_my_wallet, "field 'mWalletLl'");
    target.mWalletLl = finder.castView(view, R.id.ll_my_wallet, "field 'mWalletLl'");
    view = finder.findRequiredView(source, R.id.my_vod_rl, "field 'mVodLl'");
    target.mVodLl = finder.castView(view, R.id.my_vod_rl, "field 'mVodLl'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'mLoginLl'");
    target.mLoginLl = finder.castView(view, R.id.ll_login, "field 'mLoginLl'");
    view = finder.findRequiredView(source, R.id.ll_vr_repository, "field 'mVRRepository'");
    target.mVRRepository = finder.castView(view, R.id.ll_vr_repository, "field 'mVRRepository'");
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'mFeedbackLl'");
    target.mFeedbackLl = finder.castView(view, R.id.ll_feedback, "field 'mFeedbackLl'");
    // Field names are taken as they stand; the quoted description always repeats the exact field
    // name so error messages point to the right member.
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting'");
    target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'mSettingIv'");
    target.mSettingIv = finder.castView(view, R.id.iv_setting, "field 'mSettingIv'");
    view = finder.findRequiredView(source, R.id.ll_about, "field 'll_about'");
    target.ll_about = finder.castView(view, R.id.ll_about, "field 'll_about'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'mMessageIv'");
    target.mMessageIv = finder.castView(view, R.id.iv_message, "field 'mMessageIv'");
    view = finder.findRequiredView(source, R.id.ll_rss, "field 'mRssLL'");
    target.mRssLL = finder.castView(view, R.id.ll_rss, "field 'mRssLL'");
    view = finder.findRequiredView(source, R.id.ll_activation_code, "field 'mActivationLL'");
    target.mActivationLL = finder.castView(view, R.id.ll_activation_code, "field 'mActivationLL'");
    // The id and field names differ in style here (tv_qq into mQQLl), but the binding is by id
    // alone; the field's declared type is what castView must match.
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'mQQLl'");
    target.mQQLl = finder.castView(view, R.id.tv_qq, "field 'mQQLl'");
    view = finder.findRequiredView(source, R.id.tv_upload_email, "field 'mUploadEmail'");
    target.mUploadEmail = finder.castView(view, R.id.tv_upload_email, "field 'mUploadEmail'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mLevelTv'");
    target.mLevelTv = finder.castView(view, R.id.tv_level, "field 'mLevelTv'");
    view = finder.findRequiredView(source, R.id.hot_activity_rl, "field 'mHotActivity'");
    target.mHotActivity = finder.castView(view, R.id.hot_activity_rl, "field 'mHotActivity'");
    view = finder.findRequiredView(source, R.id.tv_reddot_msg, "field 'mMsgReddot'");
    target.mMsgReddot = finder.castView(view, R.id.tv_reddot_msg, "field 'mMsgReddot'");
    view = finder.findRequiredView(source, R.id.tv_reddot_mission, "field 'mMissionReddot'");
    target.mMissionReddot = finder.castView(view, R.id.tv_reddot_mission, "field 'mMissionReddot'");
    view = finder.findRequiredView(source, R.id.tv_reddot_hotact, "field 'mHotActReddot'");
    target.mHotActReddot = finder.castView(view, R.id.tv_reddot_hotact, "field 'mHotActReddot'");
    view = finder.findRequiredView(source, R.id.tv_reddot_feedback, "field 'mFeedbackReddot'");
    target.mFeedbackReddot = finder.castView(view, R.id.tv_reddot_feedback, "field 'mFeedbackReddot'");
    view = finder.findRequiredView(source, R.id.my_recommend, "field 'recommendLayout'");
    target.recommendLayout = finder.castView(view, R.id.my_recommend, "field 'recommendLayout'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // The caller owns this unbinder and should keep it to release the 32 references when the
    // fragment's view goes away.
    return unbinder;
  }

  /**
   * Keeps a reference to the bound fragment until unbind runs; a null target marks the bindings as
   * already cleared.
   */
  protected static class MyFragmentUnbinder<T extends MyFragment> implements Unbinder {
    private T target;

    protected MyFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the same 32 fields bind assigns, in the same order; a field added to bind must also
     * be nulled here or the fragment keeps that view after unbind.
     */
    protected void unbindViews(T target) {
      target.mHeadIv = null;
      target.mHeadBgIv = null;
      target.mLevelRl = null;
      target.mVipLevelIconIv = null;
      target.mNameTv = null;
      target.mPersonPage = null;
      target.mHistoryLl = null;
      target.mMyDownloadLl = null;
      target.mVideoLocalLl = null;
      target.mMyMission = null;
      target.mVipLl = null;
      target.mWalletLl = null;
      target.mVodLl = null;
      target.mLoginLl = null;
      target.mVRRepository = null;
      target.mFeedbackLl = null;
      target.ll_setting = null;
      target.mSettingIv = null;
      target.ll_about = null;
      target.mMessageIv = null;
      target.mRssLL = null;
      target.mActivationLL = null;
      target.mQQLl = null;
      target.mUploadEmail = null;
      target.mLevelTv = null;
      target.mHotActivity = null;
      target.mMsgReddot = null;
      target.mMissionReddot = null;
      target.mHotActReddot = null;
      target.mFeedbackReddot = null;
      target.recommendLayout = null;
      target.adView = null;
    }

    /**
     * Final so the one-shot check and the clearing of target cannot be bypassed; subclasses change
     * behaviour only through unbindViews.
     */
    @Override public final void unbind() {
      T target = this.target;
      // A second call finds target null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropped only after unbindViews succeeds, so if clearing throws, target stays set and
      // another unbind call can still try again.
      this.target = null;
    }
  }
}
