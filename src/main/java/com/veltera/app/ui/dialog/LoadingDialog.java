/*
 * Centered loading spinner dialog, styled with Dialog_Loading, that closes itself as soon as its
 * window loses focus.
 */
package com.veltera.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.veltera.app.R;

/**
 * 加载弹框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.Dialog_Loading);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        // Content is set only when a window exists.
        if (getWindow() != null) {
            setContentView(R.layout.view_dialog_loading);
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example to another dialog or activity, dismisses the spinner, so
        // callers need not hide it in that case.
        if (!hasFocus) {
            this.dismiss();
        }
    }

}
