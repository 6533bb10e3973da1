/*
 * Runs goods lookups: a list search by key and sort order, and a rebate query for one item. Both
 * parse the response body into GoodsEntity objects and report through their listeners. Both
 * requests share one tag, so cancelRequest drops either one.
 */
package com.veltera.app.model;

import com.veltera.app.R;
import com.veltera.app.contract.SearchListContract;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel implements SearchListContract.Model {

    private final String TAG = SearchModel.class.getSimpleName();

    @Override
    public void onSearchList(String taokey,String sort,final SearchListContract.onSearchListener listener) {
        RequestApi.searchTaoKeyList(taokey, sort, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result){
                ArrayList<GoodsEntity> list = new ArrayList<>();
                try {
                    // A body that is not a JSON array is logged and reported as a failure with no
                    // response.
                    JSONArray array = new JSONArray(result.data);
                    // Each element is read as a string and parsed on its own, so the list keeps
                    // the server's order.
                    for (int i = 0; i < array.length(); i++) {
                        GoodsEntity entity = new GoodsEntity();
                        entity.fromJson(array.optString(i));
                        list.add(entity);
                    }
                    // An empty array still counts as success and delivers an empty list.
                    listener.onSearchSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchFailure(null);
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // A server error passes the whole response on, so the listener can read the status
                // itself.
                listener.onSearchError(result);
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                // Only this network-failure path shows a toast. A parse failure calls the same
                // listener method silently.
                listener.onSearchFailure(null);
            }
        },TAG);
    }

    @Override
    public void onGetRebateInfo(String item_id,final OnRequestChangeListener<GoodsEntity> listener) {
        RequestApi.getGoodsRebate(item_id, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                try {
                    GoodsEntity entity =  new GoodsEntity();
                    entity.fromJson(result.data);
                    // The commission comes from "fprice" and overwrites whatever fromJson set. A
                    // parse error is reported as a failure.
                    entity.commission = new JSONObject(result.data).optString("fprice");
                    listener.onSuccess(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure();
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Server errors and network failures reach the listener with no detail and no
                // toast.
                listener.onError();
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        },TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
