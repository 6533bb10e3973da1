/*
 * Binds each view field of MyFragment by looking up its resource id in the source view and casting
 * it to the field's declared type, then returns an unbinder that sets the same fields back to
 * null. bind performs one find-then-cast pair per field and stores the result straight into the
 * fragment. The unbinder keeps a reference to the fragment only until its first unbind call, and a
 * second call throws.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

/**
 * T is bounded by MyFragment so bind and unbind can read and write its package-visible view fields
 * directly.
 */
public class MyFragment$$ViewBinder<T extends com.veltera.app.ui.view.MyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but the caller only receives it if every lookup
    // succeeds, because a failed lookup throws out of bind.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView resolves the id inside source, which is the root view passed to
    // ButterKnife.bind(this, view), and fails rather than returning null when the id is absent.
    // The quoted text names the field in that failure message. castView then casts to the field's
    // type, here CircleImageView.
    view = finder.findRequiredView(source, R.id.iv_my_head, "field 'cv_head'");
    target.cv_head = finder.castView(view, R.id.iv_my_head, "field 'cv_head'");
    view = finder.findRequiredView(source, R.id.tv_my_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_my_nickname, "field 'tv_nickname'");
    // The field is declared as ImageView in MyFragment, so castView casts this view to ImageView
    // whatever prefix the field name has.
    view = finder.findRequiredView(source, R.id.iv_my_setting, "field 'tv_setting'");
    target.tv_setting = finder.castView(view, R.id.iv_my_setting, "field 'tv_setting'");
    view = finder.findRequiredView(source, R.id.tv_my_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_my_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_my_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_my_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.rl_my_order, "field 'rl_order'");
    target.rl_order = finder.castView(view, R.id.rl_my_order, "field 'rl_order'");
    view = finder.findRequiredView(source, R.id.rl_my_order_all, "field 'mrl_order_all'");
    target.mrl_order_all = finder.castView(view, R.id.rl_my_order_all, "field 'mrl_order_all'");
    view = finder.findRequiredView(source, R.id.rl_my_order_soon_arrive, "field 'mrl_order_soon_arrive'");
    target.mrl_order_soon_arrive = finder.castView(view, R.id.rl_my_order_soon_arrive, "field 'mrl_order_soon_arrive'");
    view = finder.findRequiredView(source, R.id.rl_my_order_arrived, "field 'mrl_order_arrived'");
    target.mrl_order_arrived = finder.castView(view, R.id.rl_my_order_arrived, "field 'mrl_order_arrived'");
    view = finder.findRequiredView(source, R.id.rl_my_order_invalid, "field 'mrl_order_invalid'");
    target.mrl_order_invalid = finder.castView(view, R.id.rl_my_order_invalid, "field 'mrl_order_invalid'");
    view = finder.findRequiredView(source, R.id.rl_my_info, "field 'rl_info'");
    target.rl_info = finder.castView(view, R.id.rl_my_info, "field 'rl_info'");
    view = finder.findRequiredView(source, R.id.rl_my_expressive, "field 'rl_expressive'");
    target.rl_expressive = finder.castView(view, R.id.rl_my_expressive, "field 'rl_expressive'");
    view = finder.findRequiredView(source, R.id.rl_my_money_detail, "field 'rl_money_detail'");
    target.rl_money_detail = finder.castView(view, R.id.rl_my_money_detail, "field 'rl_money_detail'");
    view = finder.findRequiredView(source, R.id.rl_my_message, "field 'rl_message'");
    target.rl_message = finder.castView(view, R.id.rl_my_message, "field 'rl_message'");
    view = finder.findRequiredView(source, R.id.tv_my_message_point, "field 'tv_message_point'");
    target.tv_message_point = finder.castView(view, R.id.tv_my_message_point, "field 'tv_message_point'");
    view = finder.findRequiredView(source, R.id.rl_my_friends, "field 'rl_friends'");
    target.rl_friends = finder.castView(view, R.id.rl_my_friends, "field 'rl_friends'");
    view = finder.findRequiredView(source, R.id.rl_my_red, "field 'rl_red'");
    target.rl_red = finder.castView(view, R.id.rl_my_red, "field 'rl_red'");
    view = finder.findRequiredView(source, R.id.rl_my_question, "field 'rl_question'");
    target.rl_question = finder.castView(view, R.id.rl_my_question, "field 'rl_question'");
    view = finder.findRequiredView(source, R.id.iv_my_activity, "field 'iv_activity'");
    target.iv_activity = finder.castView(view, R.id.iv_my_activity, "field 'iv_activity'");
    view = finder.findRequiredView(source, R.id.tv_my_red_hint, "field 'mtv_red_hint'");
    target.mtv_red_hint = finder.castView(view, R.id.tv_my_red_hint, "field 'mtv_red_hint'");
    view = finder.findRequiredView(source, R.id.tv_my_friends_hint, "field 'mtv_friends_hint'");
    target.mtv_friends_hint = finder.castView(view, R.id.tv_my_friends_hint, "field 'mtv_friends_hint'");
    view = finder.findRequiredView(source, R.id.rl_my_phone_money, "field 'mrl_phone_money'");
    target.mrl_phone_money = finder.castView(view, R.id.rl_my_phone_money, "field 'mrl_phone_money'");
    view = finder.findRequiredView(source, R.id.tv_my_no_account_balance, "field 'mtv_no_account_balance'");
    target.mtv_no_account_balance = finder.castView(view, R.id.tv_my_no_account_balance, "field 'mtv_no_account_balance'");
    // Each of the 23 fields assigned above has a matching null assignment in InnerUnbinder.unbind.
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can return its own InnerUnbinder subclass with extra
   * clearing steps.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound fragment so unbind can clear its fields later; static, so it keeps no link to
   * the binder instance.
   */
  protected static class InnerUnbinder<T extends com.veltera.app.ui.view.MyFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this check makes the unbinder single-use
      // and turns a repeated call into an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the fragment be collected even while this unbinder object is
      // still reachable.
      target = null;
    }

    /**
     * Nulls exactly the fields set in bind, in the same order, so no view reference outlives the
     * binding.
     */
    protected void unbind(T target) {
      target.cv_head = null;
      target.tv_nickname = null;
      target.tv_setting = null;
      target.tv_money = null;
      target.tv_balance = null;
      target.rl_order = null;
      target.mrl_order_all = null;
      target.mrl_order_soon_arrive = null;
      target.mrl_order_arrived = null;
      target.mrl_order_invalid = null;
      target.rl_info = null;
      target.rl_expressive = null;
      target.rl_money_detail = null;
      target.rl_message = null;
      target.tv_message_point = null;
      target.rl_friends = null;
      target.rl_red = null;
      target.rl_question = null;
      target.iv_activity = null;
      target.mtv_red_hint = null;
      target.mtv_friends_hint = null;
      target.mrl_phone_money = null;
      target.mtv_no_account_balance = null;
    }
  }
}
