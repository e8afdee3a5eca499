/*
 * Binds seven view fields of a home VIP trends fragment to the views that carry matching ids in
 * the given source, and returns an unbinder that later nulls those same fields. bind looks up each
 * view through the Finder and casts it to the field's type. The unbinder keeps the target until
 * unbind is called once.
 */
package com.quabevik.appstore.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class HomeVipTrendsFragment$$ViewBinder<T extends HomeVipTrendsFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        // The unbinder is created before any lookup and holds the same target whose fields are
        // assigned below.
        HomeVipTrendsUnbinder<T> unbinder = createUnbinder(target);

        // Each view is required: the Finder lookup fails with the quoted field description when
        // the id is absent, so a layout missing any of these ids stops binding at that line.
        target.mVideoSearch = finder.castView(finder.findRequiredView(source, R.id.search_rl, "field 'mVideoSearch'"), R.id.search_rl, "field 'mVideoSearch'");
        target.messageIv = finder.castView(finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'"), R.id.message_iv, "field 'messageIv'");
        target.mMissionRedDot = finder.castView(finder.findRequiredView(source, R.id.iv_reddot_mission, "field 'mMissionRedDot'"), R.id.iv_reddot_mission, "field 'mMissionRedDot'");
        target.mMessageRedDot = finder.castView(finder.findRequiredView(source, R.id.iv_reddot_message, "field 'mMessageRedDot'"), R.id.iv_reddot_message, "field 'mMessageRedDot'");
        target.vip_rl = finder.castView(finder.findRequiredView(source, R.id.vip_rl, "field 'vip_rl'"), R.id.vip_rl, "field 'vip_rl'");
        target.tv_vip = finder.castView(finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'"), R.id.tv_vip, "field 'tv_vip'");
        target.logo_rl = finder.castView(finder.findRequiredView(source, R.id.logo_rl, "field 'logo_rl'"), R.id.logo_rl, "field 'logo_rl'");

        return unbinder;
    }

    /**
     * Protected so a subclass binder can supply an unbinder that also clears its own extra fields.
     */
    protected HomeVipTrendsUnbinder<T> createUnbinder(T target) {
        return new HomeVipTrendsUnbinder<T>(target);
    }

    protected static class HomeVipTrendsUnbinder<T extends HomeVipTrendsFragment> implements Unbinder {
        private T target;

        protected HomeVipTrendsUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already null and throws instead of silently doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Fields are nulled before the reference is dropped, so the fragment stops holding its
            // views after unbinding.
            clearFields(target);
            target = null;
        }

        /**
         * Must cover every field assigned in bind so that no bound view stays referenced.
         */
        protected void clearFields(T target) {
            target.mVideoSearch = null;
            target.messageIv = null;
            target.mMissionRedDot = null;
            target.mMessageRedDot = null;
            target.vip_rl = null;
            target.tv_vip = null;
            target.logo_rl = null;
        }
    }
}
