/*
 * Binds the content image and button image of the second find-row holder, and returns an unbinder
 * that nulls both again. bind stores each required view on the target after a cast. unbind on the
 * returned object clears the two fields once, and throws IllegalStateException if it is called
 * again.
 */
package com.veltera.app.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class FindAdpter$ViewHolder2$$ViewBinder<T extends FindAdpter.ViewHolder2>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_find_content, "field 'iv_content'");
    target.iv_content = finder.castView(view, R.id.iv_find_content, "field 'iv_content'");
    view = finder.findRequiredView(source, R.id.iv_find_button, "field 'iv_button'");
    target.iv_button = finder.castView(view, R.id.iv_find_button, "field 'iv_button'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FindAdpter.ViewHolder2> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first call, so any repeat call ends here and throws instead of
     * clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv_content = null;
      target.iv_button = null;
    }
  }
}
