/*
 * Binds the order row's views onto an OrderAdapter.ViewHolder and later clears them. bind first
 * hands off to the ViewHolder2 binder, which gets its unbinder from the overridden createUnbinder
 * and fills the fields declared in ViewHolder2. This class then fills the fields ViewHolder
 * declares itself, including those that hide same-named ViewHolder2 fields, so both copies point
 * at the same views. The returned InnerUnbinder reverses this, clearing the ViewHolder2 fields
 * before its own.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.veltera.app.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> extends OrderAdapter$ViewHolder2$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because super.bind obtains its unbinder from createUnbinder, which this class
    // overrides to build the subclass InnerUnbinder; without that override the cast would fail at
    // runtime.
    OrderAdapter$ViewHolder$$ViewBinder.InnerUnbinder unbinder = (OrderAdapter$ViewHolder$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);

    View view;
    // Here target is typed as ViewHolder, so names like target.iv_image resolve to ViewHolder's
    // own fields, not the hidden ViewHolder2 ones that super.bind already set. Each lookup passes
    // a description naming the field, used in the error findRequiredView raises when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_order_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.iv_order_src, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_order_src, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_order_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_order_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_order_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_order_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_order_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_order_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_order_rebate, "field 'tv_rebate'");
    target.tv_rebate = finder.castView(view, R.id.tv_order_rebate, "field 'tv_rebate'");
    view = finder.findRequiredView(source, R.id.tv_order_sharemoney, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_order_sharemoney, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_order_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.vw_order_line, "field 'vw_line'");
    // vw_line is a plain View, so no castView step is needed; the same holds for vw_blank below.
    target.vw_line = view;
    view = finder.findRequiredView(source, R.id.tv_order_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_order_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.vw_order_blank, "field 'vw_blank'");
    target.vw_blank = view;
    view = finder.findRequiredView(source, R.id.ll_order_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_order_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.rl_order_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_order_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.tv_order_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_order_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.tv_share_to_friends, "field 'tv_share_to_friends'");
    target.tv_share_to_friends = finder.castView(view, R.id.tv_share_to_friends, "field 'tv_share_to_friends'");
    view = finder.findRequiredView(source, R.id.tv_buy_again, "field 'tv_buy_again'");
    target.tv_buy_again = finder.castView(view, R.id.tv_buy_again, "field 'tv_buy_again'");
    return unbinder;
  }

  @Override
  protected OrderAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new OrderAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.ViewHolder> extends OrderAdapter$ViewHolder2$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs from the base class's final unbind(), which rejects a second call; the ViewHolder2
     * fields are cleared first, then the fields declared in ViewHolder.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.tv_number = null;
      target.iv_image = null;
      target.tv_content = null;
      target.tv_date = null;
      target.tv_total = null;
      target.tv_price = null;
      target.tv_rebate = null;
      target.tv_money = null;
      target.tv_status = null;
      target.vw_line = null;
      target.tv_share = null;
      target.vw_blank = null;
      target.ll_content = null;
      target.rl_main = null;
      target.tv_delete = null;
      target.tv_share_to_friends = null;
      target.tv_buy_again = null;
    }
  }
}
