/*
 * Fills the six view fields of a CouponAdapter.ViewHolder from a coupon row, the image first and
 * then the five TextViews. It returns an unbinder that sets the same six fields to null. Every
 * lookup is required, so the row layout must contain each listed id. unbind throws if it is called
 * after the bindings are already cleared.
 */
package com.veltera.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class CouponAdapter$ViewHolder$$ViewBinder<T extends com.veltera.app.ui.adapter.CouponAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups. A subclass can return its own unbinder by overriding
    // createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If an id is missing, findRequiredView fails, and the quoted field name shows which one.
    view = finder.findRequiredView(source, R.id.iv_coupon_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.iv_coupon_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.tv_coupon_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_coupon_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_coupon_original, "field 'mOriginal'");
    target.mOriginal = finder.castView(view, R.id.tv_coupon_original, "field 'mOriginal'");
    view = finder.findRequiredView(source, R.id.tv_coupon_current, "field 'mCurrent'");
    target.mCurrent = finder.castView(view, R.id.tv_coupon_current, "field 'mCurrent'");
    view = finder.findRequiredView(source, R.id.tv_coupon_return, "field 'mReturn'");
    target.mReturn = finder.castView(view, R.id.tv_coupon_return, "field 'mReturn'");
    view = finder.findRequiredView(source, R.id.tv_my_coupon, "field 'mCoupon'");
    target.mCoupon = finder.castView(view, R.id.tv_my_coupon, "field 'mCoupon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.adapter.CouponAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guards against a double unbind, because target is set to null right after the fields
      // are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all six fields that bind set, in the same order.
     */
    protected void unbind(T target) {
      target.mImage = null;
      target.mTitle = null;
      target.mOriginal = null;
      target.mCurrent = null;
      target.mReturn = null;
      target.mCoupon = null;
    }
  }
}
