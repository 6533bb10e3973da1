package com.veltera.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;

/**
 * "Searching" dialog shown while the collected order page is uploaded; it cannot be cancelled.
 */
public class OrderTrackingDialog extends BaseDialog {

    private TextView mtv_title;
    private String mTitle;

    public OrderTrackingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.8);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_order_tracking);
        setGravity(Gravity.CENTER);
        mDialog.setCancelable(false);
        mtv_title = (TextView) mDialog.findViewById(R.id.tv_order_tracking_title);
    }

    @Override
    public void initView() {
        mtv_title.setText(mTitle);
    }

    @Override
    public void setListener() {

    }

    /**
     * Called before showDialog; the title is applied when the dialog is built.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isDialogShowing() {
        return isShowing();
    }
}
