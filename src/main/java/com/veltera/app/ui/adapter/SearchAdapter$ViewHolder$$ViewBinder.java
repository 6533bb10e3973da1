/*
 * Looks up each of the ten views of a search result row by id and stores them in the matching
 * fields of a SearchAdapter.ViewHolder. It then returns an InnerUnbinder that later clears those
 * same fields. bind and unbind work as a pair: bind fills the fields through the Finder, and the
 * single allowed unbind call nulls them and drops the target, so a second call fails.
 * createUnbinder is the hook through which bind obtains that unbinder.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built before any lookup, so it refers to the target from the start.
    // findRequiredView fails for a missing id, so a layout lacking any of these ids stops binding
    // before the return.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view by id and then casts it to the field's type. The quoted text names
    // the field in any error the Finder raises.
    view = finder.findRequiredView(source, R.id.iv_search_src, "field 'iv_src'");
    target.iv_src = finder.castView(view, R.id.iv_search_src, "field 'iv_src'");
    view = finder.findRequiredView(source, R.id.tv_search_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_search_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_search_shop, "field 'tv_shop'");
    target.tv_shop = finder.castView(view, R.id.tv_search_shop, "field 'tv_shop'");
    view = finder.findRequiredView(source, R.id.tv_search_sales, "field 'tv_sales'");
    target.tv_sales = finder.castView(view, R.id.tv_search_sales, "field 'tv_sales'");
    view = finder.findRequiredView(source, R.id.tv_search_coupon_price, "field 'tv_coupon_price'");
    target.tv_coupon_price = finder.castView(view, R.id.tv_search_coupon_price, "field 'tv_coupon_price'");
    view = finder.findRequiredView(source, R.id.tv_search_rebate, "field 'tv_rebate'");
    target.tv_rebate = finder.castView(view, R.id.tv_search_rebate, "field 'tv_rebate'");
    view = finder.findRequiredView(source, R.id.rl_post_price, "field 'rl_post_price'");
    target.rl_post_price = finder.castView(view, R.id.rl_post_price, "field 'rl_post_price'");
    view = finder.findRequiredView(source, R.id.rl_post_price_no, "field 'rl_post_price_no'");
    target.rl_post_price_no = finder.castView(view, R.id.rl_post_price_no, "field 'rl_post_price_no'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call is rejected instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the ten fields that bind set, so the holder keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.iv_src = null;
      target.tv_title = null;
      target.tv_shop = null;
      target.tv_sales = null;
      target.tv_coupon_price = null;
      target.tv_rebate = null;
      target.rl_post_price = null;
      target.rl_post_price_no = null;
      target.tv_price = null;
      target.tv_coupon = null;
    }
  }
}
