/*
 * Butter Knife binding for the search screen: bind finds each required view by id in the source,
 * casts it to the field's declared type and stores it on the activity, then returns an unbinder
 * holding that activity. Calling unbind on that unbinder nulls the same five fields and drops its
 * activity reference, so a second unbind throws.
 */
package com.veltera.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

// Generated code from Butter Knife. Do not modify!
public class SearchAct$$ViewBinder<T extends com.veltera.app.ui.SearchAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a missing id fails here with the quoted field name in the
    // message, before any later field is assigned.
    view = finder.findRequiredView(source, R.id.tv_search_back, "field 'mtv_back'");
    target.mtv_back = finder.castView(view, R.id.tv_search_back, "field 'mtv_back'");
    view = finder.findRequiredView(source, R.id.et_search_search, "field 'met_search'");
    target.met_search = finder.castView(view, R.id.et_search_search, "field 'met_search'");
    view = finder.findRequiredView(source, R.id.btn_search_search, "field 'mbtn_search'");
    target.mbtn_search = finder.castView(view, R.id.btn_search_search, "field 'mbtn_search'");
    view = finder.findRequiredView(source, R.id.ps_search_tab, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.ps_search_tab, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.vp_search_content, "field 'mvp_content'");
    target.mvp_content = finder.castView(view, R.id.vp_search_content, "field 'mvp_content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltera.app.ui.SearchAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is set to null after the first unbind, so this check makes a repeated unbind fail
      // loudly instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mtv_back = null;
      target.met_search = null;
      target.mbtn_search = null;
      target.mTabStrip = null;
      target.mvp_content = null;
    }
  }
}
