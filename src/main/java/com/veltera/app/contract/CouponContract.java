/*
 * Declares a coupon list view and presenter, both built on the shared list contract. The presenter
 * receives its type, context, cid, clicks and searches, and the view gets animation, loading,
 * completion, error and navigation callbacks.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.common.https.entity.HttpResponse;

public interface CouponContract {

    interface View<T> extends BaseListContract.View<T> {

        void onStartAnim();

        void onStopAnim();

        void onLoading();

        void onFailure();

        void onComplete();

        void onNoMoreData();

        /**
         * Unlike onFailure, which takes no argument, onError carries the HttpResponse.
         */
        void onError(HttpResponse response);

        void startActivity(Class<?> clazz, Bundle bundle);

        void startActivity(Class<?> clazz);
    }

    interface Presenter extends BaseListContract.Presenter {

        void setType(int type);

        void setContext(Context context);

        void onClick(int id);

        void setCid(String cid);

        void onSearch(String iid);
    }
}
