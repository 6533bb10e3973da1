/*
 * Sends a registration built from a SyncEntity. When the server returns the new user's data, it
 * parses that into a UserEntity and calls doOnline on it before telling the listener. Any earlier
 * request under the same tag is cancelled before the new one is sent.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.RegisterContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import org.json.JSONException;

public class RegisterModel implements RegisterContract.Model {

    private final static String TAG = RegisterModel.class.getSimpleName();



    @Override
    public void onSyncRegister(SyncEntity entity, final OnRequestChangeListener<String> listener) {
        cancelRequest();
        RequestApi.syncRegister(entity, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                if (!TextUtils.isEmpty(result.data)) {
                    try {
                        UserEntity user = new UserEntity();
                        user.fromJson(result.data);
                        // The user goes through doOnline before the listener is told, and the
                        // listener receives no payload.
                        user.doOnline();
                        listener.onSuccess(null);
                    } catch (JSONException e) {
                        listener.onError();
                        Notification.showToastMsg(R.string.json_error);

                    }

                }
            }

            @Override
            public void onError(HttpResponse result) {
                // The listener is called first, and then the server's error text is shown as a
                // toast.
                listener.onError();
                Notification.showToastMsg(result.status.errorDesc);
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
