/*
 * Supplies ViewPager pages from a list of TabStripEntity items, each carrying its fragment and
 * title. Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, while
 * destroyItem keeps page 0 alive.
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

public class SuperViewPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TabStripEntity> mlist = new ArrayList<>();

    public SuperViewPageAdapter(FragmentManager fm, ArrayList<TabStripEntity> list) {
        super(fm);
        mlist = list;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty strTitle is used as the title; otherwise title is read as a string resource
        // id through AppApplication.string.
        return TextUtils.isEmpty(mlist.get(position).strTitle) ? AppApplication.string(mlist.get(position).title) : mlist.get(position).strTitle;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its position, so a data change recreates all
        // pages from the list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The first page is never destroyed
        if (position != 0) {
            // Only pages after the first reach the base class, which saves their fragment's state
            // and removes the fragment.
            super.destroyItem(container, position, object);
        }
    }
}
