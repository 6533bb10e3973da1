package com.veltera.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TabHost whose tabs are fragments. Every tab's fragment is added to the manager when its tab is
 * added, in tab order, and tab switches only show/hide them, so getFragments() keeps that order.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, Fragment> mTabs = new LinkedHashMap<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout supplies @android:id/tabs and @android:id/tabcontent; fragments go into containerId.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    /**
     * Tab content is an empty view; the fragment is shown in the container instead.
     */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        String tag = tabSpec.getTag();
        // A fragment restored by the manager is reused.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(mContext, clss.getName(), args);
            mFragmentManager.beginTransaction().add(mContainerId, fragment, tag).hide(fragment)
                    .commitNowAllowingStateLoss();
        }
        mTabs.put(tag, fragment);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Map.Entry<String, Fragment> tab : mTabs.entrySet()) {
            if (tab.getKey().equals(tabId)) {
                ft.show(tab.getValue());
            } else {
                ft.hide(tab.getValue());
            }
        }
        ft.commitNowAllowingStateLoss();
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
