/*
 * Fragment that shows a fixed layout with no data binding and no listeners; setView and
 * setListener are empty.
 */
package com.veltera.app.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltera.app.R;
import com.veltera.common.base.BaseFragment;

/**
 * 修改密码 (static page: the app has no password API)
 */
public class ModifyPasswordFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Returned unattached, since attachToRoot is false; the host attaches it.
        return inflater.inflate(R.layout.fragment_modify_password, container, false);
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setListener() {

    }
}
