/*
 * Shows an app-update prompt: setContent parses a JSON string into UpdateEntity, fills the version
 * and notes text and keeps the download URL. The update button calls the registered
 * OnUpdateListener and closes the dialog, but only when a URL was parsed. Starting the download is
 * the separate call update(), which hands the URL to DownloadService. setContent and setListener
 * use the views found in initView, so they need initDialog to have run first.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.UpdateEntity;
import com.veltera.app.service.DownloadService;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

import org.json.JSONException;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    //版本
    private TextView mtv_version;
    //内容
    private TextView mtv_content;
    //更新
    private TextView mbt_update;
    //关闭
    private ImageView miv_close;
    //下载地址
    private String mUrl;
    private OnUpdateListener mListener;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // The dialog takes 80% of the display width, truncated to an int; for example, 1080 px
        // becomes 864 px.
        int width = (int) (AppApplication.getDisplayWidth() * 0.8);
        setWidth(width);
        setContentView(R.layout.view_dialog_update);
        setGravity(Gravity.CENTER);
        // An outside tap cannot close the dialog, so only the close icon or a successful update
        // click dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        initView();
        setListener();
    }

    @Override
    public void initView() {
        mtv_version = mDialog.findViewById(R.id.tv_update_version);
        mtv_content = mDialog.findViewById(R.id.tv_update_content);
        mbt_update = mDialog.findViewById(R.id.bt_update_update);
        miv_close = mDialog.findViewById(R.id.iv_update_close);
    }

    @Override
    public void setListener() {
        miv_close.setOnClickListener(this);
        mbt_update.setOnClickListener(this);
    }

    /**
     * If parsing throws JSONException, the trace is printed and mUrl and the texts keep their
     * earlier values, which may still be null.
     */
    public void setContent(String content) {
        try {
            UpdateEntity entity = new UpdateEntity();
            entity.fromJson(content);
            mUrl = entity.upgradeUrl;
            // The version label is the app_capital_v string followed by entity.version; for
            // example, a version of "2.1.0" is shown right after that prefix.
            String versionText = AppApplication.string(R.string.app_capital_v) + entity.version;
            mtv_version.setText(versionText);
            mtv_content.setText(CommonUtils.StringFilter(entity.updateContent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_update_close:
                dismissDialog();
                break;
            case R.id.bt_update_update:
                // With no URL parsed, a tap on the update button does nothing, and the dialog
                // stays open without notifying the listener.
                if (!TextUtils.isEmpty(mUrl)) {
                    if (mListener != null) {
                        mListener.onUpdateClick();
                    }
                    dismissDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断Dialog是否显示
     */
    public boolean isDialogShow() {
        return mDialog.isShowing();
    }

    /**
     * 升级
     */
    public void update() {
        // The download URL is passed to DownloadService as the "url" extra, read from whatever the
        // last setContent stored.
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

    public interface OnUpdateListener {
        /**
         * 点击更新
         */
        void onUpdateClick();
    }
}
