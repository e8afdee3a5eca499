/*
 * Binds eight views of HomeNewAppTrendsFragment's layout (buttons, icons, red dots and a
 * status-bar spacer) into the fragment's package-private fields and returns an Unbinder that
 * clears them. Each view is looked up by id in the source and cast to its field's type. The
 * unbinder keeps the target until its single allowed unbind call.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * 首页
 */

public class HomeNewAppTrendsFragment$$ViewBinder<T extends HomeNewAppTrendsFragment> implements ViewBinder<T> {

    /**
     * Protected, so a subclass can supply its own unbinder subclass.
     */
    protected HomeNewAppTrendsUnbinder<T> createUnbinder(T target) {
        return new HomeNewAppTrendsUnbinder<>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the lookups. If a required view is missing, the exception leaves this
        // unbinder unreturned.
        HomeNewAppTrendsUnbinder<T> unbinder = createUnbinder(target);

        target.messageRl = (RelativeLayout) finder.castView(((View) finder.findRequiredView(source, R.id.message_rl, "field 'messageRl'")), R.id.message_rl, "field 'messageRl'");
        target.mMissionRl = (RelativeLayout) finder.castView(((View) finder.findRequiredView(source, R.id.mission_rl, "field 'mMissionRl'")), R.id.mission_rl, "field 'mMissionRl'");
        target.mVideoSearch = (RelativeLayout) finder.castView(((View) finder.findRequiredView(source, R.id.search_rl, "field 'mVideoSearch'")), R.id.search_rl, "field 'mVideoSearch'");
        target.messageIv = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'")), R.id.message_iv, "field 'messageIv'");
        // No castView here, because the field is declared as a plain View.
        target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        target.mMissionRedDot = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.iv_reddot_mission, "field 'mMissionRedDot'")), R.id.iv_reddot_mission, "field 'mMissionRedDot'");
        target.mMessageRedDot = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.iv_reddot_message, "field 'mMessageRedDot'")), R.id.iv_reddot_message, "field 'mMessageRedDot'");
        target.mVrModelRl = (RelativeLayout) finder.castView(((View) finder.findRequiredView(source, R.id.vrmodel_rl, "field 'mVrModelRl'")), R.id.vrmodel_rl, "field 'mVrModelRl'");
        return unbinder;
    }

    protected static class HomeNewAppTrendsUnbinder<T extends HomeNewAppTrendsFragment> implements Unbinder {
        private T target;

        protected HomeNewAppTrendsUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // Guards against a second unbind, because the target is nulled after the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        /**
         * Must clear every field that bind assigns, here all eight.
         */
        protected void releaseViews(T target) {
            target.messageRl = null;
            target.mMissionRl = null;
            target.mVideoSearch = null;
            target.messageIv = null;
            target.status_bar_fix = null;
            target.mMissionRedDot = null;
            target.mMessageRedDot = null;
            target.mVrModelRl = null;
        }
    }
}
