/*
 * Looks up each of LoginAct's fourteen view fields in a source by resource id, casts each view to
 * its field's type and stores it on the target, then returns an unbinder that clears the same
 * fields. bind creates the unbinder first but returns it only after every field is set, so if a
 * lookup fails the caller gets no unbinder. The unbinder keeps the target until unbind runs once.
 * The fields it nulls mirror those bind assigns, so a field added to one list must also be added
 * to the other.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.ClearableEditText;

public class LoginAct$$ViewBinder<T extends LoginAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built before any lookup and holds the target from this point on.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two calls: findRequiredView fails when the id is absent from the source,
    // and castView converts the view to the field's declared type. The quoted text names the field
    // in any error.
    view = finder.findRequiredView(source, R.id.tv_actionbar_back, "field 'mtv_back'");
    target.mtv_back = finder.castView(view, R.id.tv_actionbar_back, "field 'mtv_back'");
    view = finder.findRequiredView(source, R.id.btn_login_ok, "field 'mbt_login'");
    target.mbt_login = finder.castView(view, R.id.btn_login_ok, "field 'mbt_login'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'met_phone'");
    target.met_phone = finder.castView(view, R.id.et_login_phone, "field 'met_phone'");
    view = finder.findRequiredView(source, R.id.tv_register_verify, "field 'mtv_verify'");
    target.mtv_verify = finder.castView(view, R.id.tv_register_verify, "field 'mtv_verify'");
    view = finder.findRequiredView(source, R.id.et_login_verify, "field 'met_verify'");
    target.met_verify = finder.castView(view, R.id.et_login_verify, "field 'met_verify'");
    view = finder.findRequiredView(source, R.id.img_login_qq, "field 'miv_qq'");
    target.miv_qq = finder.castView(view, R.id.img_login_qq, "field 'miv_qq'");
    view = finder.findRequiredView(source, R.id.img_login_sina, "field 'miv_sina'");
    target.miv_sina = finder.castView(view, R.id.img_login_sina, "field 'miv_sina'");
    view = finder.findRequiredView(source, R.id.img_login_wechat, "field 'miv_wechat'");
    target.miv_wechat = finder.castView(view, R.id.img_login_wechat, "field 'miv_wechat'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_back_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.ll_login_other, "field 'mll_other'");
    target.mll_other = finder.castView(view, R.id.ll_login_other, "field 'mll_other'");
    view = finder.findRequiredView(source, R.id.ll_login_sysn, "field 'mll_sysn'");
    target.mll_sysn = finder.castView(view, R.id.ll_login_sysn, "field 'mll_sysn'");
    view = finder.findRequiredView(source, R.id.tv_login_protocol, "field 'mtv_protocol'");
    target.mtv_protocol = finder.castView(view, R.id.tv_login_protocol, "field 'mtv_protocol'");
    view = finder.findRequiredView(source, R.id.et_login_invite, "field 'met_invite'");
    target.met_invite = finder.castView(view, R.id.et_login_invite, "field 'met_invite'");
    // The view with id ll_login_invite is stored in mrl_invite, the container of the invite row.
    view = finder.findRequiredView(source, R.id.ll_login_invite, "field 'mrl_invite'");
    target.mrl_invite = finder.castView(view, R.id.ll_login_invite, "field 'mrl_invite'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target so its fields can be cleared later; a null target marks the bindings as
   * already gone.
   */
  protected static class InnerUnbinder<T extends LoginAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws rather than clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the target be collected and arms the check above.
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned, releasing the views they point to.
     */
    protected void unbind(T target) {
      target.mtv_back = null;
      target.mbt_login = null;
      target.met_phone = null;
      target.mtv_verify = null;
      target.met_verify = null;
      target.miv_qq = null;
      target.miv_sina = null;
      target.miv_wechat = null;
      target.mtv_title = null;
      target.mll_other = null;
      target.mll_sysn = null;
      target.mtv_protocol = null;
      target.met_invite = null;
      target.mrl_invite = null;
    }
  }
}
