/*
 * Serves ViewPager pages from TabStripEntity items, titling each one by its strTitle or by its
 * title resource. Every page is recreated on notifyDataSetChanged through POSITION_NONE.
 * destroyItem does nothing, so the adapter never removes a fragment once it has been added.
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

public class TabStripAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept by reference, so changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<TabStripEntity> mlist;

    public TabStripAdapter(FragmentManager fm, ArrayList<TabStripEntity> list) {
        super(fm);

        mlist = list;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // strTitle is used when non-empty; otherwise title is resolved as a string resource.
        return TextUtils.isEmpty(mlist.get(position).strTitle) ? AppApplication.string(mlist.get(position).title) : mlist.get(position).strTitle;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // Pages are kept alive and never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
