/*
 * Serves a ViewPager with fragments built ahead of time and held in a list of TabStripEntity. Each
 * tab is titled from strTitle or, when that is empty, from AppApplication.string applied to title.
 * The list passed in is kept by reference, not copied.
 */
package com.veltera.app.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.veltera.app.AppApplication;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderViewPageAdapter extends FragmentStatePagerAdapter {

    private List<TabStripEntity> mlist = new ArrayList<>();

    public OrderViewPageAdapter(FragmentManager fm, List<TabStripEntity> list) {
        super(fm);
        mlist = list;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TextUtils.isEmpty(mlist.get(position).strTitle) ? AppApplication.string(mlist.get(position).title) : mlist.get(position).strTitle;
    }

    /**
     * 获取item个数
     */
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Page 0 is never passed to the base destroyItem, so the pager never removes its fragment
        // while the user moves to other pages.
        if (position != 0)
            super.destroyItem(container, position, object);
    }
}
