/*
 * Product data for a goods listing, filled by fromJson from a JSON object string. Each key is
 * copied as text, and only sales_volume is changed, gaining a label. The class is Serializable, so
 * a parsed item can be passed whole as an Intent or Bundle extra.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEntity implements BaseEntity, Serializable {
    /**
     * Label put in front of a non-empty sales_volume when it is parsed.
     */
    private static final String str_sales = "月销 ";
    public String item_title;
    public String img;

    public String price;
    public String fan_money;
    public String coupon;
    public String shop_name;
    public String address;
    public String sales_volume;

    public String item_id;
    public String item_type;

    public String coupon_info;
    public String coupon_price;
    public String is_open_in_app;
    public String commission;
    public String commission_rate;
    public String coupon_url;
    public String etime;
    public String url;
    public String fan_money_text;

    @Override
    public void fromJson(String json) throws JSONException {
        // This parser has no empty-input check like the other entities, so an empty string reaches
        // the JSONObject constructor and its JSONException goes to the caller.
        JSONObject jb = new JSONObject(json);
        this.item_title = jb.optString("item_title");
        this.img = jb.optString("img");
        this.price = jb.optString("price");
        this.fan_money = jb.optString("fan_money");
        this.coupon = jb.optString("coupon");
        this.shop_name = jb.optString("shop_name");
        this.address = jb.optString("address");
        this.sales_volume = jb.optString("sales_volume");
        // The label is added only when a value came back, so "120" becomes str_sales + "120",
        // while a missing key stays "".
        if (!TextUtils.isEmpty(sales_volume)) {
            this.sales_volume = str_sales + sales_volume;
        }
        this.item_id = jb.optString("item_id");
        this.item_type = jb.optString("item_type");
        this.coupon_info = jb.optString("coupon_info");
        this.coupon_price = jb.optString("coupon_price");
        this.is_open_in_app = jb.optString("is_open_in_app");
        this.commission = jb.optString("commission");
        this.commission_rate = jb.optString("commission_rate");
        this.coupon_url = jb.optString("coupon_url");
        this.etime = jb.optString("etime");
        this.url = jb.optString("url");
        this.fan_money_text = jb.optString("fan_money_text");
    }
}
