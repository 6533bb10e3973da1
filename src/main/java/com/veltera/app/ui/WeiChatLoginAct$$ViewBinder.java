/*
 * Looks up the five views of a WeiChatLoginAct by id, assigns each to its field, and returns an
 * unbinder that later sets those same fields back to null. bind needs the layout already in place,
 * because every lookup is required and fails when its id is absent. The returned unbinder can be
 * used only once.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class WeiChatLoginAct$$ViewBinder<T extends com.veltera.app.ui.WeiChatLoginAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. It holds the target until unbind, and a subclass
    // can supply its own by overriding the protected createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds a view by id, failing with the quoted field name in the message when the id
    // is absent, then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_actionbar_back, "field 'mtv_back'");
    target.mtv_back = finder.castView(view, R.id.tv_actionbar_back, "field 'mtv_back'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.iv_weixin_login, "field 'miv_weixin_login'");
    target.miv_weixin_login = finder.castView(view, R.id.iv_weixin_login, "field 'miv_weixin_login'");
    view = finder.findRequiredView(source, R.id.tv_weixin_login, "field 'mtv_weixin_login'");
    target.mtv_weixin_login = finder.castView(view, R.id.tv_weixin_login, "field 'mtv_weixin_login'");
    view = finder.findRequiredView(source, R.id.tv_login_protocol, "field 'mtv_protocol'");
    target.mtv_protocol = finder.castView(view, R.id.tv_login_protocol, "field 'mtv_protocol'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.WeiChatLoginAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null right after unbinding, so a second call throws and bindings can
      // be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields bind assigned, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.mtv_back = null;
      target.mtv_title = null;
      target.miv_weixin_login = null;
      target.mtv_weixin_login = null;
      target.mtv_protocol = null;
    }
  }
}
