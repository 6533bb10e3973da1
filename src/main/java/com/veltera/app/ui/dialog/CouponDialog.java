/*
 * Shows a bottom sheet that slides up with a shop's coupon details and a confirm button.
 * initDialog inflates the layout and looks up all views. setInfo then fills them from a
 * GoodsEntity, skipping a view when it is missing or when its field is empty. The confirm button
 * calls the shared mOnButtonClick.onClickSure, if one is set, and then dismisses the dialog; a tap
 * outside also closes it.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

public class CouponDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_shop;
    private TextView mtv_expiry_date;
    private TextView mtv_price;
    private TextView mtv_info;
    private TextView mtv_rebate;
    private Button mbt_confirm;

    public CouponDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {

        // Full display width, with no side margin.
        int width = AppApplication.getDisplayWidth();
        setWidth(width);
        setContentView(R.layout.view_dialog_coupon);
        setGravity(Gravity.BOTTOM);
        setAnimation(R.style.Dialog_Anim_Up);
        mDialog.setCanceledOnTouchOutside(true);

        initView();
        setListener();
    }

    @Override
    public void initView() {

        mtv_shop = (TextView) mDialog.findViewById(R.id.tv_shop_dialog_coupon);
        mtv_expiry_date = (TextView) mDialog.findViewById(R.id.tv_expiry_date_dialog_coupon);
        mtv_price = (TextView) mDialog.findViewById(R.id.tv_price_dialog_coupon);
        mbt_confirm = (Button) mDialog.findViewById(R.id.bt_confirm_dialog_coupon);
        mtv_info = (TextView) mDialog.findViewById(R.id.tv_info_dialog_coupon);
        mtv_rebate = (TextView) mDialog.findViewById(R.id.tv_rebate_dialog_coupon);
    }

    @Override
    public void setListener() {
        mbt_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_confirm_dialog_coupon:
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickSure();
                }
                dismissDialog();
                break;
        }
    }

    //信息
    public void setInfo(GoodsEntity info) {

        // A null entity leaves every view as the layout set it; fields left empty keep any text
        // from an earlier call.
        if (info != null) {

            if (mtv_shop != null && !TextUtils.isEmpty(info.shop_name)) {
                mtv_shop.setText(info.shop_name);
            }
            if (mtv_expiry_date != null && !TextUtils.isEmpty(info.etime)) {
                // The expiry text is the raw etime string followed by a fixed suffix; the date is
                // not parsed.
                String time = info.etime + "前有效";
                mtv_expiry_date.setText(time);
            }
            //优惠卷金额
            if (mtv_price != null && !TextUtils.isEmpty(info.coupon)) {
                String price = info.coupon;
                String show = "¥" + price + "\n优惠券";
                Spannable spannable = new SpannableString(show);
                // The span covers only the amount, from index 1 after the currency sign to
                // price.length() + 1. For coupon "20" the text is "¥20\n优惠券", and indices 1 to 3
                // get 30 dp.
                spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(30)), 1, price.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mtv_price.setText(spannable);
            }
            //提示
            if (mtv_info != null) {
                String info_hint = AppApplication.sResource.getString(R.string.str_rebate_hint);
                // A coupon of "0" is treated like no coupon and gets the default hint.
                if (!TextUtils.isEmpty(info.coupon) && !info.coupon.equalsIgnoreCase("0")) {
                    String price = info.coupon;
                    price = "领券减" + price + "元";
                    info_hint = price + "\n" + AppApplication.sResource.getString(R.string.str_rebate_hint_have_coupon);
                    Spannable spannable = new SpannableString(info_hint);
                    // The first line gets 10 dp and the rest gets 11 dp, skipping the newline at
                    // index price.length(). For coupon "20" the prefix has 6 characters, so the
                    // spans cover 0 to 6 and 7 to the end.
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(10)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(11)), price.length() + 1, info_hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mtv_info.setText(spannable);
                } else {
                    Spannable spannable = new SpannableString(info_hint);
                    // Only the first 12 characters of the default hint get 13 dp, so the resource
                    // string must be at least that long.
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(13)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mtv_info.setText(spannable);
                }
            }

            //佣金
            if (mtv_rebate != null) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_rebate2);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set here
                // at half the minimum size; e.g. 40x40 becomes 20x20.
                int width = (int) (drawable.getMinimumWidth() * 0.5);
                int height = (int) (drawable.getMinimumHeight() * 0.5);
                drawable.setBounds(0, 0, width, height);
                int padding = CommonUtils.dip2px(5);
                mtv_rebate.setCompoundDrawablePadding(padding);
                mtv_rebate.setCompoundDrawables(drawable, null, null, null);

                if (!TextUtils.isEmpty(info.commission)) {
                    mtv_rebate.setText(info.commission);
                }
            }
        }
    }
}
