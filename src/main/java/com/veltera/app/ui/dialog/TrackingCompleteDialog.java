/*
 * Shows a centered completion notice whose title and info lines are filled from a JSON string, or
 * from the raw text when parsing fails. The back key is swallowed and outside taps are ignored, so
 * the OK text is the dialog's own exit. It notifies onClickSure before dismissing. The views are
 * looked up in initDialog, so setText requires initDialog to have run.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;

import org.json.JSONObject;

public class TrackingCompleteDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_title;
    private TextView mtv_info;
    private TextView mtv_ok;

    public TrackingCompleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // Width is 80% of the display width, truncated: a 1080-pixel display gives 864.
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.8);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_tracking_complete);
        setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);

        mtv_title = (TextView) mDialog.findViewById(R.id.tv_tracking_complete_title);
        mtv_info = (TextView) mDialog.findViewById(R.id.tv_tracking_complete_info);
        mtv_ok = (TextView) mDialog.findViewById(R.id.tv_tracking_complete_ok);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes both the press and the release of Back, so the dialog
                // stays open. Other keys pass through.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        mtv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tracking_complete_ok:
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickSure();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void setText(String data) {
        try
        {
            JSONObject json=new JSONObject(data);
            // optString returns an empty string for a missing key, so an absent field is skipped
            // below. For example, {"successDesc":"Done"} shows the title "Done" and leaves the
            // info line as it was.
            String title=json.optString("successDesc");
            String info=json.optString("successDesc2");

            // Views are only made visible here, never hidden, so a blank field keeps the state
            // left by the layout or an earlier call.
            if (!TextUtils.isEmpty(title)) {
                mtv_title.setText(title);
                mtv_title.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(info)) {
                mtv_info.setText(info);
                mtv_info.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // 非 JSON 时直接把原文本作为标题显示
            if (null != mtv_title && !TextUtils.isEmpty(data)) {
                mtv_title.setText(data);
                mtv_title.setVisibility(View.VISIBLE);
            }
        }
    }

}
