/*
 * Connects NewHomeFragment to the views of an inflated layout and later lets go of them. bind
 * looks up each view by its resource id in source, casts it to the type of the matching field, and
 * stores it on the target. It returns an InnerUnbinder that holds the target. That unbinder's
 * unbind() sets the same fields back to null and then drops its reference to the target. bind must
 * run before the fragment touches these fields, and unbind can succeed only once.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

/**
 * The bound type T may be NewHomeFragment or any subclass of it, so the same binding code serves
 * both.
 */
public class NewHomeFragment$$ViewBinder<T extends NewHomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every lookup below
    // succeeds; the first failing lookup throws out of bind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given field description when the id is absent from source,
    // and castView fails with the same description when the view's class does not fit the field
    // type. Each pair below follows this pattern for one field.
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
    view = finder.findRequiredView(source, R.id.ll_home_menu, "field 'mll_home_menu'");
    target.mll_home_menu = finder.castView(view, R.id.ll_home_menu, "field 'mll_home_menu'");
    view = finder.findRequiredView(source, R.id.ll_home_title, "field 'mll_home_title'");
    target.mll_home_title = finder.castView(view, R.id.ll_home_title, "field 'mll_home_title'");
    view = finder.findRequiredView(source, R.id.ll_home_rebate_guide, "field 'mll_rebate_guide'");
    target.mll_rebate_guide = finder.castView(view, R.id.ll_home_rebate_guide, "field 'mll_rebate_guide'");
    view = finder.findRequiredView(source, R.id.ll_home_zero_draw, "field 'mll_zero_draw'");
    target.mll_zero_draw = finder.castView(view, R.id.ll_home_zero_draw, "field 'mll_zero_draw'");
    view = finder.findRequiredView(source, R.id.ll_home_jd_rebate, "field 'mll_jd_rebate'");
    target.mll_jd_rebate = finder.castView(view, R.id.ll_home_jd_rebate, "field 'mll_jd_rebate'");
    view = finder.findRequiredView(source, R.id.ll_home_search_history, "field 'mll_search_history'");
    target.mll_search_history = finder.castView(view, R.id.ll_home_search_history, "field 'mll_search_history'");
    view = finder.findRequiredView(source, R.id.ll_home_invite_award, "field 'mll_invite_award'");
    target.mll_invite_award = finder.castView(view, R.id.ll_home_invite_award, "field 'mll_invite_award'");
    // The caller keeps this unbinder and calls unbind() when the views go away.
    return unbinder;
  }

  /**
   * Subclasses can override this factory to return their own InnerUnbinder subclass, for example
   * one that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment until unbind() is called; target being null is the marker that the
   * bindings have already been cleared.
   */
  protected static class InnerUnbinder<T extends NewHomeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() call hits this guard and throws, because target was set to null at the
      // end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference also stops this unbinder from keeping the fragment reachable.
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so a field added to bind also has to be added
     * here.
     */
    protected void unbind(T target) {
      target.mtv_cumulative_rebate = null;
      target.mtv_rebate = null;
      target.mtv_balance = null;
      target.met_search = null;
      target.met_search2 = null;
      target.mbt_checkRebate = null;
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
      target.mll_home_menu = null;
      target.mll_home_title = null;
      target.mll_rebate_guide = null;
      target.mll_zero_draw = null;
      target.mll_jd_rebate = null;
      target.mll_search_history = null;
      target.mll_invite_award = null;
    }
  }
}
