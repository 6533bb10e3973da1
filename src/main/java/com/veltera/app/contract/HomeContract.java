/*
 * Declares the home presenter, view and model plus three listener types. The presenter takes
 * lifecycle calls, searches and clicks, and the view shows coupon lists, totals, rebate text,
 * hints and search history, and can open or close a web view. The model loads home data, looks up
 * a key by type and item id, and records search history. Lookup results come back through
 * onSearchTaoKeyListener, while onItemClickListener and onHistoryChangeListener carry taps on
 * coupons and on history entries.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.interf.OnHistoryListenter;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BaseView;
import com.veltera.common.https.entity.HttpResponse;

import java.util.ArrayList;

public interface HomeContract {

    interface Presenter {

        void setQrCode(boolean qrCode);

        void onLoad();

        void onStart();

        void onPause();

        void onResume();

        void onRefresh();

        boolean isQrCode();

        void startSeacrh(String keyword);

        /**
         * onSearch takes a keyword with a type, startSeacrh takes only the keyword, and
         * onSearchForId searches by an id instead.
         */
        void onSearch(String keyword, int type);

        void onClick(int id);

        void setContext(Context context);

        void onSearchForId(String id, int type);

        void onHistoryDelete(String id);

        void onDestory();
    }

    interface View extends BaseView {

        void startActivity(Class<?> clazz);

        void startActivity(Class<?> clazz, Bundle bundle);

        void onLoadList(ArrayList<CouponEntity> data);

        void onRefreshList(ArrayList<CouponEntity> data);

        void onNoMoreData();

        void onNoData();

        void onFailure();

        void onChangeSginTitle(String title);

        void onShowTotal(String total);

        void onShowRebate(String rebate);

        void onSetRebateContent();

        void onShowHint(String hint);

        void onShowHistoryTitle(String title);

        void onShowHistory(ArrayList<TaoKeyEntity> data);

        void onSearch();

        void onWebView();

        void onDestoryWebView();
    }

    interface Model extends BaseModel {

        /**
         * onHome reports through two listeners at once: a Boolean request listener and a separate
         * history listener.
         */
        void onHome(OnRequestChangeListener<Boolean> changeListener, OnHistoryListenter onHistoryListenter);

        /**
         * Success delivers a TaoKeyEntity, while failure hands back the raw HttpResponse.
         */
        void onSearchTaoKey(String key, int type, String itemId, onSearchTaoKeyListener onSearchTaoKeyListener);

        /**
         * onSearchHistory returns void and takes no listener, so callers get no result from it.
         */
        void onSearchHistory(String key);
    }

    interface onSearchTaoKeyListener {

        void onTaoKeySuccess(TaoKeyEntity taoKeyEntity);

        void onTaoKeyFailure(HttpResponse httpResponse);
    }

    interface onItemClickListener {

        void onItemClick(CouponEntity couponEntity);
    }

    interface onHistoryChangeListener {

        /**
         * onHistorySearch receives the whole TaoKeyEntity, but onHistoryDelete receives only a key
         * string, the same type the presenter's onHistoryDelete takes.
         */
        void onHistorySearch(TaoKeyEntity key);

        void onHistoryDelete(String key);
    }
}
