/*
 * Shows coupon goods in a RecyclerView, one listview_coupon_item row per CouponEntity in the list
 * passed to the constructor. The list is stored, not copied, and getItemCount reads its size on
 * each call. onBindViewHolder loads the image with Picasso, fills title, prices and coupon text,
 * and puts a source icon before the title. It also sets the price's first character to a fixed
 * size and attaches a click handler that passes the entity to the listener given through
 * setListener.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CouponEntity> mDatas;
    private LayoutInflater mInflater;
    private HomeContract.onItemClickListener mListener;
    /**
     * Loaded once and shared by all rows. Bounds are set to a 14dp square because
     * setCompoundDrawables draws a drawable with its own bounds rather than its intrinsic size.
     */
    private Drawable mTaobaoDrawable, mTmallDrawable;

    public HomeGoodsAdapter(Context context, ArrayList<CouponEntity> datas) {
        mContext = context;
        mDatas = datas;
        mTaobaoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_taobao);
        int size = CommonUtils.dip2px(14);
        mTaobaoDrawable.setBounds(0, 0, size, size);
        mTmallDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tmall);
        mTmallDrawable.setBounds(0, 0, size, size);
    }

    /**
     * The inflater is fetched from the system service on first use and cached.
     */
    private LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * The adapter has a single row type, so viewType is not consulted.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.listview_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final CouponEntity entity = mDatas.get(position);
            if (!TextUtils.isEmpty(entity.img)) {
                // The tag groups these loads under "key_super_tag", so Picasso can pause, resume
                // or cancel them together by that tag.
                Picasso.with(mContext).load(entity.img)
                        .fit()
                        .priority(Picasso.Priority.NORMAL)
                        .tag("key_super_tag")
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .centerInside()
                        .into(((ViewHolder) holder).mImage);
            } else {
                // Cancelling first stops an older request for this recycled view from replacing
                // the default image after it is set.
                Picasso.with(mContext).cancelRequest(((ViewHolder) holder).mImage);
                ((ViewHolder) holder).mImage.setImageResource(R.drawable.ic_default_image);
            }
            setText(((ViewHolder) holder).mTitle, entity.title.trim());
            ((ViewHolder) holder).mOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            setText(((ViewHolder) holder).mOriginal, entity.preprice);
            setText(((ViewHolder) holder).mReturn, entity.fprice);
            // mCoupon is set again directly further down, so there an empty or null uprice clears
            // it, unlike setText, which keeps old text.
            setText(((ViewHolder) holder).mCoupon, entity.uprice);
            // source is compared ignoring case, so "TMALL" gets the tmall icon. Any other value
            // clears the icon, so a recycled row does not keep the previous item's icon.
            if ("tmall".equalsIgnoreCase(entity.source)) {
                ((ViewHolder) holder).mTitle.setCompoundDrawables(mTmallDrawable, null, null, null);
            } else if ("taobao".equalsIgnoreCase(entity.source)) {
                ((ViewHolder) holder).mTitle.setCompoundDrawables(mTaobaoDrawable, null, null, null);
            } else {
                ((ViewHolder) holder).mTitle.setCompoundDrawables(null, null, null, null);
            }
            // The span covers index 0 to 1, so price needs at least one character; for "19.9" only
            // the "1" is drawn at 12dp.
            Spannable span = new SpannableString(entity.price);
            span.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(12)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ViewHolder) holder).mCurrent.setText(span);
            ((ViewHolder) holder).mCoupon.setText(entity.uprice);
            // mListener is read when the click happens, so a listener set after binding still
            // receives it. Exceptions thrown by the listener are logged and swallowed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mListener != null) {
                        try {
                            mListener.onItemClick(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 填充文本
     */
    protected void setText(TextView textView, String text) {
        setText(textView, text, false);
    }

    /**
     * 填充文本
     */
    protected void setText(TextView textView, String text, boolean needGone) {
        // Null or empty text leaves the previous content in place. needGone only ever hides the
        // view and never shows it again.
        if (TextUtils.isEmpty(text)) {
            if (needGone) {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setText(text);
        }
    }

    /**
     * Passing null makes row clicks do nothing.
     */
    public void setListener(HomeContract.onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * ButterKnife.bind fills the six fields from the row view during construction.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_coupon_image) ImageView mImage;
        @BindView(R.id.tv_coupon_title) TextView mTitle;
        @BindView(R.id.tv_coupon_original) TextView mOriginal;
        @BindView(R.id.tv_coupon_current) TextView mCurrent;
        @BindView(R.id.tv_coupon_return) TextView mReturn;
        @BindView(R.id.tv_my_coupon) TextView mCoupon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
