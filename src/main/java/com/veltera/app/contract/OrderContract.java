/*
 * Declares the order list view, presenter and model plus two listener types. The presenter sorts,
 * refreshes, loads, deletes items and fetches share info. The model answers refresh and load
 * through onDataChangeListener and saves order, tracking and appeal data. The view receives
 * refreshed data with its Header, loaded data, per-position delete results and share updates.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.OrderEntity;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BasePresenter;
import com.veltera.common.base.BaseView;
import com.veltera.common.https.entity.Header;
import com.veltera.common.https.entity.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public interface OrderContract {

    interface View extends BaseView {

        void onComplete();

        boolean requestReadPermission();

        void onLoadFailure();

        /**
         * The empty state comes in two forms: onNoDataLogin carries a Header, while
         * onNoDataNoLogin takes nothing.
         */
        void onNoDataLogin(Header header);

        void onNoDataNoLogin();

        void onNoMoreData();

        void startActivity(Class<?> clazz, Bundle bundle);

        void onRefreshData(ArrayList<OrderEntity> data, Header header);

        void onLoadData(ArrayList<OrderEntity> datas);

        void onLoading();

        /**
         * The int position here has the same type as the one the presenter's onDeleteItem receives
         * alongside the id.
         */
        void onDeleteOrderSuccess(int position);

        void onShareSuccessRefreshListView(String id, String url);
    }

    interface Presenter extends BasePresenter {

        void onDeleteItem(String id, int position);

        void onShare(String id, ShareEntity shareEntity);

        void setSort(String sort);

        void onRefresh();

        void onSearch(String itemId);

        void onLoad();

        void onGetShareInfo(String id);

        void onGetOrderShareInfo(String orderId, String itemId);

        void setContext(Context context);
    }

    interface Model extends BaseModel {

        void onRefresh(String sort, onDataChangeListener<OrderEntity> onDataChangeListener);

        void onDelete(String id, OnRequestChangeListener<HttpResponse> requestChangeListener);

        void onLoad(String sort, onDataChangeListener<OrderEntity> onDataChangeListener);

        /**
         * onSaveOrderInfo takes a raw List with no element type and reports a String through
         * OnRequestChangeListener, while the two html savers below use this contract's own
         * OnRequestListener.
         */
        void onSaveOrderInfo(List orderInfos, OnRequestChangeListener<String> onRequestChangeListener);

        void onSaveOrderTrackingInfo(String html, OnRequestListener<String> onRequestChangeListener);

        void onSaveTradeAppealInfo(String html, OnRequestListener<String> onRequestChangeListener);
    }

    interface onDataChangeListener<T> {

        void onFailure();

        void onLoad(ArrayList<T> data);

        /**
         * Only refresh delivers a count and a Header along with the list; onLoad gets the list
         * alone.
         */
        void onRefresh(ArrayList<T> data, int count, Header header);

        void onNoData();
    }

    /**
     * OnRequestListener separates onFailure, which has no argument, from onError, which carries a
     * message string.
     */
    interface OnRequestListener<T> {

        void onSuccess(T data);

        void onFailure();

        void onError(String msg);
    }
}
