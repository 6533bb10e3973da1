package com.veltera.app.contract;

import com.veltera.app.entity.ShareEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.base.BaseModel;

public interface ShareContract {

    interface Model extends BaseModel {

        void onShareInfo(String id, onGetShareInfoListener onGetShareInfoListener);

        /**
         * The success report returns a String array through the generic listener.
         */
        void onShareSuccess(String id, OnRequestChangeListener<String[]> requestChangeListener);

        /**
         * The order variant takes an extra item id and reports through its own listener, but it still
         * delivers a ShareEntity.
         */
        void onOrderShareInfo(String id, String itemId, onGetOrderShareInfoListener onGetOrderShareInfoListener);
    }

    interface onGetShareInfoListener {

        void onGetSuccess(ShareEntity shareEntity);

        void onGetFailure();
    }

    interface onGetOrderShareInfoListener {

        void onInfoSuccess(ShareEntity shareEntity);

        void onInfoFailure();
    }
}
