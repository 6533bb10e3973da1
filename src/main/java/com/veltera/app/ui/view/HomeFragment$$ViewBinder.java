/*
 * Connects each of the eighteen view fields of a HomeFragment to a view from its layout. bind
 * looks up every view by resource id through the Finder, casts it to the field's type and assigns
 * it. It then returns an InnerUnbinder that later sets the same fields back to null. bind must run
 * before the fragment reads any of these fields, and the returned unbinder may be used only once.
 */
package com.veltera.app.ui.view;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.app.ui.widget.MyRecyclerView;

/**
 * The type bound guarantees that every field assigned below exists on target, so a field missing
 * from HomeFragment fails at compile time rather than at bind time.
 */
public class HomeFragment$$ViewBinder<T extends com.veltera.app.ui.view.HomeFragment> implements ViewBinder<T> {

@Override
public Unbinder bind(Finder finder, final T target, Object source) {
// The unbinder is created before any lookup and keeps the target reference that unbind later
// clears.
InnerUnbinder<T> unbinder = createUnbinder(target);
  View view;
  // Each field takes two steps. findRequiredView throws when source has no view with that id, and
  // castView throws when the view is not of the field's type. The quoted field name only labels
  // those errors.
  view = finder.findRequiredView(source, R.id.tv_home_cumulative_rebate, "field 'mtv_cumulative_rebate'");
  target.mtv_cumulative_rebate = finder.castView(view, R.id.tv_home_cumulative_rebate, "field 'mtv_cumulative_rebate'");
  view = finder.findRequiredView(source, R.id.tv_home_rebate, "field 'mtv_rebate'");
  target.mtv_rebate = finder.castView(view, R.id.tv_home_rebate, "field 'mtv_rebate'");
  view = finder.findRequiredView(source, R.id.tv_home_balance, "field 'mtv_balance'");
  target.mtv_balance = finder.castView(view, R.id.tv_home_balance, "field 'mtv_balance'");
  view = finder.findRequiredView(source, R.id.et_home_search, "field 'met_search'");
  target.met_search = finder.castView(view, R.id.et_home_search, "field 'met_search'");
  view = finder.findRequiredView(source, R.id.et_home_search2, "field 'met_search2'");
  target.met_search2 = finder.castView(view, R.id.et_home_search2, "field 'met_search2'");
  view = finder.findRequiredView(source, R.id.bt_home_check_rebate, "field 'mbt_checkRebate'");
  target.mbt_checkRebate = finder.castView(view, R.id.bt_home_check_rebate, "field 'mbt_checkRebate'");
  view = finder.findRequiredView(source, R.id.tv_home_msg, "field 'mtv_msg'");
  target.mtv_msg = finder.castView(view, R.id.tv_home_msg, "field 'mtv_msg'");
  view = finder.findRequiredView(source, R.id.tv_home_tutorial_details, "field 'mtv_tutorial_details'");
  target.mtv_tutorial_details = finder.castView(view, R.id.tv_home_tutorial_details, "field 'mtv_tutorial_details'");
  view = finder.findRequiredView(source, R.id.iv_home_picture, "field 'miv_picture'");
  target.miv_picture = finder.castView(view, R.id.iv_home_picture, "field 'miv_picture'");
  view = finder.findRequiredView(source, R.id.sv_img_content, "field 'msv_img_content'");
  target.msv_img_content = finder.castView(view, R.id.sv_img_content, "field 'msv_img_content'");
  view = finder.findRequiredView(source, R.id.lv_search_history, "field 'mListView'");
  target.mListView = finder.castView(view, R.id.lv_search_history, "field 'mListView'");
  view = finder.findRequiredView(source, R.id.ll_home_course, "field 'mll_course'");
  target.mll_course = finder.castView(view, R.id.ll_home_course, "field 'mll_course'");
  view = finder.findRequiredView(source, R.id.ll_home_scan, "field 'mll_scan'");
  target.mll_scan = finder.castView(view, R.id.ll_home_scan, "field 'mll_scan'");
  view = finder.findRequiredView(source, R.id.ll_home_sign, "field 'mll_sign'");
  target.mll_sign = finder.castView(view, R.id.ll_home_sign, "field 'mll_sign'");
  view = finder.findRequiredView(source, R.id.tv_home_sign, "field 'mtv_sign'");
  target.mtv_sign = finder.castView(view, R.id.tv_home_sign, "field 'mtv_sign'");
  view = finder.findRequiredView(source, R.id.iv_home_sign, "field 'miv_sign'");
  target.miv_sign = finder.castView(view, R.id.iv_home_sign, "field 'miv_sign'");
  view = finder.findRequiredView(source, R.id.al_home_bar, "field 'mal_bar'");
  target.mal_bar = finder.castView(view, R.id.al_home_bar, "field 'mal_bar'");
  view = finder.findRequiredView(source, R.id.tb_home_top, "field 'mtl_top'");
  target.mtl_top = finder.castView(view, R.id.tb_home_top, "field 'mtl_top'");
  // The caller must keep this unbinder, because it is the only object here that can clear the
  // fields again.
  return unbinder;
}

  /**
   * This is a protected hook, so a subclass of this binder can return its own InnerUnbinder
   * subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the fragment reference between bind and unbind. The field's null value marks bindings
   * that are already cleared.
   */
  protected static class InnerUnbinder<T extends com.veltera.app.ui.view.HomeFragment> implements Unbinder {
    private T target;

  protected InnerUnbinder(T target) {
    this.target = target;
  }

  @Override
  public final void unbind() {
    // A second call finds target already null and throws instead of clearing a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    unbind(target);
    // Nulling the reference only after the fields are cleared makes the guard above fire on any
    // later call and stops this object from holding on to the fragment.
    this.target = null;
  }

  /**
   * Clears exactly the eighteen fields that bind assigned. Adding a binding in bind without adding
   * it here would leave that view referenced after unbinding.
   */
  protected void unbind(T target) {
    target.mtv_cumulative_rebate = null;
    target.mtv_rebate = null;
    target.mtv_balance = null;
    target.met_search = null;
    target.met_search2 = null;
    target.mbt_checkRebate = null;
    target.mtv_msg = null;
    target.mtv_tutorial_details = null;
    target.miv_picture = null;
    target.msv_img_content = null;
    target.mListView = null;
    target.mll_course = null;
    target.mll_scan = null;
    target.mll_sign = null;
    target.mtv_sign = null;
    target.miv_sign = null;
    target.mal_bar = null;
    target.mtl_top = null;
  }
}
}
