/*
 * Declares a model with two entry points, onLoad and onRefresh, that both report CouponEntity
 * lists through the same BaseListChangeListener type.
 */
package com.veltera.app.contract;

import com.veltera.app.entity.CouponEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.base.BaseModel;

public interface HomeDataContract {

    interface Model extends BaseModel {

        void onLoad(BaseListChangeListener<CouponEntity> listChangeListener);

        void onRefresh(BaseListChangeListener<CouponEntity> listChangeListener);
    }
}
