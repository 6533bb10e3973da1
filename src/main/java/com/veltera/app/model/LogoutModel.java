/*
 * Sends the logout request and maps its outcomes onto the caller's listener: success, a server
 * error and a network failure each call the matching listener method. The response body is never
 * passed on.
 */
package com.veltera.app.model;

import com.veltera.app.contract.LogoutContract;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;

public class LogoutModel implements LogoutContract.Model {

    private static final String TAG = LogoutModel.class.getSimpleName();

    @Override
    public void onLogout(final OnRequestChangeListener<HttpResponse> listener) {
        RequestApi.logout(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // Success carries no payload, so callers learn only that the server accepted the
                // logout.
                listener.onSuccess(null);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onError();

            }

            @Override
            public void onFailure() {
                listener.onFailure();

            }
        },TAG);
    }

}
