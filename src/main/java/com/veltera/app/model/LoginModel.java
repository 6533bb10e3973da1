/*
 * Login flows that end by building a UserEntity from the response and calling doOnline. onSlogin
 * runs a silent login with no listener and logs out on a server error. onSyncLogin sends a
 * SyncEntity and can route to registration. onLogin uses phone and verify and stores the phone.
 * onSyncLogin and onLogin cancel any pending request under the shared tag first.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.LoginContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnSyncLoginChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import org.json.JSONException;

public class LoginModel implements LoginContract.Model {

    private final String TAG = LoginModel.class.getSimpleName();

    @Override
    public void onSlogin() {
        // No listener is involved: success only brings the user online, and a JSON error is only
        // logged.
        RequestApi.userSlogin(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                if(!TextUtils.isEmpty(result.data)){
                    try {
                        UserEntity entity = new UserEntity();
                        entity.fromJson(result.data);
                        entity.doOnline();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                Notification.showToastMsg(result.status.errorDesc);
                // A server error here logs the local user out after showing the server message.
                UserEntity.doLogout();
            }
        }, TAG);

    }

    @Override
    public void onSyncLogin(final SyncEntity entity, final OnSyncLoginChangeListener listener) {
        // Cancels pending requests under this tag, including a silent login started by onSlogin.
        cancelRequest();
        RequestApi.syncLogin(entity, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                // An empty body calls no listener method at all, so the caller gets neither
                // success nor error.
                if(!TextUtils.isEmpty(result.data)){

                    try {
                        UserEntity user = new UserEntity();
                        user.fromJson(result.data);
                        user.doOnline();

                        listener.onSyncSuccess();
                    } catch (JSONException e) {
                        listener.onSyncError();
                        Notification.showToastMsg(R.string.json_error);
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // 5100: account not yet registered, continue with registration
                if(result.status.errorCode.intValue() == 5100){
                    // The same SyncEntity that was sent is handed back, so registration can
                    // continue with it.
                    listener.onSyncRegister(entity);
                } else {
                    listener.onSyncError();
                }
                // The server's message is shown in both cases, including the register route.
                Notification.showToastMsg(result.status.errorDesc);
            }

            @Override
            public void onFailure() {
                listener.onSyncFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        }, TAG);
    }

    @Override
    public void onLogin(final String phone, String verify, String itemId, String invite,
                        final LoginContract.onLoginChangeListener listener) {

        cancelRequest();
        RequestApi.userLogin(phone, verify, itemId, invite, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                UserEntity entity;
                try {
                    entity = new UserEntity();
                    // The data is parsed without an emptiness check; a JSONException shows
                    // json_error and reports failure.
                    entity.fromJson(result.data);
                    entity.doOnline();
                    // The phone is stored only after doOnline succeeds.
                    AppApplication.set("user", phone);

                    listener.onSuccess();
                } catch (JSONException e) {
                    Notification.showToastMsg(R.string.json_error);
                    listener.onFailure();
                }
            }

            @Override
            public void onError(HttpResponse result) {
                Notification.showToastMsg(result.status.errorDesc);
                listener.onFailure();
            }

            @Override
            public void onFailure() {
                // The listener is notified before the network error toast is shown.
                listener.onFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
