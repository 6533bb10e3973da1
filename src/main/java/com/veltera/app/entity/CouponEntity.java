/*
 * Coupon data parsed by fromJson from a JSON object string, with some price fields turned into
 * display text as they are read; empty input leaves every field null.
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class CouponEntity implements BaseEntity {
    public String id;
    public String title;
    public String img;
    public String preprice;
    public String price;
    public String uprice;
    public String source;
    public String fprice;
    public String iid;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.title = jb.optString("title");
            this.img = jb.optString("img");
            // Three price fields get their label added whatever the key holds: price "9.9" becomes
            // "¥9.9" and uprice "5" becomes "5元", while fprice stays raw.
            this.preprice = "现价 ¥ " + jb.optString("preprice");
            this.price = "¥" + jb.optString("price");
            this.uprice = jb.optString("uprice")+"元";
            this.source = jb.optString("source");
            this.fprice = jb.optString("fprice");
            this.iid = jb.optString("iid");
            this.id = jb.optString("id");
        }
    }
}
