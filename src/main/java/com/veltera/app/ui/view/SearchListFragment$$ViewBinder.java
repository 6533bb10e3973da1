/*
 * Binds the seven view fields of SearchListFragment from a layout and clears them again
 * afterwards. bind looks up each id with findRequiredView, casts the view to the field's type and
 * assigns it, then returns an InnerUnbinder that holds the same target so a later unbind can null
 * those fields.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SearchListFragment$$ViewBinder<T extends SearchListFragment>
implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, but it is only returned after all seven
        // fields have been assigned.
        SearchListFragment$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // The quoted field name is passed with each lookup so that an error for a missing or
        // mistyped view names the field involved.
        View view = finder.findRequiredView(source, R.id.ll_content_animation, "field 'mll_animation'");
        target.mll_animation = finder.castView(view, R.id.ll_content_animation, "field 'mll_animation'");
        view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
        target.mSimpleDraweeView = finder.castView(view, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
        view = finder.findRequiredView(source, R.id.lv_search_list, "field 'mlv_list'");
        target.mlv_list = finder.castView(view, R.id.lv_search_list, "field 'mlv_list'");
        view = finder.findRequiredView(source, R.id.ll_content_promt, "field 'mll_promt'");
        target.mll_promt = finder.castView(view, R.id.ll_content_promt, "field 'mll_promt'");
        view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
        target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
        view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
        target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
        view = finder.findRequiredView(source, R.id.iv_content_message, "field 'miv_message'");
        target.miv_message = finder.castView(view, R.id.iv_content_message, "field 'miv_message'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return their own unbinder, for example one whose unbind(T)
     * also clears extra fields.
     */
    protected SearchListFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new SearchListFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SearchListFragment>
    implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the one-time guard cannot be skipped: a second call finds target null and
         * throws instead of touching the fragment again.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.unbind(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the seven fields that bind assigned, so the fragment keeps no views once
         * unbinding is done.
         */
        protected void unbind(T target) {
            target.mll_animation = null;
            target.mSimpleDraweeView = null;
            target.mlv_list = null;
            target.mll_promt = null;
            target.mtv_promt = null;
            target.mll_refresh = null;
            target.miv_message = null;
        }
    }

}
