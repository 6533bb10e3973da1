/*
 * Shows a centered hint message with one confirm button that only dismisses the dialog and reports
 * nothing to a listener. initDialog sets 90% of the display width and looks up the views before
 * wiring the button. setView writes into the content view found there, so it needs initDialog to
 * have run first.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;

public class RebateHintDialog extends BaseDialog {

    private TextView mtv_hint_content;
    private Button mbtn_hint_confirm;

    public RebateHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_rebate_hint);
        setGravity(Gravity.CENTER);
        // Outside taps do not close it, so the confirm button is the dialog's own way out.
        mDialog.setCanceledOnTouchOutside(false);

        initView();
        setListener();
    }

    @Override
    public void initView() {
        mtv_hint_content = (TextView) mDialog.findViewById(R.id.tv_dialog_hint_content);
        mbtn_hint_confirm = (Button) mDialog.findViewById(R.id.btn_dialog_confirm);
    }

    @Override
    public void setListener() {
        mbtn_hint_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void setView(String text) {
        mtv_hint_content.setText(text);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
