/*
 * Shows a centered confirmation dialog with cancel and confirm buttons and an optional prompt
 * text. initDialog sizes the window and inflates the layout, then runs initView to look up the
 * three text views before setListener attaches clicks; setListener needs those views, so that
 * order must hold. Either button reports to the shared mOnButtonClick callback, when one is set,
 * and then dismisses the dialog.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;

/**
 * @Description:退出弹窗
 */
public class AppExitDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_content;
    private TextView mtv_cancel;
    private TextView mtv_sure;


    public AppExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {

        // Width is 90% of the display width, truncated; e.g. 1080 px gives 972 px.
        int width = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(width);
        setContentView(R.layout.view_dialog_exit);
        setGravity(Gravity.CENTER);
        // Only the two buttons close the dialog; a tap outside it does not.
        mDialog.setCanceledOnTouchOutside(false);

        initView();
        setListener();
    }

    @Override
    public void initView() {

        mtv_content = (TextView) mDialog.findViewById(R.id.tv_exit_promt);
        mtv_cancel = (TextView) mDialog.findViewById(R.id.tv_exit_cancel);
        mtv_sure = (TextView) mDialog.findViewById(R.id.tv_exit_sure);
    }

    @Override
    public void setListener() {

        mtv_cancel.setOnClickListener(this);
        mtv_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The callback runs before dismissDialog, so it sees the dialog still open.
        switch (v.getId()) {
            case R.id.tv_exit_cancel: {
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickCancel();
                }
                dismissDialog();
                break;
            }
            case R.id.tv_exit_sure: {
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickSure();
                }
                dismissDialog();
                break;
            }
        }
    }

    /**
     * @Description:设置提示内容
     */
    public void setContent(String content) {

        // Null or empty text leaves the layout's own prompt in place; this needs initView to have
        // filled mtv_content first.
        if (!TextUtils.isEmpty(content))
            mtv_content.setText(content);
    }
}
