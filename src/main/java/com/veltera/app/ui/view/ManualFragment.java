/*
 * Fragment that only inflates a fixed layout; it sets no data and no listeners.
 */
package com.veltera.app.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltera.app.R;
import com.veltera.common.base.BaseFragment;

/**
 * 手动跟踪 (static page)
 */
public class ManualFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_manual, container, false);
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setListener() {

    }
}
