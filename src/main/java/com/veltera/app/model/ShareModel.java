/*
 * Wraps three share-related requests to RequestApi, each tagged with TAG, and turns the
 * RequestHandler callbacks into calls on the caller's listener, sometimes with a toast. A share
 * report yields the shared id plus the server's is_day_share field. Either info request yields a
 * ShareEntity parsed from the response body. cancelRequest cancels by the same tag, so it reaches
 * requests from any of the three methods.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.ShareContract;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModel implements ShareContract.Model {

    /**
     * One tag for every request here, so a single cancelRequest call covers all of them.
     */
    private static final String TAG = ShareModel.class.getSimpleName();

    public ShareModel() {

    }

    @Override
    public void onShareSuccess(final String id, final OnRequestChangeListener<String[]> listener) {
        // Cancels anything still pending under TAG before sending, so an earlier request from this
        // class cannot deliver a late result after this one starts.
        cancelRequest();
        RequestApi.shareSuccess(id, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                try {
                    // A body that is not a JSON object lands in the catch, which reports onFailure
                    // with a toast rather than onError.
                    JSONObject object = new JSONObject(result.data);
                    // optString gives an empty string instead of throwing when is_day_share is
                    // absent, so a missing field still counts as success.
                    String is_day_share = object.optString("is_day_share");
                    // Pair for the listener: index 0 is the id passed in, index 1 the flag. For
                    // example, id "42" gives {"42", is_day_share}.
                    String[] values = new String[2];
                    values[0] = id;
                    values[1] = is_day_share;
                    listener.onSuccess(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Notification.showToastMsg(R.string.json_error);
                    listener.onFailure();
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Server-side error: the listener hears onError first, then the toast shows the
                // server's errorDesc.
                listener.onError();
                Notification.showToastMsg(result.status.errorDesc);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        },TAG);
    }

    @Override
    public void onShareInfo(String item_id, final ShareContract.onGetShareInfoListener listener) {
        // Unlike onShareSuccess, no cancelRequest runs first, so this request can overlap others
        // under the same tag.
        RequestApi.getShareInfo(item_id, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // A null or empty body counts as failure without any attempt to parse it.
                if (TextUtils.isEmpty(result.data)) {
                    listener.onGetFailure();
                } else {
                    try {
                        ShareEntity entity = new ShareEntity();
                        // A JSONException from fromJson goes to onGetFailure, and no toast is
                        // shown.
                        entity.fromJson(result.data);
                        listener.onGetSuccess(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onGetFailure();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Server errors also map to onGetFailure, but without the toast that network
                // failures get.
                listener.onGetFailure();
            }

            @Override
            public void onFailure() {
                listener.onGetFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        },TAG);
    }

    @Override
    public void onOrderShareInfo(String id, String item_id, final ShareContract.onGetOrderShareInfoListener listener) {
        // Follows the same flow as onShareInfo, but sends both id and item_id and reports through
        // onInfoSuccess and onInfoFailure.
        RequestApi.getOrderShareInfo(id, item_id, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                if (TextUtils.isEmpty(result.data)) {
                    listener.onInfoFailure();
                } else {
                    try {
                        ShareEntity entity = new ShareEntity();
                        entity.fromJson(result.data);
                        listener.onInfoSuccess(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onInfoFailure();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onInfoFailure();
            }

            @Override
            public void onFailure() {
                listener.onInfoFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        },TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
