/*
 * Binds the fragment's header views by ID onto its package-visible fields and returns an Unbinder
 * that later clears them. bind looks up each required view in the source through the Finder, casts
 * it to the field's type and assigns it. createUnbinder is the hook a subclass can override to
 * supply its own InnerUnbinder. The returned unbinder keeps the target only until its first unbind
 * call, then drops the reference.
 */
package com.quabevik.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class HomeMVTrendsFragment$$ViewBinder<T extends HomeMVTrendsFragment> implements ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a missing ID fails here instead of leaving a
     * null field; the quoted field name is only used in that failure message.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.messageRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.message_rl, "field 'messageRl'"), R.id.message_rl, "field 'messageRl'");
        target.mMissionRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mission_rl, "field 'mMissionRl'"), R.id.mission_rl, "field 'mMissionRl'");
        target.mVideoSearch = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_rl, "field 'mVideoSearch'"), R.id.search_rl, "field 'mVideoSearch'");
        target.messageIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'"), R.id.message_iv, "field 'messageIv'");
        // status_bar_fix is declared as a plain View, so no castView step is needed for it.
        target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        target.mMissionRedDot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reddot_mission, "field 'mMissionRedDot'"), R.id.iv_reddot_mission, "field 'mMissionRedDot'");
        target.mMessageRedDot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reddot_message, "field 'mMessageRedDot'"), R.id.iv_reddot_message, "field 'mMessageRedDot'");
        target.mVrModelRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.vrmodel_rl, "field 'mVrModelRl'"), R.id.vrmodel_rl, "field 'mVrModelRl'");
        target.ibReward = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ib_reward, "field 'ibReward'"), R.id.ib_reward, "field 'ibReward'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target between bind and unbind; after the first unbind the reference is null, so a
     * second call throws instead of clearing twice.
     */
    protected static class InnerUnbinder<T extends HomeMVTrendsFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Fields are cleared before the reference is dropped, because the cleanup needs the
            // target.
            unbind(target);
            target = null;
        }

        /**
         * Resets the same nine fields that bind assigned, so the fragment keeps no view references
         * after unbinding; an override that skips super leaves them set.
         */
        protected void unbind(T target) {
            target.messageRl = null;
            target.mMissionRl = null;
            target.mVideoSearch = null;
            target.messageIv = null;
            target.status_bar_fix = null;
            target.mMissionRedDot = null;
            target.mMessageRedDot = null;
            target.mVrModelRl = null;
            target.ibReward = null;
        }
    }
}
