/*
 * Base for ListView adapters over an ArrayList. It provides the count, item and id lookups and
 * leaves row building to getRealView. The list passed in is kept as the same object, so clear
 * empties the caller's list too, and setData replaces it without telling the view.
 */
package com.veltera.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<T> mDatas;
    private LayoutInflater mInflater;

    public BaseListAdapter(Context context, ArrayList<T> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    /**
     * Swaps the list; the caller refreshes the view.
     */
    public void setData(ArrayList<T> datas) {
        mDatas = datas;
    }

    public ArrayList<T> getData() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    protected LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * Empty text keeps the old text; needGone then hides the view.
     */
    protected void setText(TextView textView, String text, boolean needGone) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            if (needGone) {
                textView.setVisibility(View.GONE);
            }
        } else {
            // Visibility is left as it is, so a view hidden by an earlier empty value stays hidden
            // when text arrives.
            textView.setText(text);
        }
    }

    protected void setText(TextView textView, String text) {
        setText(textView, text, false);
    }
}
