/*
 * Feeds a list of category titles to an AbsListView, one fixed-height row per CateEntity. The
 * entry at the chosen index is drawn in red and the rest in the normal text color. Rows are
 * inflated once, keep a ViewHolder in their tag, and are reused on later getView calls.
 */
package com.veltera.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.entity.CateEntity;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description : 分类列表Adapter
 */

public class CateAdpter extends BaseAdapter {

    private ArrayList<CateEntity> mList;
    private Context mContext;
    private AbsListView.LayoutParams mParams;
    /**
     * Index of the highlighted row, fixed at construction. A value outside 0 to size-1 leaves
     * every row black.
     */
    private int mCurrent;

    public CateAdpter(Context context, ArrayList<CateEntity> list, int current) {
        super();
        mList = list;
        mContext = context;
        mCurrent = current;
        // Built once and shared by every row: full width and 50 dp high, converted to pixels by
        // dip2px.
        mParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dip2px(50)
        );
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot in the list rather than the entity
        // in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view without a tag is treated as new, so the cast below only ever sees views
        // this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_cate_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(mList.get(position).title);
        // The color is set on both branches because a reused row may still be red from the
        // position it showed before.
        if (mCurrent == position) {
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
        }
        // Params are applied on every call because inflating with a null parent drops the root's
        // layout params, and this is what gives each row its 50 dp height.
        convertView.setLayoutParams(mParams);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_cate_title) TextView mTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
