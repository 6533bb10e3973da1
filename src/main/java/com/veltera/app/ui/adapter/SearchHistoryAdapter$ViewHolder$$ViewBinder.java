/*
 * Looks up the eight views of a search history row by id and stores them in the fields of a
 * SearchHistoryAdapter.ViewHolder. It returns an InnerUnbinder for later cleanup. bind fills the
 * fields in the same order that unbind clears them. The unbinder keeps the target only until its
 * first unbind, after which another call throws. createUnbinder is the hook through which bind
 * obtains that unbinder.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SearchHistoryAdapter$ViewHolder$$ViewBinder<T extends SearchHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that the returned unbinder refers to the same target the lookups fill.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id, so all eight ids must exist in the row layout the
    // holder is built from.
    view = finder.findRequiredView(source, R.id.rl_history_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_history_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_search_history_img, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_search_history_img, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_search_history_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_search_history_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_search_history_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_search_history_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_search_history_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_search_history_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_search_history_rebate, "field 'tv_rebate'");
    target.tv_rebate = finder.castView(view, R.id.tv_search_history_rebate, "field 'tv_rebate'");
    view = finder.findRequiredView(source, R.id.tv_history_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_history_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.iv_search_history_coupon, "field 'iv_coupon'");
    target.iv_coupon = finder.castView(view, R.id.iv_search_history_coupon, "field 'iv_coupon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchHistoryAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise try to clear a holder already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same eight fields that bind set, leaving the holder without view references.
     */
    protected void unbind(T target) {
      target.rl_container = null;
      target.iv_image = null;
      target.tv_content = null;
      target.tv_date = null;
      target.tv_price = null;
      target.tv_rebate = null;
      target.tv_delete = null;
      target.iv_coupon = null;
    }
  }
}
