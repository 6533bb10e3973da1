/*
 * Binds and releases the two TextView fields of AutoFragment by resource id. bind looks up each
 * required view in the source and casts it into the target field. The returned unbinder clears
 * those fields once; a second unbind throws.
 */
package com.veltera.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class AutoFragment$$ViewBinder<T extends com.veltera.app.ui.view.AutoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required view that is missing from the source fails the bind, and the field name in the
    // message identifies which one.
    view = finder.findRequiredView(source, R.id.tv_auto_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_auto_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.tv_auto_auto, "field 'mtv_auto'");
    target.mtv_auto = finder.castView(view, R.id.tv_auto_auto, "field 'mtv_auto'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.view.AutoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any later call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mtv_promt = null;
      target.mtv_auto = null;
    }
  }
}
