/*
 * Generic pair of callbacks: a typed user-info result on success, or a bare error.
 */
package com.veltera.app.interf;

public interface OnSyncUserInfoListener<T> {

    void onUserInfoSuccess(T t);
    void onUserInfoError();
}
