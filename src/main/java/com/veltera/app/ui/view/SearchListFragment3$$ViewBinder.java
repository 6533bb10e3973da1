/*
 * Binds the seven view fields of SearchListFragment3 to views found in an inflated layout, and
 * returns an unbinder that clears them again. bind first creates the InnerUnbinder. It then looks
 * each id up through the Finder as a required view, casts it to the field's type and assigns it.
 * The unbinder holds the target until unbind is called, and that call nulls the same seven fields.
 * So bind must run before unbind, and unbind can succeed only once per bind.
 */
package com.veltera.app.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class SearchListFragment3$$ViewBinder<T extends com.veltera.app.ui.view.SearchListFragment3> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SearchListFragment3$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every id used below must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ll_content_animation, "field 'mll_animation'");
    target.mll_animation = finder.castView(view, R.id.ll_content_animation, "field 'mll_animation'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
    target.mSimpleDraweeView = finder.castView(view, R.id.iv_content_animation, "field 'mSimpleDraweeView'");
    view = finder.findRequiredView(source, R.id.lv_search_list, "field 'mlv_list'");
    target.mlv_list = finder.castView(view, R.id.lv_search_list, "field 'mlv_list'");
    view = finder.findRequiredView(source, R.id.ll_content_promt, "field 'mll_promt'");
    target.mll_promt = finder.castView(view, R.id.ll_content_promt, "field 'mll_promt'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.iv_content_message, "field 'miv_message'");
    target.miv_message = finder.castView(view, R.id.iv_content_message, "field 'miv_message'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass binder can override it to return its own InnerUnbinder subclass
   * that also clears extra fields.
   */
  protected SearchListFragment3$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new SearchListFragment3$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.view.SearchListFragment3> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call sets target to null after clearing the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned, releasing the view references held by the fragment.
     */
    protected void unbind(T target) {

      target.mll_animation = null;
      target.mSimpleDraweeView = null;
      target.mlv_list = null;
      target.mll_promt = null;
      target.mtv_promt = null;
      target.mll_refresh = null;
      target.miv_message = null;
    }
  }
}
