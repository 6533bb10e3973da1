/*
 * Centered confirm dialog that asks before deleting history, reusing the exit-confirmation layout.
 * Cancel and confirm each notify the base class's mOnButtonClick callback, when it is set, and
 * then close the dialog.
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
 * 操作历史删除弹窗
 */
public class HistoryDeleteDialog extends BaseDialog implements View.OnClickListener {

    public HistoryDeleteDialog(Context context) {
        super(context);
    }

    private TextView mtv_content;
    private TextView mtv_cancel;
    private TextView mtv_sure;

    @Override
    protected void initDialog() {
        // Ninety percent of the display width. A tap outside does not close it, so the user has to
        // choose one of the buttons.
        int width = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(width);
        setContentView(R.layout.view_dialog_exit);
        setGravity(Gravity.CENTER);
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
        switch (v.getId()) {
        case R.id.tv_exit_cancel:
            // The callback runs before dismissal, so it still sees the dialog as shown.
            if (mOnButtonClick != null) {
                mOnButtonClick.onClickCancel();
            }
            dismissDialog();
            break;
        case R.id.tv_exit_sure:
            if (mOnButtonClick != null) {
                mOnButtonClick.onClickSure();
            }
            dismissDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Empty or null text is ignored, and so is any call before initView, so the layout's default
     * prompt stays.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content) && mtv_content != null) {
            mtv_content.setText(content);
        }
    }

}
