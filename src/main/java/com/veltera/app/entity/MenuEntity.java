/*
 * Holds one menu item (image, type, title and a data string), filled by fromJson from a JSON
 * object string. Empty input leaves every field null.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单项
 */
public class MenuEntity implements BaseEntity {
    public String img;
    public String type;
    public String title;
    public String data;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.img = jb.optString("img");
            this.type = jb.optString("type");
            this.title = jb.optString("title");
            this.data = jb.optString("data");
        }
    }
}
