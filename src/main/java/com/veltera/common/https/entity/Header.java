package com.veltera.common.https.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page header block of a server response. Empty or null input leaves every field as it was, and
 * missing keys become empty strings.
 */
public class Header implements BaseEntity {
    public String title;
    public String url;
    public String trade_url;
    public String match_url;
    public String trade_js;
    public String trade_appeal_js;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            title = jb.optString("title");
            url = jb.optString("url");
            trade_url = jb.optString("trade_url");
            match_url = jb.optString("match_url");
            trade_js = jb.optString("trade_js");
            trade_appeal_js = jb.optString("trade_appeal_js");
        }
    }
}
