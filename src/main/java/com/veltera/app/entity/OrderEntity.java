/*
 * Turns one order's JSON into display-ready text. Several raw values get labels or formatting, and
 * the nested share_info string is parsed into its own ShareEntity. Labelled fields stay null when
 * their source key is missing or empty, while plain fields become "".
 */
package com.veltera.app.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;
import com.veltera.common.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息实体
 */
public class OrderEntity implements BaseEntity {
    /**
     * Labels joined to raw order values. str_yuan is appended after the amount in price and adds
     * nothing while it is empty.
     */
    private static final String str_order = "订单号：";
    private static final String str_price = "合计：";
    private static final String str_return = "约返：";
    private static final String unit = "¥";
    private static final String str_yuan = "";
    public String src;
    public String trade_id;
    public String order_title;
    public String order_time;
    public String price;
    public String item_num;
    public String info;
    public String rebate;
    /**
     * Default used only until fromJson runs, which replaces it with the response's color or ""
     * when that key is absent.
     */
    public String color = "#83C44E";
    public String return_info;
    public String share_title;
    public String share_color;
    public String share_info;
    public String share_return_info;
    public String status;
    public ShareEntity mShareEntity;
    public boolean is_checked = false;
    public String id;
    public String item_id;
    public String is_trace;
    public String order_detail_url;


    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            this.id = jb.optString("id");
            // The image address is read from the "img" key into src.
            this.src = jb.optString("img");
            String order = jb.optString("trade_id");
            // Only non-empty values are labelled, so trade_id stays null rather than holding a
            // bare label.
            if (!TextUtils.isEmpty(order)) {
                this.trade_id = str_order + order;
            }
            this.order_title = jb.optString("order_title");
            String time = jb.optString("order_time");
            if (!TextUtils.isEmpty(time)) {
                // The raw order_time is passed through DateUtils.getStringDate. The field stays
                // null if the key is empty.
                this.order_time = DateUtils.getStringDate(time);
            }
            String order_money = jb.optString("order_money");
            this.item_num = jb.optString("item_num");
            if (!TextUtils.isEmpty(order_money)) {
                // For order_money "12.50" this gives str_price + "¥12.50", since str_yuan adds
                // nothing.
                this.price = str_price + unit + order_money + str_yuan;
            }
            if (!TextUtils.isEmpty(item_num)) {
                // item_num was read raw above and is wrapped here, so "3" becomes "共计3件".
                item_num = "共计" + item_num + "件";
            }
            String reb = jb.optString("return_money");
            if (!TextUtils.isEmpty(reb)) {
                this.rebate = str_return + reb;
            }
            this.share_return_info = jb.optString("share_return_info");
            this.share_color = jb.optString("share_color");
            this.share_title = jb.optString("share_title");
            this.share_info = jb.optString("share_info");
            // share_info must itself be a JSON object string. It is parsed into mShareEntity, so a
            // malformed value throws JSONException out of this method.
            if (!TextUtils.isEmpty(share_info)) {
                mShareEntity = new ShareEntity();
                mShareEntity.fromJson(share_info);
            }
            this.return_info = jb.optString("return_info");
            this.color = jb.optString("color");
            this.info = jb.optString("info");
            this.status = jb.optString("status");
            this.item_id = jb.optString("item_id");
            this.is_trace = jb.optString("is_trace");
            this.order_detail_url = jb.optString("order_detail_url");
            this.is_trace = jb.optString("is_trace");
        }
    }
}
