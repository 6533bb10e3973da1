/*
 * Uploads a new avatar by url and, on success, writes the returned avatar into the current user
 * held by AppApplication. The listener gets onInformationSuccess or onInformationFailure, and a
 * toast shows the server's message or an error string. A new upload cancels any pending one first.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.InformationContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class InformationModel implements InformationContract.Model{

    private final String TAG = InformationModel.class.getSimpleName();

    @Override
    public void onUpload(String url, final InformationContract.onInformationChangeListener listener) {
        // Drops any upload still pending, so only the latest request reports back.
        cancelRequest();
        RequestApi.onUploadHead(url, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                String str = result.data;
                JSONObject jb;
                if (TextUtils.isEmpty(str)){
                    listener.onInformationFailure();
                } else {
                    try {
                        jb = new JSONObject(str);
                        String avatar = jb.optString("avatar");

                        // The current user is replaced only when the response carries a non-empty
                        // avatar. Success is still reported when it does not.
                        if(!TextUtils.isEmpty(avatar)){
                            UserEntity u = UserEntity.getCurUser();
                            u.avatar = avatar;
                            // Saves the changed user back through AppApplication, so later reads
                            // of the current user see the new avatar.
                            AppApplication.getInstance().setCurUser(u);
                        }
                        listener.onInformationSuccess();

                        // The success toast comes after the listener has been notified.
                        Notification.showToastMsg(jb.optString("successDesc"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Notification.showToastMsg(R.string.json_error);
                        listener.onInformationFailure();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                Notification.showToastMsg(result.status.errorDesc);
                listener.onInformationFailure();
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                listener.onInformationFailure();
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
