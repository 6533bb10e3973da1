/*
 * Binds the six views of a coupon row holder to their ids, and nulls them again on unbind. bind
 * finds each required view in source through the Finder, casts it to the field's type and stores
 * it on the target. It returns an InnerUnbinder that keeps the target. That unbinder's unbind
 * clears the six fields and drops the target, so calling it twice throws IllegalStateException.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class HomeGoodsAdapter$ViewHolder$$ViewBinder<T extends HomeGoodsAdapter.ViewHolder>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only text for the error raised when this id is absent from the row
    // or has the wrong view type.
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

  protected static class InnerUnbinder<T extends HomeGoodsAdapter.ViewHolder>
      implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so subclasses can change which fields unbind(T) clears, but cannot skip the
     * once-only check or the release of the target.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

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
