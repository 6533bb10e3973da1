/*
 * Wraps an Android Dialog behind the DialogInterface methods and builds its content lazily.
 * showDialog does nothing while the dialog is visible. Otherwise it calls initDialog, initView and
 * setListener in that order, then applies the stored width and height and shows the window.
 * Gravity and animation are written to the window at once, while the size waits for show.
 */
package com.veltera.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.veltera.app.R;

/**
 * Wraps a Dialog. Subclasses build their content in initDialog, which runs on every showDialog
 * while the dialog is hidden, followed by initView and setListener.
 */
public abstract class BaseDialog implements DialogInterface {

    protected Context mContext;
    protected Dialog mDialog;
    /**
     * Set through setOnButtonClickChangeListenr for subclasses to call from their buttons; it
     * stays null until set.
     */
    protected OnButtonClickChangeListener mOnButtonClick;

    // Applied on show: a floating window theme resets the size when the content is set
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context) {
        // Uses the common transparent dialog style when no theme is given.
        this(context, R.style.Dialog_Common_Transparent);
    }

    public BaseDialog(Context context, int themeResId) {
        mContext = context;
        mDialog = new Dialog(context, themeResId);
    }

    protected abstract void initDialog();

    @Override
    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void setGravity(int gravity) {
        mDialog.getWindow().setGravity(gravity);
    }

    @Override
    public void setContentView(int layoutResID) {
        mDialog.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        mDialog.setContentView(view);
    }

    @Override
    public void setAnimation(int resId) {
        mDialog.getWindow().setWindowAnimations(resId);
    }

    @Override
    public void showDialog() {
        // Rebuilding only while hidden keeps the content of a visible dialog from being replaced
        // under the user.
        if (!mDialog.isShowing()) {
            initDialog();
            initView();
            setListener();
            mDialog.getWindow().setLayout(mWidth, mHeight);
            mDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismissing a dialog that is already hidden does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setOnButtonClickChangeListenr(OnButtonClickChangeListener listener) {
        mOnButtonClick = listener;
    }

    /**
     * 按钮点击回调
     */
    public interface OnButtonClickChangeListener {

        void onClickCancel();

        void onClickSure();

        void onClickCopy();
    }
}
