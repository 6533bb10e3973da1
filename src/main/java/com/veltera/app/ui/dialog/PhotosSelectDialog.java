/*
 * Full-width bottom sheet with buttons to take a photo, pick one from the album or cancel. The
 * first two forward the choice to the OnPhotosSelectDialogConfirmListener, if one is set, and
 * every button closes the sheet.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.interf.OnPhotosSelectDialogConfirmListener;
import com.veltera.common.dialog.BaseDialog;

/**
 * 拍照/从相册获取对话框
 */
public class PhotosSelectDialog extends BaseDialog implements View.OnClickListener {

    public final static int TAKE_PICTURE = 1;
    public final static int TAKE_PHOTO_SELECT = 2;

    private Button mbt_take;
    private Button mbt_select;
    private Button mbt_cancel;

    private OnPhotosSelectDialogConfirmListener mListener;

    public PhotosSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        int width = AppApplication.getDisplayWidth();
        setWidth(width);
        setContentView(R.layout.view_dialog_photos);

        setGravity(Gravity.BOTTOM);
        setAnimation(R.style.Dialog_Anim_Up);

        // A tap outside closes the sheet without notifying the listener, the same as the cancel
        // button.
        mDialog.setCanceledOnTouchOutside(true);
        initView();
        setListener();
    }

    @Override
    public void initView() {
        mbt_take = (Button) mDialog.findViewById(R.id.bt_dialog_photos_take);
        mbt_select = (Button) mDialog.findViewById(R.id.bt_dialog_photos_select);
        mbt_cancel = (Button) mDialog.findViewById(R.id.bt_dialog_photos_cancel);

    }

    @Override
    public void setListener() {
        mbt_take.setOnClickListener(this);
        mbt_select.setOnClickListener(this);
        mbt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_dialog_photos_take://拍照
            // The listener is called before dismissal. With no listener set, the tap only closes
            // the sheet.
            if (mListener != null) {
                mListener.onTakePicture();
            }
            dismissDialog();

            break;
        case R.id.bt_dialog_photos_select://相册获取
            if (mListener != null) {
                mListener.onSelectPhoto();
            }
            dismissDialog();

            break;
        case R.id.bt_dialog_photos_cancel://取消
            dismissDialog();
            break;
        default:
            break;
        }
    }

    public void setOnPhotosSelectDialogConfirmListener(OnPhotosSelectDialogConfirmListener listener) {
        this.mListener = listener;
    }
}
