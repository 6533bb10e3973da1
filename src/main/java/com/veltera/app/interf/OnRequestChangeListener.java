/*
 * Generic request outcome: success carries a typed value, while error and failure carry nothing.
 */
package com.veltera.app.interf;

public interface OnRequestChangeListener<T> {

    void onSuccess(T t);
    void onError();
    void onFailure();
}
