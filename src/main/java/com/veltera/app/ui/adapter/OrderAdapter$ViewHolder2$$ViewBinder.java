package com.veltera.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class OrderAdapter$ViewHolder2$$ViewBinder<T extends OrderAdapter.ViewHolder2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from createUnbinder so a subclass binder can supply its own type.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_order_src, "field 'iv_image'");
    ((OrderAdapter.ViewHolder2) target).iv_image = (ImageView) finder.castView(view, R.id.iv_order_src, "field 'iv_image'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_date'");
    ((OrderAdapter.ViewHolder2) target).tv_date = (TextView) finder.castView(view, R.id.tv_order_date, "field 'tv_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_content, "field 'tv_content'");
    ((OrderAdapter.ViewHolder2) target).tv_content = (TextView) finder.castView(view, R.id.tv_order_content, "field 'tv_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_total, "field 'tv_total'");
    ((OrderAdapter.ViewHolder2) target).tv_total = (TextView) finder.castView(view, R.id.tv_order_total, "field 'tv_total'");
    view = (View) finder.findRequiredView(source, R.id.rl_order_main, "field 'rl_main'");
    ((OrderAdapter.ViewHolder2) target).rl_main = (RelativeLayout) finder.castView(view, R.id.rl_order_main, "field 'rl_main'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_delete, "field 'tv_delete'");
    ((OrderAdapter.ViewHolder2) target).tv_delete = (TextView) finder.castView(view, R.id.tv_order_delete, "field 'tv_delete'");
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
      // Unbinding is allowed once. A second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as used.
      target = null;
    }

    /**
     * Hook that subclasses extend. They must call super to clear the fields declared here.
     */
    protected void unbind(T target) {
      ((OrderAdapter.ViewHolder2) target).iv_image = null;
      ((OrderAdapter.ViewHolder2) target).tv_date = null;
      ((OrderAdapter.ViewHolder2) target).tv_content = null;
      ((OrderAdapter.ViewHolder2) target).tv_total = null;
      ((OrderAdapter.ViewHolder2) target).rl_main = null;
      ((OrderAdapter.ViewHolder2) target).tv_delete = null;
    }
  }
}
