/*
 * Adds one setter, taking a first id string, to the shared generic list model.
 */
package com.veltera.app.contract;

public interface CouponListContract {

    interface Model<T> extends BaseListContract.Model<T> {

        void setFirstId(String firstId);
    }
}
