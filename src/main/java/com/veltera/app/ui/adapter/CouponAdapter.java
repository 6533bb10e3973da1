/*
 * Renders coupon entries as list rows. Each row shows a product image, a title with a store icon,
 * a struck-through original price, a current price whose first character is smaller, and two
 * further price fields. getRealView builds each row using getItem, getLayoutInflater and mContext
 * from BaseListAdapter, and rows reuse a ViewHolder kept in their tag. The two store icons are
 * loaded and sized once in the constructor and shared by all rows.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.entity.CouponEntity;
import com.veltera.common.base.BaseListAdapter;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Description : 电子券界面listview adapter
 */

public class CouponAdapter extends BaseListAdapter<CouponEntity> {

    private Drawable mTmallDrawable;
    private Drawable mTaobaoDrawable;

    public CouponAdapter(Context context, ArrayList<CouponEntity> datas) {
        super(context, datas);

        // setBounds is needed because setCompoundDrawables draws a drawable at its own bounds.
        // Both icons become 14 dp squares.
        mTaobaoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_taobao);
        int width = CommonUtils.dip2px(14);
        mTaobaoDrawable.setBounds(0, 0, width, width);

        mTmallDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tmall);
        mTmallDrawable.setBounds(0, 0, width, width);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Inflating against parent with attachToRoot false keeps the layout params from the
            // XML without adding the row to the list.
            convertView = getLayoutInflater().inflate(R.layout.listview_coupon_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponEntity entity = getItem(position);

        Log.e("coupon_debug", entity.uprice + "@@@@");

        // With an empty or null URL no request is made, and the ImageView keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(entity.img)) {
            // All requests share the tag key_super_tag, so they can be paused or cancelled as a
            // group. fit waits for the view to be measured, and the default image shows both while
            // loading and on error.
            Picasso.with(mContext)
                    .load(entity.img)
                    .fit()
                    .priority(Picasso.Priority.NORMAL)
                    .tag("key_super_tag")
                    .placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image)
                    .centerInside()
                    .into(holder.mImage);
        }
        // title must not be null here, since trim is called on it.
        setText(holder.mTitle, entity.title.trim());

        // setFlags replaces all paint flags, which is why anti-aliasing is set again together with
        // the strike-through.
        holder.mOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setText(holder.mOriginal, entity.preprice);
        setText(holder.mReturn, entity.fprice);
        setText(holder.mCoupon, entity.uprice);

        // The source is compared ignoring case. Any other value clears the icon, so a reused row
        // does not keep a stale one.
        if ("tmall".equalsIgnoreCase(entity.source)) {
            holder.mTitle.setCompoundDrawables(mTmallDrawable, null, null, null);
        } else if ("taobao".equalsIgnoreCase(entity.source)) {
            holder.mTitle.setCompoundDrawables(mTaobaoDrawable, null, null, null);
        } else {
            holder.mTitle.setCompoundDrawables(null, null, null, null);
        }

        // Only the first character is shrunk to 12 dp; for "19.9", just the leading "1". price
        // must be at least one character long, or setSpan throws.
        Spannable span = new SpannableString(entity.price);
        span.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mCurrent.setText(span);

        holder.mCoupon.setText(entity.uprice);

        return convertView;
    }

    /**
     * Holds the six row views, which its constructor binds from the inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_coupon_image) ImageView mImage;
        @BindView(R.id.tv_coupon_title) TextView mTitle;
        @BindView(R.id.tv_coupon_original) TextView mOriginal;
        @BindView(R.id.tv_coupon_current) TextView mCurrent;
        @BindView(R.id.tv_coupon_return) TextView mReturn;
        @BindView(R.id.tv_my_coupon) TextView mCoupon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
