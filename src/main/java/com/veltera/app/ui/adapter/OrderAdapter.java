/*
 * Feeds a list of OrderEntity items into list rows of two layouts, chosen per item by its is_trace
 * value. getItemViewType parses that value. getRealView inflates or reuses a row of the matching
 * layout with its ButterKnife-bound holder, then fills it from the entity: texts, colors parsed
 * from entity strings, share or repurchase controls, a Picasso image, and click and swipe
 * callbacks. Those callbacks forward the row position to the listeners set through the three
 * setters, each skipped while unset. The share text instead goes to the constructor's click
 * listener, which reads the position from the view's tag.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.entity.OrderEntity;
import com.veltera.common.base.BaseListAdapter;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.xlistview.SwipeListLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 记录适配器
 */
public class OrderAdapter extends BaseListAdapter<OrderEntity> {

    //删除监听
    private OnDeleteItemListener mListener;
    //点击监听
    private OnItemClickListener mItemClickListener;
    //滑动监听
    private OnScollListener mScollListener;
    //item中的点击监听
    private final View.OnClickListener mOnClickListener;
    //分享图标
    private Drawable mShareDrawable;

    /**
     * The share icon is loaded and sized once and shared by every row's share text. Its bounds are
     * 30% of its minimum size, truncated: a 60 by 48 px icon gets bounds of 18 by 14 px. setBounds
     * is needed because setShareDrawable uses setCompoundDrawables, which draws with the bounds
     * already set.
     */
    public OrderAdapter(Context context, ArrayList<OrderEntity> datas, View.OnClickListener onClickListener) {
        super(context, datas);
        mOnClickListener = onClickListener;

        mShareDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_share);
        int w = (int) (mShareDrawable.getMinimumWidth() * 0.3);
        int h = (int) (mShareDrawable.getMinimumHeight() * 0.3);
        mShareDrawable.setBounds(0, 0, w, h);
    }

    @Override
    public void setData(ArrayList<OrderEntity> datas) {
        this.mDatas = datas;
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        ViewHolder2 vh2 = null;

        // TYPE selects between the two layouts as 0 or 1, the two types getViewTypeCount reports.
        final int TYPE = getItemViewType(position);

        if (convertView == null) {
            switch (TYPE) {
                case 0:
                    convertView = getLayoutInflater().inflate(R.layout.listview_order_item, parent, false);
                    vh = new ViewHolder(convertView);
                    convertView.setTag(vh);
                    break;
                case 1:
                    convertView = getLayoutInflater().inflate(R.layout.listview_order_item2, parent, false);
                    vh2 = new ViewHolder2(convertView);
                    convertView.setTag(vh2);
                    break;
            }
        } else {
            switch (TYPE) {
                case 0:
                    vh = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    vh2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        final OrderEntity entity = mDatas.get(position);
        switch (TYPE) {
            case 0:
                setText(vh.tv_total, entity.item_num);
                setText(vh.tv_number, entity.trade_id);
                setText(vh.tv_content, entity.order_title);
                setText(vh.tv_date, entity.order_time);

                setText(vh.tv_rebate, entity.rebate);
                setText(vh.tv_status, entity.info);
                setText(vh.tv_money, entity.share_return_info, true);

                // An empty price hides the price view; a price shows it again.
                if (TextUtils.isEmpty(entity.price)) {
                    vh.tv_price.setVisibility(View.GONE);
                } else {
                    setText(vh.tv_price, entity.price);
                    vh.tv_price.setVisibility(View.VISIBLE);
                }

                // Status "1" (any case) hides the rebate and shows the status as white text on an
                // orange filled shape. Any other non-empty status shows the rebate and draws
                // status and rebate text in entity.color over a white shape outlined in that
                // color; a color Color.parseColor rejects skips the rest of that try block. An
                // empty status changes none of these views.
                if (!TextUtils.isEmpty(entity.status)) {
                    if (entity.status.equalsIgnoreCase("1")) {
                        vh.tv_rebate.setVisibility(View.GONE);
                        vh.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        // mutate() gives this row its own drawable state, so setting its color
                        // does not change the same shape resource used by other rows.
                        GradientDrawable drawable_normal = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_rebate_bg_normal).mutate();
                        drawable_normal.setColor(ContextCompat.getColor(mContext, R.color.orange_button_pressed));
                        drawable_normal.setStroke(CommonUtils.dip2px(1), ContextCompat.getColor(mContext, R.color.orange_button_pressed));
                        vh.tv_status.setBackground(drawable_normal);
                    } else {
                        vh.tv_rebate.setVisibility(View.VISIBLE);
                        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_rebate_bg_normal).mutate();
                        drawable.setColor(ContextCompat.getColor(mContext, R.color.white));
                        try {
                            drawable.setStroke(CommonUtils.dip2px(1), Color.parseColor(entity.color));

                            //设置文字颜色
                            vh.tv_rebate.setTextColor(Color.parseColor(entity.color));
                            vh.tv_status.setTextColor(Color.parseColor(entity.color));

                            vh.tv_status.setBackground(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // share_color sets the money text color; an empty or unparseable value falls back
                // to orange_light, so every path sets a color and a recycled row keeps no earlier
                // one.
                try {
                    if (!TextUtils.isEmpty(entity.share_color)) {
                        vh.tv_money.setTextColor(Color.parseColor(entity.share_color));
                    } else {
                        vh.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.orange_light));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    vh.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.orange_light));
                }

                //分享提示
                if (TextUtils.isEmpty(entity.share_title)) { //没有分享
                    vh.vw_line.setVisibility(View.GONE);
                    vh.tv_share.setVisibility(View.GONE);
                    vh.vw_blank.setVisibility(View.GONE);
                    vh.tv_share_to_friends.setVisibility(View.VISIBLE);
                    vh.tv_buy_again.setVisibility(View.VISIBLE);

                    GradientDrawable drawable_normal = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_rebate_bg_normal).mutate();
                    try {
                        drawable_normal.setColor(Color.parseColor(entity.color));
                        drawable_normal.setStroke(CommonUtils.dip2px(1), Color.parseColor(entity.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    vh.tv_share_to_friends.setVisibility(View.GONE);
                    vh.tv_buy_again.setVisibility(View.GONE);

                    vh.vw_line.setVisibility(View.VISIBLE);
                    vh.tv_share.setVisibility(View.VISIBLE);
                    vh.vw_blank.setVisibility(View.VISIBLE);
                    setText(vh.tv_share, entity.share_title);

                    GradientDrawable drawable_share = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_rebate_bg_share).mutate();
                    try {
                        drawable_share.setColor(Color.parseColor(entity.color));
                        drawable_share.setStroke(CommonUtils.dip2px(1), Color.parseColor(entity.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setShareDrawable(vh.tv_share);

                    // The position is stored in the tag because mOnClickListener is one listener
                    // shared by all rows and can tell them apart only through the clicked view.
                    vh.tv_share.setTag(position);
                    vh.tv_share.setOnClickListener(mOnClickListener);
                }

                String image_path = entity.src;
                // An empty src cancels any Picasso load still targeting this reused ImageView, so
                // an image requested for an earlier row cannot replace the default image set here.
                // The "key_order_tag" tag groups all these requests for Picasso's tag-based
                // operations.
                if (!TextUtils.isEmpty(image_path)) {
                    Picasso.with(mContext)
                            .load(entity.src)
                            .fit()
                            .priority(Picasso.Priority.HIGH)
                            .tag("key_order_tag")
                            .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).centerInside()
                            .into(vh.iv_image);
                } else {
                    Picasso.with(mContext).cancelRequest(vh.iv_image);
                    vh.iv_image.setImageResource(R.drawable.ic_default_image);
                }

                // The swipe layout is reset on every bind because the same row view is reused for
                // other positions.
                vh.ll_content.setOpen(false);
                // Each callback reports the position captured at bind time; a null listener turns
                // the event into a no-op.
                vh.ll_content.setOnScollListener(new SwipeListLayout.OnScollListener() {
                    @Override
                    public void onScoll() {
                        if (mScollListener != null) mScollListener.onScoll(position);
                    }
                });

                vh.rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) mItemClickListener.onClickItem(position);
                    }
                });

                vh.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onDelete(position);
                    }
                });
                break;

            case 1:
                // The second layout shows only the image, date, title and info (in tv_total), plus
                // the same click and delete hooks; it has no share, rebate or swipe handling.
                String img = entity.src;
                if (!TextUtils.isEmpty(img)) {
                    Picasso.with(mContext)
                            .load(img)
                            .fit()
                            .priority(Picasso.Priority.HIGH)
                            .tag("key_order_tag")
                            .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).centerInside()
                            .into(vh2.iv_image);
                } else {
                    Picasso.with(mContext).cancelRequest(vh2.iv_image);
                    vh2.iv_image.setImageResource(R.drawable.ic_default_image);
                }

                setText(vh2.tv_date, entity.order_time);
                vh2.tv_content.setText(entity.order_title);
                vh2.tv_total.setText(entity.info);

                vh2.rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) mItemClickListener.onClickItem(position);
                    }
                });

                vh2.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onDelete(position);
                    }
                });
                break;
        }
        return convertView;
    }

    //设置分享图标
    private void setShareDrawable(TextView tv_share) {
        // A padding of 5 dp separates the icon from the text; the drawable goes in the left slot.
        tv_share.setCompoundDrawablePadding(CommonUtils.dip2px(5));
        tv_share.setCompoundDrawables(mShareDrawable, null, null, null);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener listener) {
        this.mListener = listener;
    }

    public interface OnDeleteItemListener {
        void onDelete(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(int position);
    }

    public void setOnScollListener(OnScollListener listener) {
        this.mScollListener = listener;
    }

    public interface OnScollListener {
        void onScoll(int position);
    }

    /**
     * Holder for the second layout. ButterKnife.bind in its constructor picks the binder by the
     * runtime class, so a ViewHolder gets the ViewHolder binder.
     */
    static class ViewHolder2 {
        @BindView(R.id.iv_order_src)
        ImageView iv_image;
        @BindView(R.id.tv_order_date)
        TextView tv_date;
        @BindView(R.id.tv_order_content)
        TextView tv_content;
        @BindView(R.id.tv_order_total)
        TextView tv_total;
        @BindView(R.id.rl_order_main)
        RelativeLayout rl_main;
        @BindView(R.id.tv_order_delete)
        TextView tv_delete;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //购物记录
    static class ViewHolder extends ViewHolder2 {
        @BindView(R.id.tv_order_number)
        TextView tv_number;
        @BindView(R.id.iv_order_src)
        ImageView iv_image;
        @BindView(R.id.tv_order_content)
        TextView tv_content;
        @BindView(R.id.tv_order_date)
        TextView tv_date;
        @BindView(R.id.tv_order_total)
        TextView tv_total;
        @BindView(R.id.tv_order_price)
        TextView tv_price;
        @BindView(R.id.tv_order_rebate)
        TextView tv_rebate;
        @BindView(R.id.tv_order_sharemoney)
        TextView tv_money;
        @BindView(R.id.tv_order_status)
        TextView tv_status;
        @BindView(R.id.vw_order_line)
        View vw_line;
        @BindView(R.id.tv_order_share)
        TextView tv_share;
        @BindView(R.id.vw_order_blank)
        View vw_blank;

        @BindView(R.id.ll_order_content)
        SwipeListLayout ll_content;
        @BindView(R.id.rl_order_main)
        RelativeLayout rl_main;
        @BindView(R.id.tv_order_delete)
        TextView tv_delete;
        @BindView(R.id.tv_share_to_friends)
        TextView tv_share_to_friends;
        @BindView(R.id.tv_buy_again)
        TextView tv_buy_again;

        ViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        OrderEntity entity = getItem(position);
        int type = 0;
        try {
            type = Integer.valueOf(entity.is_trace);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
}
