/*
 * Binds nine views of a RegisterAct by id and returns an unbinder that clears them again: the
 * header title and back text, the phone and invite inputs, the next button, the protocol link and
 * three image buttons. For each id, bind asks the Finder for a required view and casts it to the
 * field's declared type. A missing id or a mismatched type raises an error naming the field from
 * the description string, so the layout must contain all nine.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.ClearableEditText;

public class RegisterAct$$ViewBinder<T extends RegisterAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup; if a lookup throws, it is never returned and fields
    // already assigned stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_back, "field 'mtv_back'");
    target.mtv_back = finder.castView(view, R.id.tv_actionbar_back, "field 'mtv_back'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'met_phone'");
    target.met_phone = finder.castView(view, R.id.et_register_phone, "field 'met_phone'");
    view = finder.findRequiredView(source, R.id.et_register_invite, "field 'met_invite'");
    target.met_invite = finder.castView(view, R.id.et_register_invite, "field 'met_invite'");
    view = finder.findRequiredView(source, R.id.btn_register_next, "field 'mtv_next'");
    target.mtv_next = finder.castView(view, R.id.btn_register_next, "field 'mtv_next'");
    view = finder.findRequiredView(source, R.id.tv_register_protocol, "field 'mtv_protocol'");
    target.mtv_protocol = finder.castView(view, R.id.tv_register_protocol, "field 'mtv_protocol'");
    view = finder.findRequiredView(source, R.id.img_login_qq, "field 'miv_qq'");
    target.miv_qq = finder.castView(view, R.id.img_login_qq, "field 'miv_qq'");
    view = finder.findRequiredView(source, R.id.img_login_sina, "field 'miv_sina'");
    target.miv_sina = finder.castView(view, R.id.img_login_sina, "field 'miv_sina'");
    view = finder.findRequiredView(source, R.id.img_login_wechat, "field 'miv_wechat'");
    target.miv_wechat = finder.castView(view, R.id.img_login_wechat, "field 'miv_wechat'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to supply an InnerUnbinder that also clears their own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RegisterAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbind single-use: once target is null, any further call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same nine fields that bind assigned, so the activity no longer holds references
     * to the views.
     */
    protected void unbind(T target) {
      target.mtv_title = null;
      target.mtv_back = null;
      target.met_phone = null;
      target.met_invite = null;
      target.mtv_next = null;
      target.mtv_protocol = null;
      target.miv_qq = null;
      target.miv_sina = null;
      target.miv_wechat = null;
    }
  }
}
