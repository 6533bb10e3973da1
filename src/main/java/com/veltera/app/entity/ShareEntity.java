/*
 * Share content (title, text, images, link, key, jump link) parsed by fromJson from a JSON object
 * string, with type converted to an int.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享实体
 */
public class ShareEntity implements BaseEntity {
    public String title;
    public String content;
    public String img;
    public String url;
    public String img_original;
    public String tao_key;
    public int type = 0;
    public String jump_url;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.title = jb.optString("title");
            this.content = jb.optString("content");
            this.img = jb.optString("img");
            this.url = jb.optString("url");
            this.img_original = jb.optString("img_original");
            this.tao_key = jb.optString("tao_key");
            // Integer.valueOf throws for "" or non-numeric text. The catch keeps type at its
            // previous value, 0 by default, so "3" gives 3 and a missing key leaves 0.
            try {
                this.type = Integer.valueOf(jb.optString("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.jump_url = jb.optString("jump_url");
        }
    }
}
