/*
 * Binds the profile screen's views into the activity's fields and later clears them. bind looks up
 * each required view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. It then returns an unbinder that holds the same target. unbind nulls
 * every bound field once and rejects a second call. createUnbinder is the hook a subclass can
 * override to supply its own unbinder.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quabevik.appstore.R;

@SuppressWarnings("unchecked")
public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {

	/**
	 * Holds the target only until unbind runs; setting the field to null afterwards is how a
	 * repeated unbind is detected.
	 */
	protected static class BindingUnbinder<T extends ProfileActivity>implements Unbinder {
		private T target;
		protected BindingUnbinder(T target) {
			this.target = target;
		}
		/**
		 * Nulls exactly the fifteen fields that bind assigns. A field added to bind must also be
		 * added here, or the activity keeps a reference to that view after unbinding.
		 */
		protected void clearFields(T target) {
			target.ivHead = null;
			target.llPhoto = null;
			target.tvNickname = null;
			target.llNickname = null;
			target.tvSex = null;
			target.llSex = null;
			target.tvAge = null;
			target.llAge = null;
			target.tvSignature = null;
			target.llSignature = null;
			target.tvPwd = null;
			target.llPwd = null;
			target.userIdTv = null;
			target.boundPhoneLl = null;
			target.boundPhoneTv = null;
		}

		/** {@inheritDoc} */
		@Override
		public final void unbind() {
			// Copied into a local so the null check and clearFields act on the same reference
			// before the field is reset.
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			this.target = null;
		}

	}

	protected BindingUnbinder<T> createUnbinder(T target) {
		return new BindingUnbinder<T>(target);
	}

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Created before the lookups and returned at the end; it captures the same target whose
		// fields are filled below.
		BindingUnbinder<T> unbinder = createUnbinder(target);
		// findRequiredView fails, naming the quoted field, when the id is not in the source.
		// castView then converts the view to the field's type and reports the same name if the
		// view's class does not fit.
		target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
		target.llPhoto = finder.castView(finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'"), R.id.ll_photo, "field 'llPhoto'");
		target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
		target.llNickname = finder.castView(finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'"), R.id.ll_nickname, "field 'llNickname'");
		target.tvSex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
		target.llSex = finder.castView(finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'"), R.id.ll_sex, "field 'llSex'");
		target.tvAge = finder.castView(finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'");
		target.llAge = finder.castView(finder.findRequiredView(source, R.id.ll_age, "field 'llAge'"), R.id.ll_age, "field 'llAge'");
		target.tvSignature = finder.castView(finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'"), R.id.tv_signature, "field 'tvSignature'");
		target.llSignature = finder.castView(finder.findRequiredView(source, R.id.ll_signature, "field 'llSignature'"), R.id.ll_signature, "field 'llSignature'");
		target.tvPwd = finder.castView(finder.findRequiredView(source, R.id.tv_pwd, "field 'tvPwd'"), R.id.tv_pwd, "field 'tvPwd'");
		target.llPwd = finder.castView(finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd'"), R.id.ll_pwd, "field 'llPwd'");
		target.userIdTv = finder.castView(finder.findRequiredView(source, R.id.tv_user_id, "field 'userIdTv'"), R.id.tv_user_id, "field 'userIdTv'");
		target.boundPhoneLl = finder.castView(finder.findRequiredView(source, R.id.ll_bound_phone, "field 'boundPhoneLl'"), R.id.ll_bound_phone, "field 'boundPhoneLl'");
		target.boundPhoneTv = finder.castView(finder.findRequiredView(source, R.id.tv_bound_phone, "field 'boundPhoneTv'"), R.id.tv_bound_phone, "field 'boundPhoneTv'");
		return unbinder;
	}

}
