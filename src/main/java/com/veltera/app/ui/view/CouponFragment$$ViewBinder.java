/*
 * Fills the seven view fields of a CouponFragment from its layout and returns an unbinder that
 * clears them again. bind resolves each id through the Finder, which fails with the quoted field
 * label if a view is missing, then casts the view to the field's type. The InnerUnbinder holds the
 * target until its single unbind call.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class CouponFragment$$ViewBinder<T extends com.veltera.app.ui.view.CouponFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup pair passes the same id twice; the string only labels the error raised for a
    // missing view or a failed cast.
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
    view = finder.findRequiredView(source, R.id.iv_content_message, "field 'miv_message'");
    target.miv_message = finder.castView(view, R.id.iv_content_message, "field 'miv_message'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_base_listview, "field 'mlistView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subtype, for example one that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.view.CouponFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the seven fields that bind set and leaves all other fragment state untouched.
     */
    protected void unbind(T target) {
      target.mSimpleDraweeView = null;
      target.mll_animation = null;
      target.mll_promt = null;
      target.mtv_promt = null;
      target.mll_refresh = null;
      target.miv_message = null;
      target.mlistView = null;
    }
  }
}
