/*
 * Binds seven view fields of SearchListFragment2 to views found in a layout source, and later
 * clears them. bind looks up each required id through the Finder, casts the view to the field's
 * type and assigns it. It then returns an InnerUnbinder that holds the target. Calling unbind on
 * that object sets the same seven fields back to null, and it can only be called once.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SearchListFragment2$$ViewBinder<T extends SearchListFragment2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, through a protected factory a subclass can
    // override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails for a missing id, and the quoted field name is the text its failure
    // message uses.
    view = finder.findRequiredView(source, R.id.ll_content_animation, "field 'mll_animation'");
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchListFragment2> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulls target after clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, so the fragment keeps no views after unbind; the
     * fragment's own callbacks test these fields for null before using them.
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
