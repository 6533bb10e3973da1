/*
 * Binds the eight views of a find-list row holder to their layout ids, and clears them again on
 * unbind. bind looks up each required view in source through the Finder, casts it to the field's
 * type and stores it on the target. It then returns an InnerUnbinder that keeps the target.
 * Calling unbind on that object nulls the same eight fields and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class FindAdpter$ViewHolder$$ViewBinder<T extends FindAdpter.ViewHolder>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only holds the target, so creating it before the lookups has no effect on the
    // row if one of them fails.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is looked up by id and then cast to the field's declared type; the quoted field
    // name only appears in the error raised when the id is missing or the type does not match.
    view = finder.findRequiredView(source, R.id.ll_find_click, "field 'll_click'");
    target.ll_click = finder.castView(view, R.id.ll_find_click, "field 'll_click'");
    view = finder.findRequiredView(source, R.id.iv_find_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_find_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_find_red, "field 'iv_red'");
    target.iv_red = finder.castView(view, R.id.iv_find_red, "field 'iv_red'");
    view = finder.findRequiredView(source, R.id.tv_find_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_find_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_find_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_find_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_find_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_find_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_find_line1, "field 'tv_line1'");
    target.tv_line1 = finder.castView(view, R.id.tv_find_line1, "field 'tv_line1'");
    view = finder.findRequiredView(source, R.id.tv_find_line2, "field 'tv_line2'");
    target.tv_line2 = finder.castView(view, R.id.tv_find_line2, "field 'tv_line2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound holder until unbind; nulling target afterwards is what lets the
   * already-cleared check detect a repeat call.
   */
  protected static class InnerUnbinder<T extends FindAdpter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that nulls every field bind assigned, so the holder no longer references
     * the row's views.
     */
    protected void unbind(T target) {
      target.ll_click = null;
      target.iv_img = null;
      target.iv_red = null;
      target.tv_title = null;
      target.tv_type = null;
      target.tv_content = null;
      target.tv_line1 = null;
      target.tv_line2 = null;
    }
  }
}
