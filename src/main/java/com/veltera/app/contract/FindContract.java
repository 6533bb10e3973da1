/*
 * Declares a generic list view, a presenter and a model whose onFind returns items of type T
 * through a BaseListChangeListener. This presenter does not extend the shared list presenter.
 */
package com.veltera.app.contract;

import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.base.BaseModel;

public interface FindContract {

    interface View<T> extends BaseListContract.View<T> {

        void onFailure();

        void onSignClick();
    }

    interface Presenter {

        void start();

        void onRefresh();

        void onDialogShow();
    }

    interface Model<T> extends BaseModel {

        void onFind(BaseListChangeListener<T> listChangeListener);
    }
}
