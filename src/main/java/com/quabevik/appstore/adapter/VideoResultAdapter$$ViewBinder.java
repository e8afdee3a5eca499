package com.quabevik.appstore.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

/**
 * Binder for {@code VideoResultAdapter}.
 */
public class VideoResultAdapter$$ViewBinder<T extends VideoResultAdapter> implements ViewBinder<T> {
    /**
     * Binds the views of {@code source} and returns an {@link Unbinder} that clears them.
     */
    @Override public Unbinder bind(Finder finder, T source, Object object) {
        // The unbinder is created first so it holds the target before any field is assigned.
        Unbinder unbinder = createUnbinder(source);
        // findRequiredView throws if R.id.gv_video is not found, naming the field in the message.
        source.gv_video = finder.castView(finder.findRequiredView(object, R.id.gv_video, "field \'gv_video\'"), R.id.gv_video, "field \'gv_video\'");
        return unbinder;
    }

    protected UnbinderImpl<T> createUnbinder(T target) {
        return new UnbinderImpl<>(target);
    }

    protected static class UnbinderImpl<T extends VideoResultAdapter> implements Unbinder {
        /** Reference to the object that will need unbinding by the generated method. */
        private T target;

        protected UnbinderImpl(T target) {
            this.target = target;
        }

        /**
         * Clears exactly the fields that bind() set.
         */
        protected void unbindField(T target) {
            target.gv_video = null;
        }

        @Override public final void unbind() {
            T target = this.target;
            // A second unbind call throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindField(target);
            // Dropping the reference marks this unbinder as used and lets the target be collected.
            this.target = null;
        }
    }
}
