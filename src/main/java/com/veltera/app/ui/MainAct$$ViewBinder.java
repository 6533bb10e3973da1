/*
 * Wires MainAct's three view fields from a layout and later clears them. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * then returns an unbinder holding the target, whose unbind nulls the same three fields.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.TabFragmentHost;

public class MainAct$$ViewBinder<T extends MainAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, final Object source) {
    // The unbinder is created before any lookup, but it is returned only if all three required
    // views are found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.tv_text_find_tips, "field 'mtv_find_tips'");
    target.mtv_find_tips = finder.castView(view, R.id.tv_text_find_tips, "field 'mtv_find_tips'");
    view = finder.findRequiredView(source, R.id.iv_img_find_tips, "field 'miv_find_tips'");
    target.miv_find_tips = finder.castView(view, R.id.iv_img_find_tips, "field 'miv_find_tips'");
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return an InnerUnbinder subclass that also clears
   * other fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeated call
      // fails here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTabHost = null;
      target.mtv_find_tips = null;
      target.miv_find_tips = null;
    }
  }
}
