/*
 * Binds seven views of the package screen onto the activity's fields and returns an unbinder that
 * sets those same fields back to null. For each field, bind looks up the required view by id in
 * the source and casts it to the field's type. The unbinder keeps the target only until unbind
 * runs, so it can clear the fields exactly once.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.MyGridView;

public class VideoPackActivity$$ViewBinder<T extends VideoPackActivity> implements ViewBinder<T> {

    /**
     * Protected so a subclass can supply its own unbinder, for example one that also clears extra
     * fields in releaseViews.
     */
    protected VideoPackUnbinder<T> createUnbinder(T target) {
        return new VideoPackUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup; its only state is the target reference.
        VideoPackUnbinder<T> unbinder = createUnbinder(target);

        // The lookup is required, so an absent view stops binding. The quoted field name labels
        // the error, and castView checks that the view matches the field's type.
        target.mPosterIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_poster, "field 'mPosterIv'"), R.id.iv_poster, "field 'mPosterIv'");
        target.mPackBuyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pack_buy, "field 'mPackBuyTv'"), R.id.tv_pack_buy, "field 'mPackBuyTv'");
        target.mPackPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pack_price, "field 'mPackPriceTv'"), R.id.tv_pack_price, "field 'mPackPriceTv'");
        target.mOriginalPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_original_price, "field 'mOriginalPriceTv'"), R.id.tv_original_price, "field 'mOriginalPriceTv'");
        target.mVideoNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_num, "field 'mVideoNumTv'"), R.id.tv_video_num, "field 'mVideoNumTv'");
        target.mVideoListLv = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.lv_video_list, "field 'mVideoListLv'"), R.id.lv_video_list, "field 'mVideoListLv'");
        target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");

        return unbinder;
    }

    /**
     * Holds the activity until unbind. The target is dropped there, which makes a repeated unbind
     * detectable.
     */
    protected static class VideoPackUnbinder<T extends VideoPackActivity> implements Unbinder {

        private T target;

        protected VideoPackUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears the same seven fields that bind assigned, so the activity holds no views after
         * unbind.
         */
        protected void releaseViews(T target) {
            target.mPosterIv = null;
            target.mPackBuyTv = null;
            target.mPackPriceTv = null;
            target.mOriginalPriceTv = null;
            target.mVideoNumTv = null;
            target.mVideoListLv = null;
            target.nonetworkView = null;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind finds the target already null and throws rather than silently doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);
            this.target = null;
        }
    }
}
