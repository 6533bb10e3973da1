/*
 * Binds LoginOverAct's four text views by resource id and returns an unbinder that nulls them
 * again. Each lookup fails if its id is missing from the source. The unbinder works only once: a
 * second unbind throws because its target reference has been cleared.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class LoginOverAct$$ViewBinder<T extends LoginOverAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups and returned only after all four succeed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_actionbar_back, "field 'mtv_back'");
    target.mtv_back = finder.castView(view, R.id.tv_actionbar_back, "field 'mtv_back'");
    view = finder.findRequiredView(source, R.id.tv_login_over_buy, "field 'mtv_buy'");
    target.mtv_buy = finder.castView(view, R.id.tv_login_over_buy, "field 'mtv_buy'");
    view = finder.findRequiredView(source, R.id.tv_login_over_login, "field 'mtv_login'");
    target.mtv_login = finder.castView(view, R.id.tv_login_over_login, "field 'mtv_login'");
    view = finder.findRequiredView(source, R.id.tv_login_over_register, "field 'mtv_register'");
    target.mtv_register = finder.castView(view, R.id.tv_login_over_register, "field 'mtv_register'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginOverAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first call, so repeated unbinding is refused.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind sets, so the two lists must be kept in step.
     */
    protected void unbind(T target) {
      target.mtv_back = null;
      target.mtv_buy = null;
      target.mtv_login = null;
      target.mtv_register = null;
    }
  }
}
