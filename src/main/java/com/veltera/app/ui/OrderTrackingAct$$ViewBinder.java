/*
 * Binds the four header and tab views of an OrderTrackingAct to its fields by id, and returns an
 * unbinder that later nulls the same four fields. For each id, bind asks the Finder for a required
 * view in source and casts it to the field's type. A missing id or a wrong type fails with an
 * error that names the field, so the layout must hold all four.
 */
package com.veltera.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;

public class OrderTrackingAct$$ViewBinder<T extends OrderTrackingAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_actionbar_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.iv_actionbar_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tab_tracking_orders, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.tab_tracking_orders, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.vp_tracking_orders, "field 'mvp_content'");
    target.mvp_content = finder.castView(view, R.id.vp_tracking_orders, "field 'mvp_content'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderTrackingAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once: after the first call target is null, and a second call throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.miv_back = null;
      target.mtv_title = null;
      target.mTabStrip = null;
      target.mvp_content = null;
    }
  }
}
