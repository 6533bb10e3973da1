/*
 * Shows a centered dialog holding a text, kept in mTaoKey, with cancel and paste buttons. setText
 * both stores the text and writes it to the content view, so it needs initView to have run. The
 * paste button copies the stored text to the clipboard and then tries to launch the app whose
 * package is named in the call. A click on either button ends by dismissing the dialog.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

/**
 * @Description:复制商品弹窗
 */
public class CopySuccessDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_content;
    private TextView mtv_cancel;
    private TextView mtv_paste;

    private String mTaoKey;


    public CopySuccessDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the text for the paste button, which copies this stored value rather than reading it
     * back from the view.
     */
    public void setText(String text) {
        mTaoKey = text;
        mtv_content.setText(mTaoKey);
    }

    @Override
    protected void initDialog() {

        int width = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(width);
        setContentView(R.layout.view_dialog_copy_success);
        setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);

        initView();
        setListener();
    }

    @Override
    public void initView() {

        mtv_content = (TextView) mDialog.findViewById(R.id.tv_copy_success_content);
        mtv_cancel = (TextView) mDialog.findViewById(R.id.tv_copy_success_cancel);
        mtv_paste = (TextView) mDialog.findViewById(R.id.tv_copy_success_paste);
    }

    @Override
    public void setListener() {

        mtv_cancel.setOnClickListener(this);
        mtv_paste.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only paste has a case here; cancel falls through to the shared dismiss below.
        switch (v.getId()) {
            case R.id.tv_copy_success_paste: {
                CommonUtils.setClipboardText(mTaoKey);
                if (CommonUtils.launchApp("com.tencent.mm")) {
                    Notification.showToastMsg(R.string.wechat_uninstalled);
                }
                break;
            }
        }
        dismissDialog();
    }

}
