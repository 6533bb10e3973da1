/*
 * Binds five views from the fragment's layout to its fields and clears them again. bind looks up
 * each required view by id in the source, casts it to the field's type and assigns it, then
 * returns an InnerUnbinder that holds the target. Calling unbind sets the same five fields to
 * null; a second call throws IllegalStateException.
 */
package com.veltera.app.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;

public class SuperCouponFragment$$ViewBinder<T extends SuperCouponFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from an overridable factory so subclasses can return their own
    // InnerUnbinder with more fields to clear.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description only goes into the error message raised when the id is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.ps_coupon_tab, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.ps_coupon_tab, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.tv_coupon_groom, "field 'mtv_groom'");
    target.mtv_groom = finder.castView(view, R.id.tv_coupon_groom, "field 'mtv_groom'");
    view = finder.findRequiredView(source, R.id.vp_coupon_content, "field 'mvp_content'");
    target.mvp_content = finder.castView(view, R.id.vp_coupon_content, "field 'mvp_content'");
    view = finder.findRequiredView(source, R.id.iv_coupon_more, "field 'mtv_more'");
    target.mtv_more = finder.castView(view, R.id.iv_coupon_more, "field 'mtv_more'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SuperCouponFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a repeat call fails instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the fragment be collected and makes the next unbind call hit
      // the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.mtv_title = null;
      target.mTabStrip = null;
      target.mtv_groom = null;
      target.mvp_content = null;
      target.mtv_more = null;
    }
  }
}
