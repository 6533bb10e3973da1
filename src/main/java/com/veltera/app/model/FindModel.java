/*
 * Fetches the discovery list in one request with no paging and reports it through a
 * BaseListChangeListener. Each array element is parsed into a FindEntity. The full list goes to
 * onLoad, while an empty body or any parse exception goes to onFailure.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.FindContract;
import com.veltera.app.entity.FindEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;

import org.json.JSONArray;

public class FindModel implements FindContract.Model<FindEntity> {

    private static final String TAG = FindModel.class.getSimpleName();

    @Override
    public void onFind(final BaseListChangeListener<FindEntity> listener) {
        // Cancels any find request still in flight, so an earlier, slower response cannot reach a
        // listener after this one.
        cancelRequest();
        RequestApi.find(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                ArrayList<FindEntity> list = new ArrayList<>();
                String data = result.data;
                // An empty body counts as a failure here, not as an empty list.
                if(TextUtils.isEmpty(data)) {
                    listener.onFailure();
                } else {
                    JSONArray ja;
                    try {
                        ja = new JSONArray(data);
                        int len = ja.length();
                        for (int i = 0; i < len; i++) {
                            FindEntity fo = new FindEntity();
                            // optString returns "" for an element it cannot read, and
                            // FindEntity.fromJson receives that value.
                            fo.fromJson(ja.optString(i));
                            list.add(fo);
                        }

                        listener.onLoad(list);
                    } catch (Exception e) {
                        listener.onFailure();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // The server's error text is shown before the response is handed to the listener.
                Notification.showToastMsg(result.status.errorDesc);
                listener.onError(result);
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                listener.onFailure();
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
