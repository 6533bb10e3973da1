/*
 * Wires SetAct's ten view fields to views found in a source by id and returns an unbinder that
 * later sets them back to null. bind looks each id up with findRequiredView, casts the view to the
 * field's type and assigns it. The unbinder keeps the same target until unbind, which clears every
 * field once and then drops its reference to the target.
 */
package com.veltera.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SetAct$$ViewBinder<T extends SetAct> implements ViewBinder<T> {
	/**
	 * Each lookup passes a field description so that a missing or wrongly typed view can be
	 * reported by name. The unbinder is created first and holds the same target that receives the
	 * views.
	 */
	@Override public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.iv_actionbar_back, "field 'miv_back'");
		target.miv_back = finder.castView(view, R.id.iv_actionbar_back, "field 'miv_back'");
		view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'mtv_title'");
		target.mtv_title = finder.castView(view, R.id.tv_actionbar_title, "field 'mtv_title'");
		view = finder.findRequiredView(source, R.id.rl_set_cache, "field 'mrl_cache'");
		target.mrl_cache = finder.castView(view, R.id.rl_set_cache, "field 'mrl_cache'");
		view = finder.findRequiredView(source, R.id.rl_set_update, "field 'mrl_update'");
		target.mrl_update = finder.castView(view, R.id.rl_set_update, "field 'mrl_update'");
		view = finder.findRequiredView(source, R.id.tv_set_cache, "field 'mtv_cache'");
		target.mtv_cache = finder.castView(view, R.id.tv_set_cache, "field 'mtv_cache'");
		view = finder.findRequiredView(source, R.id.cb_set_comments, "field 'mcb_comment'");
		target.mcb_comment = finder.castView(view, R.id.cb_set_comments, "field 'mcb_comment'");
		view = finder.findRequiredView(source, R.id.rl_set_score, "field 'mrl_score'");
		target.mrl_score = finder.castView(view, R.id.rl_set_score, "field 'mrl_score'");
		view = finder.findRequiredView(source, R.id.bt_set_exit, "field 'mbt_logout'");
		target.mbt_logout = finder.castView(view, R.id.bt_set_exit, "field 'mbt_logout'");
		view = finder.findRequiredView(source, R.id.tv_set_version, "field 'mtv_version'");
		target.mtv_version = finder.castView(view, R.id.tv_set_version, "field 'mtv_version'");
		view = finder.findRequiredView(source, R.id.tv_set_update, "field 'mtv_update'");
		target.mtv_update = finder.castView(view, R.id.tv_set_update, "field 'mtv_update'");
		return unbinder;
	}

	/**
	 * This hook is overridable, so a subclass of this binder can supply an unbinder whose
	 * unbind(T) clears more fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends SetAct> implements Unbinder {
		/**
		 * This becomes null after the first unbind, and that null is what makes a second call
		 * fail.
		 */
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second call to unbind throws here instead of clearing a target that was already
			// released.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * This must null the same ten fields that bind sets, so a new field needs a line in both
		 * places.
		 */
		protected void unbind(T target) {
			target.miv_back = null;
			target.mtv_title = null;
			target.mrl_cache = null;
			target.mrl_update = null;
			target.mtv_cache = null;
			target.mcb_comment = null;
			target.mrl_score = null;
			target.mbt_logout = null;
			target.mtv_version = null;
			target.mtv_update = null;
		}
	}
}
