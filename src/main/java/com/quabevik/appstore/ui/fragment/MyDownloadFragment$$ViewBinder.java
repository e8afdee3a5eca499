/*
 * Binds eight view fields of MyDownloadFragment to the views that carry matching ids in the given
 * source, and returns an unbinder that nulls them. bind looks up and casts each view through the
 * Finder. The unbinder keeps the target until unbind is called once.
 */
package com.quabevik.appstore.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

public class MyDownloadFragment$$ViewBinder<T extends MyDownloadFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        // Created before the lookups and holding the same target whose fields are assigned below.
        MyDownloadUnbinder<T> unbinder = createUnbinder(target);

        // Every lookup is required, so a missing id makes binding fail with the quoted field
        // description.
        target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
        target.ivEmpty = finder.castView(finder.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty'"), R.id.ivEmpty, "field 'ivEmpty'");
        target.tvEmptyTitle = finder.castView(finder.findRequiredView(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'"), R.id.tvEmptyTitle, "field 'tvEmptyTitle'");
        target.tvEmptyDes = finder.castView(finder.findRequiredView(source, R.id.tvEmptyDes, "field 'tvEmptyDes'"), R.id.tvEmptyDes, "field 'tvEmptyDes'");
        target.listEmpty = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'listEmpty'"), R.id.list_empty, "field 'listEmpty'");
        // Field names differ from the layout ids on these two lines, so renaming either side means
        // updating both arguments here.
        target.memoryProBar = finder.castView(finder.findRequiredView(source, R.id.monery_progress, "field 'memoryProBar'"), R.id.monery_progress, "field 'memoryProBar'");
        target.memoryText = finder.castView(finder.findRequiredView(source, R.id.tv_monery, "field 'memoryText'"), R.id.tv_monery, "field 'memoryText'");
        target.deleteLayout = finder.castView(finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'"), R.id.delete_layout, "field 'deleteLayout'");

        return unbinder;
    }

    protected MyDownloadUnbinder<T> createUnbinder(T target) {
        return new MyDownloadUnbinder<T>(target);
    }

    protected static class MyDownloadUnbinder<T extends MyDownloadFragment> implements Unbinder {
        private T target;

        protected MyDownloadUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            target = null;
        }

        /**
         * Clears the same eight fields assigned in bind, so the fragment keeps no bound view after
         * unbinding.
         */
        protected void clearFields(T target) {
            target.recycleView = null;
            target.ivEmpty = null;
            target.tvEmptyTitle = null;
            target.tvEmptyDes = null;
            target.listEmpty = null;
            target.memoryProBar = null;
            target.memoryText = null;
            target.deleteLayout = null;
        }
    }
}
