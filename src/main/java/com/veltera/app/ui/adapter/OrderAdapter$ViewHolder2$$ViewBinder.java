/*
 * Binds the six views of the simpler order row onto an OrderAdapter.ViewHolder2 and returns an
 * Unbinder that nulls them again. The unbinder comes from createUnbinder, a protected hook that
 * the ViewHolder binder overrides so that its own unbinder, which extends this one, is what bind
 * returns.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class OrderAdapter$ViewHolder2$$ViewBinder<T extends OrderAdapter.ViewHolder2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so that a subclass overriding createUnbinder gets its own unbinder
    // returned from here.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.iv_order_src, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_order_src, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_order_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_order_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_order_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_order_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_order_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.rl_order_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_order_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.tv_order_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_order_delete, "field 'tv_delete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.ViewHolder2> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step; subclasses call this first, then clear their own fields.
     */
    protected void unbind(T target) {
      target.iv_image = null;
      target.tv_date = null;
      target.tv_content = null;
      target.tv_total = null;
      target.rl_main = null;
      target.tv_delete = null;
    }
  }
}
