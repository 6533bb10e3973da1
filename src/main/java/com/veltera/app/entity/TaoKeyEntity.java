/*
 * Item data parsed by fromJson from a JSON object string. Almost every key is copied as text, and
 * is_open_native is read as an int. getJson writes a smaller JSON object back out, so a parse of
 * that output fills only the core item fields.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoKeyEntity implements BaseEntity {
    public String item_title;
    public String img;
    public String price;
    public String fan_money;
    public String tao_key;
    public String coupon;
    public String item_id;
    public String now_time;
    public String is_open_taobao;
    public String copys_bt_text;
    public String copys_bt_after_text;
    public String is_open_in_app;
    public String url;
    public String commission;
    public String commission_rate;
    public String share_show_title;
    public String share_show_text;
    public String share_show_text_info;
    public String share_show_info;
    /**
     * Read with optInt, so it is 0 when the key is missing or cannot be read as a number, and an
     * int-like string such as "1" gives 1.
     */
    public int is_open_native;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.item_title = jb.optString("item_title");
            this.img = jb.optString("img");
            this.price = jb.optString("price");
            this.fan_money = jb.optString("fan_money");
            this.tao_key = jb.optString("tao_key");
            this.coupon = jb.optString("coupon");
            this.item_id = jb.optString("item_id");
            this.now_time = jb.optString("now_time");
            this.is_open_taobao = jb.optString("is_open_taobao");
            this.copys_bt_text = jb.optString("copys_bt_text");
            this.copys_bt_after_text = jb.optString("copys_bt_after_text");
            this.is_open_in_app = jb.optString("is_open_in_app");
            this.url = jb.optString("url");
            this.commission = jb.optString("commission");
            this.commission_rate = jb.optString("commission_rate");
            this.share_show_title = jb.optString("share_show_title");
            this.share_show_text = jb.optString("share_show_text");
            this.share_show_text_info = jb.optString("share_show_text_info");
            this.share_show_info = jb.optString("share_show_info");
            this.is_open_native = jb.optInt("is_open_native");
        }
    }
    
    /**
     * Serializes only the first eight fields (title, image, price, fan_money, tao_key, coupon,
     * item_id and now_time). Flags, button texts, commissions and share texts are not written. A
     * JSONException is printed and the object built so far is still returned.
     */
    public String getJson() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("item_title", item_title);
            jb.put("img", img);
            jb.put("price", price);
            jb.put("fan_money", fan_money);
            jb.put("tao_key", tao_key);
            jb.put("coupon", coupon);
            jb.put("item_id", item_id);
            jb.put("now_time", now_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }
}
