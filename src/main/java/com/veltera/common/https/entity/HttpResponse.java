package com.veltera.common.https.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server response envelope. data stays raw text for the caller to parse.
 */
public class HttpResponse implements BaseEntity {
    public String data;
    public Status status;
    public Paginated paginated;
    public String server_time;
    public String login_tips_box;
    public Header header;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            data = jb.optString("data");
            // Status, paginated and header always exist after a non-empty parse, because their
            // parsers skip the empty string that a missing key gives.
            String statusJson = jb.optString("status");
            status = new Status();
            status.fromJson(statusJson);
            String paginatedJson = jb.optString("paginated");
            paginated = new Paginated();
            paginated.fromJson(paginatedJson);
            server_time = jb.optString("server_time");
            login_tips_box = jb.optString("login_tips_box");
            String headerJson = jb.optString("header");
            header = new Header();
            header.fromJson(headerJson);
        }

    }
}
