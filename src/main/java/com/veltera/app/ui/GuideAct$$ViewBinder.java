/*
 * Finds the guide screen's pager, button and indicator in a given source, stores them in the
 * activity's fields, and returns an unbinder that later sets the same three fields back to null.
 */
package com.veltera.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.CircleIndicator;

public class GuideAct$$ViewBinder<T extends GuideAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field so that a missing or mistyped view is reported
    // against it.
    view = finder.findRequiredView(source, R.id.vp_guide_content, "field 'mvp_pager'");
    target.mvp_pager = finder.castView(view, R.id.vp_guide_content, "field 'mvp_pager'");
    view = finder.findRequiredView(source, R.id.tv_guide_button, "field 'mtv_button'");
    target.mtv_button = finder.castView(view, R.id.tv_guide_button, "field 'mtv_button'");
    view = finder.findRequiredView(source, R.id.cd_guide_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.cd_guide_indicator, "field 'mIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind, so the unbinder keeps no reference to the activity once it
   * has cleared the views.
   */
  protected static class InnerUnbinder<T extends GuideAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any second call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mvp_pager = null;
      target.mtv_button = null;
      target.mIndicator = null;
    }
  }
}
