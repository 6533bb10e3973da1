/*
 * Parses a flat refresh of the user's account fields (no nested "user" or "session" objects, so no
 * uid or sid). As a side effect of parsing, it also saves pattern_array to the "user.pref"
 * preferences. It is a separate object, and nothing here copies its values into the current
 * UserEntity.
 */
package com.veltera.app.entity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息刷新数据
 */
public class UserRefreshEntity implements BaseEntity {
    public String nickname;
    public String avatar;
    public String get_money;
    public String money;
    public String total_money;
    public String no_account_money;
    public String alipay;
    public String tbusername;
    public String red_text;
    public String invite_text;
    public String is_show_sign_title;
    public String is_sign;
    public int message = 0;
    public String invite_code;
    public String pattern_array;
    public String is_sync_qq;
    public String is_sync_wechat;
    public String is_sync_sina;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.nickname = jb.optString("nickname");
            this.avatar = jb.optString("avatar");
            this.tbusername = jb.optString("tbusername");
            this.alipay = jb.optString("alipay");
            this.money = jb.optString("money");
            this.get_money = jb.optString("get_money");
            this.total_money = jb.optString("total_money");
            this.red_text = jb.optString("red_text");
            this.invite_text = jb.optString("invite_text");
            this.is_show_sign_title = jb.optString("is_show_sign_title");
            this.is_sign = jb.optString("is_sign");
            // Kept as text here and converted below, after the preferences are written.
            String count = jb.optString("msg_no_read_count");
            this.invite_code = jb.optString("invite_code");
            this.pattern_array = jb.optString("pattern_array");
            this.is_sync_qq = jb.optString("is_sync_qq");
            this.is_sync_wechat = jb.optString("is_sync_wechat");
            this.is_sync_sina = jb.optString("is_sync_sina");
            this.no_account_money = jb.optString("no_account_money");
            // Runs on every non-empty parse, even when the key is missing, in which case "" is
            // stored for pattern_array.
            SharedPreferences sp = AppApplication.getPreferences("user.pref");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("pattern_array", pattern_array);
            editor.apply();
            // "5" gives 5, non-numeric text resets message to 0, and an empty value keeps the
            // initial 0.
            try {
                if (!TextUtils.isEmpty(count)) {
                    this.message = Integer.valueOf(count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = 0;
            }
        }
    }
}
