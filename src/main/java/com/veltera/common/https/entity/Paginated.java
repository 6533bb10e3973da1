package com.veltera.common.https.entity;

import android.text.TextUtils;

import com.veltera.common.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Paginated implements BaseEntity {

    public int count;
    public int more;
    public int total;

    public int is_show_trade_button;
    public long stamp;

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            // count holds the current page number from nowPage and total the page count from
            // totalPage. Any missing key reads as 0.
            count = jb.optInt("nowPage");
            more = jb.optInt("more");
            total = jb.optInt("totalPage");
            stamp = jb.optLong("stamp");
            is_show_trade_button = jb.optInt("is_show_trade_button");
        }
    }
}
