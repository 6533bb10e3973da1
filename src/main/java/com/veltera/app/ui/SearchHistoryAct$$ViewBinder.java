/*
 * Butter Knife binding for the search history screen: bind looks up the back button, title,
 * history list, empty-state text and clear button by id, casts each to its field's declared type
 * and assigns it on the activity. The returned unbinder keeps the activity until unbind, which
 * nulls those five fields and then its own reference.
 */
package com.veltera.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

// Generated code from Butter Knife. Do not modify!
public class SearchHistoryAct$$ViewBinder<T extends com.veltera.app.ui.SearchHistoryAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, naming the field in the message;
    // castView then converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.iv_actionbar_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.iv_actionbar_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_actionbar_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.lv_search_history_list, "field 'mlv_history'");
    target.mlv_history = finder.castView(view, R.id.lv_search_history_list, "field 'mlv_history'");
    view = finder.findRequiredView(source, R.id.tv_search_history_no_data, "field 'mtv_no_data'");
    target.mtv_no_data = finder.castView(view, R.id.tv_search_history_no_data, "field 'mtv_no_data'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_right, "field 'mtv_clear'");
    target.mtv_clear = finder.castView(view, R.id.tv_actionbar_right, "field 'mtv_clear'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.SearchHistoryAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because target was set to null by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.miv_back = null;
      target.mtv_title = null;
      target.mlv_history = null;
      target.mtv_no_data = null;
      target.mtv_clear = null;
    }
  }
}
