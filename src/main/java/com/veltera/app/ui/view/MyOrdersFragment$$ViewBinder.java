/*
 * Binds six required views of MyOrdersFragment by resource id and returns an unbinder that clears
 * the same six fields. bind finds each view in the source, casts it to the field's type and stores
 * it on the target. createUnbinder is a protected hook, so a subclass can return its own
 * InnerUnbinder. Unbinding works once: the target reference is dropped afterwards, and a second
 * unbind call throws.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.veltera.app.R;

public class MyOrdersFragment$$ViewBinder<T extends com.veltera.app.ui.view.MyOrdersFragment> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted text names the field in the error raised when this id is missing from the
        // source or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_order_missing, "field 'mtv_missing'");
        target.mtv_missing = finder.castView(view, R.id.tv_order_missing, "field 'mtv_missing'");
        view = finder.findRequiredView(source, R.id.pager_my_orders, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.pager_my_orders, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_my_orders, "field 'mTabStrip'");
        target.mTabStrip = finder.castView(view, R.id.tab_my_orders, "field 'mTabStrip'");
        view = finder.findRequiredView(source, R.id.ll_content_promt, "field 'mll_promt'");
        target.mll_promt = finder.castView(view, R.id.ll_content_promt, "field 'mll_promt'");
        view = finder.findRequiredView(source, R.id.rl_order_tracking, "field 'mrl_order_tracking'");
        target.mrl_order_tracking = finder.castView(view, R.id.rl_order_tracking, "field 'mrl_order_tracking'");
        view = finder.findRequiredView(source, R.id.tv_order_tracking_title, "field 'mtv_title'");
        target.mtv_title = finder.castView(view, R.id.tv_order_tracking_title, "field 'mtv_title'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the fragment only until unbind runs.
     */
    protected static class InnerUnbinder<T extends com.veltera.app.ui.view.MyOrdersFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // After the first unbind the target is null, so a repeated call fails here instead of
            // touching the fragment again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This must clear exactly the fields assigned in bind, or views outlive the binding.
         */
        protected void unbind(T target) {
            target.mtv_missing = null;
            target.mViewPager = null;
            target.mTabStrip = null;
            target.mll_promt = null;
            target.mrl_order_tracking = null;
            target.mtv_title = null;
        }
    }
}
