/*
 * Binds the information screen's action bar back button, title, left and right tab labels, tab
 * container and content pager into the activity's fields, and returns an unbinder that sets them
 * back to null. The activity relies on bind having run before it reads any of these fields.
 */
package com.veltera.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class InformationAct$$ViewBinder<T extends InformationAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup carries the field name so that a missing or mistyped view is reported
    // against the field it was meant to fill.
    view = finder.findRequiredView(source, R.id.iv_actionbar_theme_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.iv_actionbar_theme_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_theme_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_theme_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_theme_right, "field 'mtv_information_right'");
    target.mtv_information_right = finder.castView(view, R.id.tv_actionbar_theme_right, "field 'mtv_information_right'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_theme_left, "field 'mtv_information_left'");
    target.mtv_information_left = finder.castView(view, R.id.tv_actionbar_theme_left, "field 'mtv_information_left'");
    view = finder.findRequiredView(source, R.id.ll_actionbar_theme_tab, "field 'mll_tab'");
    target.mll_tab = finder.castView(view, R.id.ll_actionbar_theme_tab, "field 'mll_tab'");
    view = finder.findRequiredView(source, R.id.vp_infomation_content, "field 'mvp_content'");
    target.mvp_content = finder.castView(view, R.id.vp_infomation_content, "field 'mvp_content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target only between bind and unbind so it can clear exactly the fields that bind
   * assigned.
   */
  protected static class InnerUnbinder<T extends InformationAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the fields were already cleared, so repeating unbind fails instead of
      // running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.miv_back = null;
      target.mtv_title = null;
      target.mtv_information_right = null;
      target.mtv_information_left = null;
      target.mll_tab = null;
      target.mvp_content = null;
    }
  }
}
