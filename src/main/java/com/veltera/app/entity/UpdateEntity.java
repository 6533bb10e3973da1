/*
 * Version-update data (version, update text, download address and force flag) parsed by fromJson
 * from a JSON object string.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class UpdateEntity implements BaseEntity {
    public String version;
    public String updateContent;
    public String upgradeUrl;
    public int isForceUpdate;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.version = jb.optString("version");
            this.updateContent = jb.optString("updateContent");
            this.upgradeUrl = jb.optString("upgradeUrl");
            // optInt gives 0 when the key is absent or not numeric, so a missing flag reads as 0.
            this.isForceUpdate = jb.optInt("isForceUpdate");
        }
    }
}
