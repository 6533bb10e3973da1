/*
 * Fills the rows of a search result list from GoodsEntity items. A row's ViewHolder is reused when
 * the recycled view carries one as its tag; otherwise the row layout is inflated and a new holder
 * is bound. getRealView picks one of two ways to show an entry. An entry whose img names a local
 * drawable id shows that drawable with only its title and coupon price. A normal entry loads its
 * image from a path or URL and switches between a plain price block and a coupon block. mDatas,
 * mContext and setText come from BaseListAdapter.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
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
import com.veltera.app.entity.GoodsEntity;
import com.veltera.common.base.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends BaseListAdapter<GoodsEntity> {

    public SearchAdapter(Context context, ArrayList<GoodsEntity> datas) {
        super(context, datas);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a tag cannot supply a holder, so it is treated like a missing view and a
        // fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater().inflate(R.layout.listview_search_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GoodsEntity entity = mDatas.get(position);

        // Placeholder entry whose image is a local drawable resource id
        if (entity.img.equalsIgnoreCase(String.valueOf(R.drawable.ic_no_rebate))) {
            // Here img is the decimal text of the drawable id, so it is parsed back into an int
            // and loaded as a resource rather than as a path.
            Picasso.with(mContext).load(Integer.valueOf(entity.img).intValue()).fit()
                    .into(viewHolder.iv_src);

            viewHolder.tv_coupon_price.setText(entity.coupon_price);
            viewHolder.tv_title.setText(entity.item_title);
            // For this entry the coupon price field is restyled smaller and orange, because it
            // carries the entry's text instead of a price.
            viewHolder.tv_coupon_price.setTextColor(ContextCompat.getColor(mContext, R.color.orange_light));
            viewHolder.tv_coupon_price.setTextSize(12.0F);
        } else {
            // With no image path the load is skipped, so the ImageView keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(entity.img)) {
                Picasso.with(mContext).load(entity.img).fit()
                        .priority(Picasso.Priority.NORMAL)
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .centerInside()
                        .into(viewHolder.iv_src);
            }

            // An empty coupon_price shows the plain price block and hides the coupon block;
            // otherwise the reverse happens. In the coupon case the amount gets the yuan sign
            // appended, e.g. coupon "5" shows "5元".
            if (TextUtils.isEmpty(entity.coupon_price)) {
                viewHolder.tv_price.setText(entity.price);
                viewHolder.rl_post_price_no.setVisibility(View.VISIBLE);
                viewHolder.rl_post_price.setVisibility(View.GONE);
                viewHolder.tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                viewHolder.rl_post_price_no.setVisibility(View.GONE);
                viewHolder.rl_post_price.setVisibility(View.VISIBLE);
                viewHolder.tv_coupon_price.setText(entity.coupon_price);
                setText(viewHolder.tv_coupon, entity.coupon + "元");
            }

            setText(viewHolder.tv_title, entity.item_title);
            setText(viewHolder.tv_shop, entity.shop_name);
            setText(viewHolder.tv_sales, entity.sales_volume);

            // INVISIBLE rather than GONE keeps the rebate's space in the row, so rows with and
            // without a rebate keep the same layout.
            if (TextUtils.isEmpty(entity.fan_money)) {
                viewHolder.tv_rebate.setVisibility(View.INVISIBLE);
            } else {
                setText(viewHolder.tv_rebate, entity.fan_money);
                viewHolder.tv_rebate.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views. The constructor fills every annotated field from the given view
     * through ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.iv_search_src)
        ImageView iv_src;
        @BindView(R.id.tv_search_title)
        TextView tv_title;
        @BindView(R.id.tv_search_shop)
        TextView tv_shop;
        @BindView(R.id.tv_search_sales)
        TextView tv_sales;
        @BindView(R.id.tv_search_coupon_price)
        TextView tv_coupon_price;
        @BindView(R.id.tv_search_rebate)
        TextView tv_rebate;
        @BindView(R.id.rl_post_price)
        RelativeLayout rl_post_price;
        @BindView(R.id.rl_post_price_no)
        RelativeLayout rl_post_price_no;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_coupon)
        TextView tv_coupon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
