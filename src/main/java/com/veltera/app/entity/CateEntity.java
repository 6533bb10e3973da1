/*
 * Holds one category's id and title, filled by fromJson from a JSON object string; empty input
 * leaves both null, and missing keys give empty strings.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类Item
 */
public class CateEntity implements BaseEntity {
    public String id;
    public String title;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.id = jb.optString("id");
            this.title = jb.optString("title");
        }
    }
}
