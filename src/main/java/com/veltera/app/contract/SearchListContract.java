/*
 * Declares the search list view, presenter and model plus a search listener. The presenter
 * searches by taokey and sort and looks up an item id. The model returns GoodsEntity lists through
 * onSearchListener and rebate info through an OnRequestChangeListener. The view shows the list,
 * empty or error states, or a no-rebate state with its Status.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BaseView;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.https.entity.Status;

import java.util.ArrayList;

public interface SearchListContract {

    interface View extends BaseView {

        void onSearch(String key);

        void onShowList(ArrayList<GoodsEntity> data);

        void startActivity(Class<?> clazz, Bundle bundle);

        void onNoData();

        void onLoading();

        void onError();

        void onComplete();

        void onShowData();

        /**
         * onNoRebate gets both a Status and the GoodsEntity list, so the view still has the data
         * in this state.
         */
        void onNoRebate(Status status, ArrayList<GoodsEntity> data);

        void setLastTaokey(String key);
    }

    interface Presenter {

        /**
         * onSearch and start take the same taokey and sort, in opposite order.
         */
        void onSearch(String taokey, String sort);

        void start(String sort, String taokey);

        void onSearchTao(String itemId);

        void onPause();

        void setContext(Context context);
    }

    interface onSearchListener {

        void onSearchSuccess(ArrayList<GoodsEntity> data);

        /**
         * onSearchError and onSearchFailure carry the same HttpResponse type, so the two cases
         * differ only by which callback fires.
         */
        void onSearchError(HttpResponse httpResponse);

        void onSearchFailure(HttpResponse httpResponse);
    }

    interface Model extends BaseModel {

        void onSearchList(String taokey, String sort, onSearchListener onSearchListener);

        /**
         * The rebate lookup takes an item id and returns a single GoodsEntity.
         */
        void onGetRebateInfo(String itemId, OnRequestChangeListener<GoodsEntity> onRequestChangeListener);
    }
}
