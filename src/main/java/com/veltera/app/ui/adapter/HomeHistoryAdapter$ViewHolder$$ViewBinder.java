/*
 * Copies the eight row views of a HomeHistoryAdapter.ViewHolder into its fields and clears them
 * again later. bind looks up each view by id in source, casts it to the field's type and stores it
 * on target. It returns an InnerUnbinder that keeps target until unbind nulls those same fields.
 * The unbinder can be used only once.
 */
package com.veltera.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class HomeHistoryAdapter$ViewHolder$$ViewBinder<T extends HomeHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first but handed back only after every field has been assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rl_history_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_history_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_search_history_img, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_search_history_img, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_search_history_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_search_history_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_search_history_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_search_history_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_search_history_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_search_history_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_search_history_rebate, "field 'tv_rebate'");
    target.tv_rebate = finder.castView(view, R.id.tv_search_history_rebate, "field 'tv_rebate'");
    view = finder.findRequiredView(source, R.id.tv_history_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_history_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.iv_search_history_coupon, "field 'iv_coupon'");
    target.iv_coupon = finder.castView(view, R.id.iv_search_history_coupon, "field 'iv_coupon'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeHistoryAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the eight fields set in bind, so the holder no longer keeps those views.
     */
    protected void unbind(T target) {
      target.rl_container = null;
      target.iv_image = null;
      target.tv_content = null;
      target.tv_date = null;
      target.tv_price = null;
      target.tv_rebate = null;
      target.tv_delete = null;
      target.iv_coupon = null;
    }
  }
}
