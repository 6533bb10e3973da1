/*
 * Fills every @BindView field of an InformationFragment from its inflated layout and clears those
 * fields again on request. bind looks each view up by resource id through the Finder, casts it to
 * the field's declared type and assigns it, then returns an InnerUnbinder holding the same
 * fragment. That unbinder's unbind nulls the same twenty-five fields and then drops its reference
 * to the fragment, so it can run only once. The binder writes the fragment's fields directly,
 * which is why the fragment declares them package-private.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

/**
 * Generic over InformationFragment and its subclasses, so one binder type can serve them; it keeps
 * no state of its own.
 */
public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and captures the target; it is returned only if
    // every lookup below succeeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused as scratch for each lookup result before it is cast.
    View view;
    // findRequiredView fails when the id is missing from source, using the quoted text to name the
    // field in the error; castView then converts the view to the field's type. Each following pair
    // repeats this for one field.
    view = finder.findRequiredView(source, R.id.rl_information_head, "field 'mrl_head'");
    target.mrl_head = finder.castView(view, R.id.rl_information_head, "field 'mrl_head'");
    view = finder.findRequiredView(source, R.id.rl_information_alipay, "field 'mrl_alipay'");
    target.mrl_alipay = finder.castView(view, R.id.rl_information_alipay, "field 'mrl_alipay'");
    view = finder.findRequiredView(source, R.id.rl_information_phone, "field 'mrl_phone'");
    target.mrl_phone = finder.castView(view, R.id.rl_information_phone, "field 'mrl_phone'");
    view = finder.findRequiredView(source, R.id.rl_information_nickname, "field 'mrl_nickname'");
    target.mrl_nickname = finder.castView(view, R.id.rl_information_nickname, "field 'mrl_nickname'");
    // mcv_head receives a CircleImageView, the only custom widget type among these fields.
    view = finder.findRequiredView(source, R.id.iv_information_head, "field 'mcv_head'");
    target.mcv_head = finder.castView(view, R.id.iv_information_head, "field 'mcv_head'");
    view = finder.findRequiredView(source, R.id.tv_information_nickname, "field 'mtv_nickname'");
    target.mtv_nickname = finder.castView(view, R.id.tv_information_nickname, "field 'mtv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_information_phone, "field 'mtv_phone'");
    target.mtv_phone = finder.castView(view, R.id.tv_information_phone, "field 'mtv_phone'");
    view = finder.findRequiredView(source, R.id.rl_information_realname, "field 'mrl_realname'");
    target.mrl_realname = finder.castView(view, R.id.rl_information_realname, "field 'mrl_realname'");
    view = finder.findRequiredView(source, R.id.tv_information_realname, "field 'mtv_realname'");
    target.mtv_realname = finder.castView(view, R.id.tv_information_realname, "field 'mtv_realname'");
    view = finder.findRequiredView(source, R.id.tv_information_alipay, "field 'mtv_alipay'");
    target.mtv_alipay = finder.castView(view, R.id.tv_information_alipay, "field 'mtv_alipay'");
    view = finder.findRequiredView(source, R.id.tv_information_qq, "field 'mtv_qq'");
    target.mtv_qq = finder.castView(view, R.id.tv_information_qq, "field 'mtv_qq'");
    view = finder.findRequiredView(source, R.id.rl_information_bind_qq, "field 'mrl_qq'");
    target.mrl_qq = finder.castView(view, R.id.rl_information_bind_qq, "field 'mrl_qq'");
    view = finder.findRequiredView(source, R.id.tv_information_sina, "field 'mtv_sina'");
    target.mtv_sina = finder.castView(view, R.id.tv_information_sina, "field 'mtv_sina'");
    view = finder.findRequiredView(source, R.id.rl_information_bind_sina, "field 'mrl_sina'");
    target.mrl_sina = finder.castView(view, R.id.rl_information_bind_sina, "field 'mrl_sina'");
    view = finder.findRequiredView(source, R.id.tv_information_wechat, "field 'mtv_wechat'");
    target.mtv_wechat = finder.castView(view, R.id.tv_information_wechat, "field 'mtv_wechat'");
    view = finder.findRequiredView(source, R.id.rl_information_bind_wechat, "field 'mrl_wechat'");
    target.mrl_wechat = finder.castView(view, R.id.rl_information_bind_wechat, "field 'mrl_wechat'");
    view = finder.findRequiredView(source, R.id.iv_information_msg3, "field 'miv_msg3'");
    target.miv_msg3 = finder.castView(view, R.id.iv_information_msg3, "field 'miv_msg3'");
    view = finder.findRequiredView(source, R.id.iv_information_msg4, "field 'miv_msg4'");
    target.miv_msg4 = finder.castView(view, R.id.iv_information_msg4, "field 'miv_msg4'");
    view = finder.findRequiredView(source, R.id.iv_information_msg5, "field 'miv_msg5'");
    target.miv_msg5 = finder.castView(view, R.id.iv_information_msg5, "field 'miv_msg5'");
    view = finder.findRequiredView(source, R.id.iv_information_msg6, "field 'miv_msg6'");
    target.miv_msg6 = finder.castView(view, R.id.iv_information_msg6, "field 'miv_msg6'");
    view = finder.findRequiredView(source, R.id.iv_information_msg7, "field 'miv_msg7'");
    target.miv_msg7 = finder.castView(view, R.id.iv_information_msg7, "field 'miv_msg7'");
    view = finder.findRequiredView(source, R.id.iv_information_msg8, "field 'miv_msg8'");
    target.miv_msg8 = finder.castView(view, R.id.iv_information_msg8, "field 'miv_msg8'");
    view = finder.findRequiredView(source, R.id.rl_information_invite, "field 'mrl_invite'");
    target.mrl_invite = finder.castView(view, R.id.rl_information_invite, "field 'mrl_invite'");
    view = finder.findRequiredView(source, R.id.tv_information_invite, "field 'mtv_invite'");
    target.mtv_invite = finder.castView(view, R.id.tv_information_invite, "field 'mtv_invite'");
    view = finder.findRequiredView(source, R.id.iv_information_msg9, "field 'miv_msg9'");
    target.miv_msg9 = finder.castView(view, R.id.iv_information_msg9, "field 'miv_msg9'");
    // The caller keeps this unbinder if it wants to clear the fields later.
    return unbinder;
  }

  /**
   * Kept protected and separate so a subclass binder can supply an unbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment until unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends InformationFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws rather than doing nothing, because the first call nulled
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the reference lets the fragment be collected even if this unbinder outlives it.
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned, so the fragment holds no views from a discarded
     * layout; subclasses with more fields can override it.
     */
    protected void unbind(T target) {
      target.mrl_head = null;
      target.mrl_alipay = null;
      target.mrl_phone = null;
      target.mrl_nickname = null;
      target.mcv_head = null;
      target.mtv_nickname = null;
      target.mtv_phone = null;
      target.mrl_realname = null;
      target.mtv_realname = null;
      target.mtv_alipay = null;
      target.mtv_qq = null;
      target.mrl_qq = null;
      target.mtv_sina = null;
      target.mrl_sina = null;
      target.mtv_wechat = null;
      target.mrl_wechat = null;
      target.miv_msg3 = null;
      target.miv_msg4 = null;
      target.miv_msg5 = null;
      target.miv_msg6 = null;
      target.miv_msg7 = null;
      target.miv_msg8 = null;
      target.mrl_invite = null;
      target.mtv_invite = null;
      target.miv_msg9 = null;
    }
  }
}
