/*
 * Paged-list callbacks: the first page with a more flag, later pages, server error, failure, and
 * end of data.
 */
package com.veltera.app.interf;

import com.veltera.common.https.entity.HttpResponse;

import java.util.ArrayList;

public interface BaseListChangeListener<T> {

    void onRefresh(ArrayList<T> list, int more);
    void onLoad(ArrayList<T> list);
    void onError(HttpResponse result);
    void onFailure();
    void onNoMoreData();
}
