package com.veltera.common.https;

import com.veltera.app.R;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import org.json.JSONException;

/**
 * 请求回调. ApiHttpClient calls onSuccess with the raw body, or onFailure on a network error.
 */
public abstract class RequestHandler {

    /** status.succeed is 1. */
    public abstract void onSucceed(HttpResponse result);

    /** Any other status; result.status and its errorCode are never null here. */
    public abstract void onError(HttpResponse result);

    /** Network error or a body that is not a response envelope. */
    public void onFailure() {
        Notification.showToastMsg(R.string.network_request_error);
    }

    public void onSuccess(String body) {
        HttpResponse result = new HttpResponse();
        try {
            result.fromJson(body);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure();
            return;
        }
        // An empty body or one without a "status" object leaves errorCode null.
        if (result.status == null || result.status.errorCode == null) {
            onFailure();
        } else if (result.status.succeed) {
            onSucceed(result);
        } else {
            onError(result);
        }
    }
}
