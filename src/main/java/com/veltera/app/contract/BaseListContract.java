/*
 * Generic contract for lists that refresh and load more. The View is typed by the item type T, the
 * Presenter drives refresh, load and cancel, and the Model reports results through a
 * BaseListChangeListener of the same T.
 */
package com.veltera.app.contract;

import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BasePresenter;
import com.veltera.common.base.BaseView;

import java.util.ArrayList;

/**
 * Shared contract of the pull-to-refresh lists.
 */
public interface BaseListContract {

    interface View<T> extends BaseView {

        void onRefreshList(ArrayList<T> list);

        void onLoadList(ArrayList<T> list);

        void onNoLoad();

        void onNoData();
    }

    interface Presenter extends BasePresenter {

        void onRefresh();

        void onLoad();

        void onCancel();
    }

    interface Model<T> extends BaseModel {

        void onRefresh(BaseListChangeListener<T> listener);

        void onLoad(BaseListChangeListener<T> listener);
    }
}
