package com.veltera.common.https.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result status of a response. Empty input leaves all fields at their defaults, so errorCode then
 * stays null.
 */
public class Status implements BaseEntity {
    public boolean succeed;
    public Integer errorCode;
    public String errorDesc;
    public String is_show_voice;
    public String img;
    public int copy;
    public String verify_token;
    public String item_title;
    public String show_guide_img;
    public String recommend_goods;
    public String recommend_title;
    public String recommend_jc_title;
    public String recommend_jc_goapp;
    public String goJDjcUrl;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            String succeedStr = jb.optString("succeed");
            // Only the value 1, as string or number, counts as success. A missing key or true
            // gives false.
            succeed = "1".equalsIgnoreCase(succeedStr);
            // After a non-empty parse errorCode is never null: a missing or non-numeric value
            // becomes 0.
            errorCode = jb.optInt("errorCode");
            errorDesc = jb.optString("errorDesc");
            is_show_voice = jb.optString("is_show_voice");
            img = jb.optString("img");
            verify_token = jb.optString("verify_token");
            item_title = jb.optString("item_title");
            show_guide_img = jb.optString("show_guide_img");
            copy = jb.optInt("copy");
            goJDjcUrl = jb.optString("goJDjcUrl");

            recommend_title = jb.optString("recommend_title");
            recommend_goods = jb.optString("recommend_goods");

            recommend_jc_title = jb.optString("recommend_jc_title");
            recommend_jc_goapp = jb.optString("recommend_jc_goapp");
        }
    }
}
