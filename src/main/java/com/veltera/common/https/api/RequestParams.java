package com.veltera.common.https.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数, kept as a JSONObject. A null value leaves the key out.
 */
public class RequestParams {
    private final JSONObject mParams = new JSONObject();

    public void put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getParams() {
        return mParams;
    }

    public String getParamsStr() {
        return mParams.toString();
    }
}
