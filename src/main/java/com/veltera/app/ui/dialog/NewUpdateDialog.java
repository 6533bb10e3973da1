/*
 * Centered version-update prompt that parses update details from JSON in setContent, shows the
 * notes and keeps the download URL. For a forced update it hides every way to close the dialog
 * except the update button. Tapping update notifies the OnUpdateListener; update() then starts
 * DownloadService with the stored URL. The view fields are filled only by initView, so initView
 * and setListener must have run before setContent or any click.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.UpdateEntity;
import com.veltera.app.service.DownloadService;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

/**
 * 版本更新弹框
 */
public class NewUpdateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Taken from the parsed upgradeUrl; gates the update callback in onClick.
     */
    private String mUrl;
    private TextView mtv_content;
    private TextView mtv_update;
    private TextView mtv_cancel;
    private ImageView miv_close;

    private OnUpdateListener mListener;

    public NewUpdateDialog(Context context) {
        super(context);

    }

    @Override
    protected void initDialog() {
        // Eighty percent of the display width, and a tap outside does not cancel it.
        int width = (int) (AppApplication.getDisplayWidth() * 0.8);
        setWidth(width);
        setContentView(R.layout.view_dialog_update_new);
        setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        mtv_content = (TextView) mDialog.findViewById(R.id.tv_update_new_content);
        mtv_update = (TextView) mDialog.findViewById(R.id.tv_update_new_now);
        mtv_cancel = (TextView) mDialog.findViewById(R.id.tv_update_new_cancel);
        miv_close = (ImageView) mDialog.findViewById(R.id.iv_update_new_close);
    }

    @Override
    public void setListener() {
        mtv_update.setOnClickListener(this);
        mtv_cancel.setOnClickListener(this);
        miv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_update_new_close:
        case R.id.tv_update_new_cancel:
            dismissDialog();
            break;
        case R.id.tv_update_new_now:
            // The listener fires only when a URL was parsed, but the dialog closes on every update
            // tap.
            if (!TextUtils.isEmpty(mUrl) && mListener != null) {
                mListener.onUpdateClick();
            }
            dismissDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Any failure while parsing or updating views is printed and swallowed, which can leave mUrl
     * and the text only partly updated.
     */
    public void setContent(String content) {
        try {
            UpdateEntity entity = new UpdateEntity();
            entity.fromJson(content);

            mUrl = entity.upgradeUrl;
            mtv_content.setText(CommonUtils.StringFilter(entity.updateContent));

            // 强制更新，不显示取消按钮
            if (entity.isForceUpdate == 1) {
                mtv_cancel.setVisibility(View.GONE);
                miv_close.setVisibility(View.GONE);
                mtv_update.setBackgroundResource(R.drawable.selector_dialog_button_bottom_white);
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 屏蔽返回键
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the stored URL to DownloadService as the "url" extra, then removes the "update" entry
     * from AppApplication. onClick never calls this itself; a listener has to.
     */
    public void update() {
        Intent intent = new Intent(mContext, DownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrl);
        intent.putExtras(bundle);
        mContext.startService(intent);
        AppApplication.remove("update");
    }

    public void setUpdateListener(OnUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the caller to react to the update tap, typically by calling update().
     */
    public interface OnUpdateListener {
        public void onUpdateClick();
    }

}
