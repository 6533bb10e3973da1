/*
 * Dialog showing a server image code with a field for the typed answer. It does not talk to the
 * server itself: taps on the image and on the confirm button are passed to the
 * OnCodeClickListener. The picture changes only when setCodeImage is called.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.interf.OnCodeClickListener;
import com.veltera.common.dialog.BaseDialog;
import com.squareup.picasso.Picasso;

/**
 * Image code dialog: a tap on the image asks for a new one, confirm hands the typed code on.
 */
public class VerifyCodeDialog extends BaseDialog implements View.OnClickListener {

    private ImageView miv_code;
    private EditText met_code;
    private Button mbtn_sure;
    private OnCodeClickListener mListener;

    public VerifyCodeDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the user taps, because onClick calls the listener without a null check.
     */
    public void setClickListener(OnCodeClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void initDialog() {
        // The width is 90 percent of the display; for example, a 1080-pixel display gives 972.
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_verify_code);
        setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        miv_code = (ImageView) mDialog.findViewById(R.id.iv_dialog_verify_code);
        met_code = (EditText) mDialog.findViewById(R.id.et_dialog_verify_code);
        mbtn_sure = (Button) mDialog.findViewById(R.id.btn_dialog_verify_sure);
    }

    @Override
    public void setListener() {
        miv_code.setOnClickListener(this);
        mbtn_sure.setOnClickListener(this);
    }

    /**
     * Called after showDialog; null (refresh failed) shows the placeholder.
     */
    public void setCodeImage(String image) {
        if (TextUtils.isEmpty(image)) {
            miv_code.setImageResource(R.drawable.ic_default_image);
        } else {
            // Picasso shows the placeholder until the image at this address has loaded.
            Picasso.with(mContext).load(image).placeholder(R.drawable.ic_default_image).into(miv_code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_verify_code:
                // Only asks for a new image; the old one stays until setCodeImage runs.
                mListener.onRefreshImage();
                break;
            case R.id.btn_dialog_verify_sure:
                // The caller dismisses the dialog once it has resent.
                mListener.onSure(met_code.getText().toString());
                break;
            default:
                break;
        }
    }
}
