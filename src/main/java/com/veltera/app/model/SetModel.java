/*
 * Asks the server whether a newer app version exists and passes the raw response body to onUpdate.
 * A server error or a network failure both end in onNoUpate. Any check still pending under the
 * same tag is cancelled before a new one starts.
 */
package com.veltera.app.model;

import com.veltera.app.contract.SetContract;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;

public class SetModel implements SetContract.Model {

    private static final String TAG = SetModel.class.getSimpleName();

    @Override
    public void onCheckUpdate(final SetContract.onCheckUpdateListener listener){
        cancelRequest();
        RequestApi.chekcUplate(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // The body is handed over unparsed, so the listener decides what it means.
                listener.onUpdate(result.data);
            }

            @Override
            public void onError(HttpResponse result) {

                listener.onNoUpate();
            }

            @Override
            public void onFailure() {
                listener.onNoUpate();
            }
        },TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
