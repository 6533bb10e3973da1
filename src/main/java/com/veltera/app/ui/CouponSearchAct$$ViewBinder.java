/*
 * Butter Knife binder for CouponSearchAct. bind looks up five required views by id in source,
 * casts each into the matching activity field, and returns an unbinder holding the target. That
 * unbinder nulls the same five fields and allows this only once.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.ClearableEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CouponSearchAct$$ViewBinder<T extends CouponSearchAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent; the quoted field name appears in that error.
    view = finder.findRequiredView(source, R.id.et_coupon_search, "field 'met_search'");
    target.met_search = finder.castView(view, R.id.et_coupon_search, "field 'met_search'");
    view = finder.findRequiredView(source, R.id.tv_coupon_search, "field 'mtv_search'");
    target.mtv_search = finder.castView(view, R.id.tv_coupon_search, "field 'mtv_search'");
    view = finder.findRequiredView(source, R.id.tv_coupon_cancel, "field 'mtv_cancel'");
    target.mtv_cancel = finder.castView(view, R.id.tv_coupon_cancel, "field 'mtv_cancel'");
    view = finder.findRequiredView(source, R.id.iv_coupon_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_coupon_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tl_coupon_flowLayout, "field 'mfl_keyword'");
    target.mfl_keyword = finder.castView(view, R.id.tl_coupon_flowLayout, "field 'mfl_keyword'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CouponSearchAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a second call throws here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.met_search = null;
      target.mtv_search = null;
      target.mtv_cancel = null;
      target.iv_back = null;
      target.mfl_keyword = null;
    }
  }
}
