/*
 * Binds the single title TextView of a CateAdpter.ViewHolder from its row view and returns an
 * unbinder that sets it back to null. The unbinder throws if it is used a second time.
 */
package com.veltera.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class CateAdpter$ViewHolder$$ViewBinder<T extends com.veltera.app.ui.adapter.CateAdpter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so a row layout without tv_cate_title makes bind fail, and 'mTitle'
    // is named in the error.
    view = finder.findRequiredView(source, R.id.tv_cate_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_cate_title, "field 'mTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.adapter.CateAdpter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared once the field is nulled, so a repeated call throws instead of
      // running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
    }
  }
}
