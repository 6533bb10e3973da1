/*
 * Parses one list entry (title, content, image, link, type and tip text and color) from a JSON
 * object string. Every field but is_sign is copied as text, and is_sign comes from the logged-in
 * user, not from the entry.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class FindEntity implements BaseEntity {
    public String title;
    public String content;
    public String img;
    public String url;
    public String type;
    public String tip_title;
    public String tip_color;
    public String is_tao;
    public boolean is_sign = false;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            title = jb.optString("title");
            content = jb.optString("content");
            img = jb.optString("img");
            url = jb.optString("url");
            type = jb.optString("type");
            tip_title = jb.optString("tip_title");
            tip_color = jb.optString("tip_color");
            is_tao = jb.optString("is_tao");
            // Reads the global current user at parse time. The flag is true only when a user is
            // logged in and their is_sign equals "1". Entries parsed earlier do not follow later
            // changes to the user.
            if (UserEntity.isLogin() && "1".equals(UserEntity.getCurUser().is_sign)) {
                is_sign = true;
            }
        }
    }
}
