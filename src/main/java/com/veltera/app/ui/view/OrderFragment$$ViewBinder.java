/*
 * Binds six views from an OrderFragment layout to the fragment's fields and later clears them.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it in the target. It then returns an InnerUnbinder that holds the target. Calling unbind
 * nulls the same six fields and drops the target, so a second call throws.
 */
package com.veltera.app.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veltera.app.R;
import com.veltera.common.xlistview.XListView;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first through an overridable factory, so a subclass can return its
    // own InnerUnbinder; its unbind(T) must null every field assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view by id and then casts it to the field's declared type; the quoted
    // field description is only passed on to the Finder.
    view = finder.findRequiredView(source, R.id.lv_order_content, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_order_content, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
    target.mSimpleDraweeView = finder.castView(view, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
    view = finder.findRequiredView(source, R.id.ll_content_animation, "field 'mll_animation'");
    target.mll_animation = finder.castView(view, R.id.ll_content_animation, "field 'mll_animation'");
    view = finder.findRequiredView(source, R.id.ll_content_promt, "field 'mll_promt'");
    target.mll_promt = finder.castView(view, R.id.ll_content_promt, "field 'mll_promt'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes the call one-shot: a repeat fails here instead
      // of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mListView = null;
      target.mSimpleDraweeView = null;
      target.mll_animation = null;
      target.mll_promt = null;
      target.mtv_promt = null;
      target.mll_refresh = null;
    }
  }
}
