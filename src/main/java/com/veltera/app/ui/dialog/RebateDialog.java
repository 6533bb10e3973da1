/*
 * Shows a product rebate card in a centered dialog and reports the user's choice through the
 * inherited mOnButtonClick callback. initDialog sizes the window and wires the views. setView
 * fills them from a TaoKeyEntity while the dialog is showing. onClick routes the close icon, the
 * copy button and the jump button. The entity stored by setView is read back on the copy click, so
 * setView has to run on a showing dialog before that button is pressed.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.common.dialog.BaseDialog;
import com.squareup.picasso.Picasso;

public class RebateDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_rebate_content;
    private TextView mtv_reference_price;
    private TextView mtv_rebate_rebate;
    private Button mbtn_to_taobao;
    private Button mbtn_cancel;
    private ImageView miv_close;
    private ImageView miv_rebate_picture;
    private LinearLayout mll_copy_success;
    private ImageView miv_coupon;
    private TextView mtv_copy_success;

    /**
     * Entity last applied by setView. It is assigned only when the dialog was showing at that
     * call, and the copy-button branch of onClick reads it.
     */
    private TaoKeyEntity mEntity;

    public RebateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // Window width is 90% of the display width, truncated to int: a 1080-pixel display gives
        // 972.
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_rebate);
        setGravity(Gravity.CENTER);
        // Outside taps do not close the card. The close icon and the jump button each call
        // dismissDialog.
        mDialog.setCanceledOnTouchOutside(false);

        // initView must come first because setListener attaches listeners to the views it looks
        // up.
        initView();
        setListener();
    }

    @Override
    public void initView() {
        miv_rebate_picture = (ImageView) mDialog.findViewById(R.id.iv_dialog_rebate_picture);
        mtv_rebate_content = (TextView) mDialog.findViewById(R.id.tv_dialog_rebate_content);
        mtv_reference_price = (TextView) mDialog.findViewById(R.id.tv_dialog_rebate_reference_price);
        mtv_rebate_rebate = (TextView) mDialog.findViewById(R.id.tv_dialog_rebate_rebate);
        mbtn_to_taobao = (Button) mDialog.findViewById(R.id.btn_dialog_rebate_to_taobao);
        mbtn_cancel = (Button) mDialog.findViewById(R.id.btn_dialog_rebate_cancel);
        miv_close = (ImageView) mDialog.findViewById(R.id.iv_dialog_rebate_close);
        mll_copy_success = (LinearLayout) mDialog.findViewById(R.id.ll_copy_success);
        miv_coupon = (ImageView) mDialog.findViewById(R.id.iv_dialog_rebate_coupon);
        mtv_copy_success = (TextView) mDialog.findViewById(R.id.tv_copy_success);
    }

    @Override
    public void setListener() {
        mbtn_to_taobao.setOnClickListener(this);
        mbtn_cancel.setOnClickListener(this);
        miv_close.setOnClickListener(this);
    }

    /**
     * {@link View.OnClickListener}
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_rebate_close:
                // The close icon notifies onClickCancel before dismissDialog is called.
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickCancel();
                }
                dismissDialog();
                break;
            case R.id.btn_dialog_rebate_cancel:
                // The copy button hides itself and reveals the success row while the dialog stays
                // open. The next setView call restores the button and hides the row again.
                mll_copy_success.setVisibility(View.VISIBLE);
                mbtn_cancel.setVisibility(View.GONE);
                // onClickCopy fires only when a listener is set and the stored entity's
                // is_open_taobao is "1", compared ignoring case. Otherwise the click changes only
                // the visibility.
                if (mOnButtonClick != null && mEntity.is_open_taobao.equalsIgnoreCase("1")) {
                    mOnButtonClick.onClickCopy();
                }
                break;
            case R.id.btn_dialog_rebate_to_taobao:
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickSure();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void setButtonStatus() {
    }

    public void setView(TaoKeyEntity entity) {
        // These two visibility resets run on every call, even when the dialog is not showing and
        // the entity is then ignored.
        mbtn_cancel.setVisibility(View.VISIBLE);
        mll_copy_success.setVisibility(View.GONE);
        // Fields are filled only on a showing dialog whose picture view was found. Otherwise the
        // entity is dropped and mEntity keeps its earlier value.
        if (null != mDialog && mDialog.isShowing() && null != miv_rebate_picture) {
            mEntity = entity;
            // Picasso fits the image to the view and shows the default image while loading and on
            // failure. An empty URL leaves the previous picture in place.
            if (!TextUtils.isEmpty(entity.img)) {
                Picasso.with(mContext).load(entity.img)
                        .fit()
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .into(miv_rebate_picture);
            }

            // Each text field below is set only when its source value is non-empty, so an empty
            // value keeps the text shown before.
            if (null != mtv_rebate_content && !TextUtils.isEmpty(entity.item_title)) {
                mtv_rebate_content.setText(entity.item_title);
            }

            if (null != mtv_reference_price && !TextUtils.isEmpty(entity.price)) {
                // The price is inserted into the reference-price resource pattern through
                // String.format. The rebate line below does the same with fan_money.
                String str_price = String.format(AppApplication.string(R.string.str_reference_price), entity.price);
                mtv_reference_price.setText(str_price);
            }

            if (null != mtv_rebate_rebate && !TextUtils.isEmpty(entity.fan_money)) {
                String str_about = String.format(AppApplication.string(R.string.str_about_return), entity.fan_money);
                mtv_rebate_rebate.setText(str_about);
            }

            if (null != miv_coupon) {
                // The coupon icon follows the current entity: shown with a coupon, hidden without.
                miv_coupon.setVisibility(TextUtils.isEmpty(entity.coupon) ? View.GONE : View.VISIBLE);
            }

            if (null != mbtn_cancel && !TextUtils.isEmpty(entity.copys_bt_text)) {
                mbtn_cancel.setText(entity.copys_bt_text);
            }

            if (null != mtv_copy_success && !TextUtils.isEmpty(entity.copys_bt_after_text)) {
                mtv_copy_success.setText(entity.copys_bt_after_text);
            }

        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
