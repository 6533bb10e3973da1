/*
 * Sends phone verification codes and fetches new image codes, turning each server reply into calls
 * on the listener passed in. A send ends in success, in failure, or in one of two challenges: an
 * encode key or an image code. For an image code, the token is stored on the same VerifyEntity so
 * the next send carries it. All requests share one tag, so cancelRequest drops any that are still
 * running.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.contract.VerifyContract;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnImageCodeChangeListener;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.https.entity.Status;
import com.veltera.common.notification.Notification;

public class VerifyModel implements VerifyContract.Model {

    /**
     * Simple class name used as the request tag. Every instance shares it, so cancelling drops the
     * requests of all VerifyModel instances.
     */
    private final String TAG = VerifyModel.class.getSimpleName();

    @Override
    public void onSendVerify(final VerifyEntity verifyEntity, final OnVerifyChangeListener listener) {
        RequestApi.sendPhoneVerfy(verifyEntity, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                listener.onVerifySuccess();
            }

            @Override
            public void onError(HttpResponse result) {
                Status status = result.status;
                // The server offers a voice code: the next send asks for one.
                if ("1".equals(status.is_show_voice)) {
                    verifyEntity.isShowVoice = 1;
                    listener.showVoiceDialog(true);
                }
                switch (status.errorCode) {
                    case 4001:
                        // Encode challenge: data holds the key.
                        listener.onEncode(result.data, result.server_time);
                        break;
                    case 4002:
                        // Image challenge: the token goes back with the typed image code.
                        verifyEntity.token = status.verify_token;
                        if (!TextUtils.isEmpty(status.errorDesc)) {
                            Notification.showToastMsg(status.errorDesc);
                        }
                        listener.showImageDialog(status.img);
                        break;
                    // Any other code is a plain failure: the server text is shown and the listener
                    // is told.
                    default:
                        Notification.showToastMsg(status.errorDesc);
                        listener.onVerifyFailure();
                        break;
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                listener.onVerifyFailure();
            }
        }, TAG);
    }

    @Override
    public void onRefreshImage(final OnImageCodeChangeListener listener) {
        RequestApi.refreshImage(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // The new token comes back on a separate entity, unlike onSendVerify, which writes
                // it into the entity passed in.
                VerifyEntity entity = new VerifyEntity();
                entity.image = result.status.img;
                entity.token = result.status.verify_token;
                listener.onImageSuccess(entity);
            }

            @Override
            public void onError(HttpResponse result) {
                // Both error paths end in onImageFailure, so the listener sees one failure call
                // either way.
                Notification.showToastMsg(result.status.errorDesc);
                listener.onImageFailure();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                listener.onImageFailure();
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
