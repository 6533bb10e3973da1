/*
 * Shows saved search history entries as list rows and passes user actions to a
 * HomeContract.onHistoryChangeListener. getRealView fills a row from a TaoKeyEntity and attaches
 * two click handlers. Tapping the row passes the entity to onHistorySearch. Tapping delete removes
 * the entry from mDatas, refreshes the list, then passes the entry's item_id to onHistoryDelete.
 * setOnHistoryListener must be called before any row is clicked, as both handlers call mListener
 * directly.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.common.base.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseListAdapter<TaoKeyEntity> {

    /**
     * Receives search and delete events; it is set only through setOnHistoryListener.
     */
    private HomeContract.onHistoryChangeListener mListener;

    public SearchHistoryAdapter(Context context, ArrayList<TaoKeyEntity> datas) {
        super(context, datas);
    }

    public void setOnHistoryListener(HomeContract.onHistoryChangeListener l) {
        mListener = l;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater().inflate(R.layout.listview_history_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TaoKeyEntity entity = mDatas.get(position);
        // The position is copied into a final local so the delete handler can read it. It is the
        // index at the time the row was drawn.
        final int pos = position;
        setText(viewHolder.tv_content, entity.item_title);
        setText(viewHolder.tv_date, entity.now_time);
        // The price is inserted into the str_reference_price format string from resources.
        viewHolder.tv_price.setText(String.format(AppApplication.string(R.string.str_reference_price), entity.price));
        setText(viewHolder.tv_rebate, entity.fan_money);

        String image_path = entity.img;
        // The coupon marker is only made visible here; this method has no branch that hides it.
        if (!TextUtils.isEmpty(entity.coupon)) {
            viewHolder.iv_coupon.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(image_path)) {
            Picasso.with(mContext).load(entity.img).fit()
                    .priority(Picasso.Priority.NORMAL)
                    .placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image)
                    .centerInside()
                    .into(viewHolder.iv_image);
        }

        // Handlers are set again on each call, so a recycled row always reports the entity it
        // currently shows.
        viewHolder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHistorySearch(entity);
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a stale index outside the current list, e.g. pos 3 after the list has
                // shrunk to 3 entries.
                if (pos < 0 || pos >= mDatas.size()) return;
                try {
                    // Removal happens before the listener call, so the list is already updated
                    // when onHistoryDelete runs. Any exception in these steps is printed and
                    // swallowed.
                    mDatas.remove(pos);
                    notifyDataSetChanged();
                    mListener.onHistoryDelete(entity.item_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.rl_history_container)
        RelativeLayout rl_container;
        @BindView(R.id.iv_search_history_img)
        ImageView iv_image;
        @BindView(R.id.tv_search_history_content)
        TextView tv_content;
        @BindView(R.id.tv_search_history_date)
        TextView tv_date;
        @BindView(R.id.tv_search_history_price)
        TextView tv_price;
        @BindView(R.id.tv_search_history_rebate)
        TextView tv_rebate;
        @BindView(R.id.tv_history_delete)
        TextView tv_delete;
        @BindView(R.id.iv_search_history_coupon)
        ImageView iv_coupon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
