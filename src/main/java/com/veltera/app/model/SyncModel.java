/*
 * Sends a bind request for a SyncEntity and relays the outcome to an OnRequestChangeListener.
 * Server errors and network failures also show a toast, and the request is tagged with TAG.
 */
package com.veltera.app.model;

import com.veltera.app.R;
import com.veltera.app.contract.SyncContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

public class SyncModel implements SyncContract.Model<String> {

    private static final String TAG = SyncModel.class.getSimpleName();

    public SyncModel() {

    }

    @Override
    public void syscBind(SyncEntity entity, final OnRequestChangeListener<String> listener) {
        RequestApi.syncBind(entity, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // Success carries no payload: the response body is ignored and the listener
                // receives null.
                listener.onSuccess(null);
            }

            @Override
            public void onError(HttpResponse result) {
                // The listener hears onError before the toast shows the server's errorDesc.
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
}
