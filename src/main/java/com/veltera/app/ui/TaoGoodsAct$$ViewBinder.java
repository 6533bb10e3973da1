/*
 * Binds the views of TaoGoodsAct. bind() looks up each required view in source by its resource id,
 * casts it to the field's type, stores it on the target and returns an unbinder holding that
 * target. Calling unbind() on that unbinder nulls the same eleven fields and drops the target, so
 * the bindings can be cleared once, and a second call throws.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltera.app.R;

public class TaoGoodsAct$$ViewBinder<T extends com.veltera.app.ui.TaoGoodsAct> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        // The unbinder is created first; it only keeps the target, and the same target's fields
        // are filled below.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView throws, naming the quoted field, when the id is not found in source, so
        // a layout without any of these views stops binding here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.ll_webtao_container, "field 'mll_container'");
        // castView checks the view against the field's declared type and reports the same id and
        // field text on a mismatch.
        target.mll_container = finder.castView(view, R.id.ll_webtao_container, "field 'mll_container'");

        view = finder.findRequiredView(source, R.id.pb_webtao_progress, "field 'mpb_progress'");
        target.mpb_progress = finder.castView(view, R.id.pb_webtao_progress, "field 'mpb_progress'");

        view = finder.findRequiredView(source, R.id.tv_back_webview_tao, "field 'mtv_back'");
        target.mtv_back = finder.castView(view, R.id.tv_back_webview_tao, "field 'mtv_back'");

        view = finder.findRequiredView(source, R.id.tv_title_webview_tao, "field 'mtv_title'");
        target.mtv_title = finder.castView(view, R.id.tv_title_webview_tao, "field 'mtv_title'");

        view = finder.findRequiredView(source, R.id.iv_webview_refresh, "field 'miv_refresh'");
        target.miv_refresh = finder.castView(view, R.id.iv_webview_refresh, "field 'miv_refresh'");

        view = finder.findRequiredView(source, R.id.tv_exit_webview_tao, "field 'mtv_exit'");
        target.mtv_exit = finder.castView(view, R.id.tv_exit_webview_tao, "field 'mtv_exit'");

        view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
        target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");

        view = finder.findRequiredView(source, R.id.iv_webview_share, "field 'miv_share'");
        target.miv_share = finder.castView(view, R.id.iv_webview_share, "field 'miv_share'");

        view = finder.findRequiredView(source, R.id.iv_share_tips, "field 'miv_share_tips'");
        target.miv_share_tips = finder.castView(view, R.id.iv_share_tips, "field 'miv_share_tips'");

        view = finder.findRequiredView(source, R.id.tv_share_title, "field 'mtv_share_title'");
        target.mtv_share_title = finder.castView(view, R.id.tv_share_title, "field 'mtv_share_title'");

        view = finder.findRequiredView(source, R.id.ll_share_rebate_container, "field 'mll_rebate_container'");
        target.mll_rebate_container = finder.castView(view, R.id.ll_share_rebate_container, "field 'mll_rebate_container'");



        return unbinder;
    }

    /**
     * Overridable hook, so a subclass can return its own InnerUnbinder that clears further fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps the bound activity until unbind(); target becomes null afterwards, and that is how a
     * repeated call is detected.
     */
    protected static class InnerUnbinder<T extends com.veltera.app.ui.TaoGoodsAct> implements Unbinder
    {
        private T target;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // A second unbind() finds target already null and throws instead of touching the
            // fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears each field that bind() set, so the activity stops holding its views; this list
         * must stay in step with the one in bind().
         */
        protected void unbind(T target)
        {
            target.mll_container = null;
            target.mpb_progress = null;
            target.mtv_back = null;
            target.mtv_title = null;
            target.miv_refresh = null;
            target.mtv_exit = null;
            target.mll_refresh = null;
            target.miv_share = null;
            target.miv_share_tips = null;
            target.mtv_share_title = null;
            target.mll_rebate_container = null;

        }
    } 
 }
