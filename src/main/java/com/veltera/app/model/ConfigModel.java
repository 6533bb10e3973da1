/*
 * Fetches the app configuration and copies each field of the JSON response into AppApplication
 * storage, then reports success or failure to a ConfigContract listener. The request is tagged
 * with the class name, so cancelRequest can drop it. Any empty body, parse error, network failure
 * or server error ends in onConfigFailure. Every key is written before onConfigSuccess fires, so a
 * listener may read the stored values as soon as it is called.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.ConfigContract;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP配置
 * */
public class ConfigModel implements ConfigContract.Model {

    /**
     * Tag attached to the config request; cancelRequest uses the same string to find and cancel
     * it.
     */
    private final String TAG = ConfigModel.class.getSimpleName();

    @Override
    public void onConfig(final ConfigContract.onConfigChangeListener listener){
        RequestApi.config(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                // An empty body writes no settings, so values from an earlier run stay as they
                // were.
                if (TextUtils.isEmpty(result.data)){
                    listener.onConfigFailure();
                } else {
                    JSONObject jb;
                    try {
                        // Only this constructor can throw here, because optString never throws. A
                        // malformed body therefore fails before any value is stored, and the
                        // stored settings are never half-updated.
                        jb = new JSONObject(result.data);

                        String is_show_super_coupons = jb.optString("is_show_super_coupons");
                        // Only the exact string "0" turns the feature off. A missing key makes
                        // optString return "", and that stores true.
                        if("0".equals(is_show_super_coupons)){ //超级优惠  0表示未开启
                            AppApplication.set("is_show_super_coupons", false);
                        } else { //开启
                            AppApplication.set("is_show_super_coupons", true);
                        }
                        // The remaining fields are stored as raw strings. A key absent from the
                        // response is saved as "" and overwrites any earlier value.
                        AppApplication.set("is_show_qrcode", jb.optString("is_show_qrcode"));
                        AppApplication.set("api_url", jb.optString("api_url"));
                        AppApplication.set("guide_img", jb.optString("guide_img"));
                        AppApplication.set("guide_text", jb.optString("guide_text"));
                        AppApplication.set("search_text", jb.optString("search_text"));
                        AppApplication.set("unit",jb.optString("unit"));
                        AppApplication.set("pattern", jb.optString("pattern"));
                        AppApplication.set("guide_url", jb.optString("guide_url"));
                        AppApplication.set("guide_detail_url", jb.optString("guide_detail_url"));
                        //邀请新用户二维码 及跳转地址
                        AppApplication.set("activity_invitation_img", jb.optString("activity_invitation_img"));
                        AppApplication.set("activity_invitation_url", jb.optString("activity_invitation_url"));
                        //配置参数
                        AppApplication.set("update", jb.optString("system_config"));
                        //分类页面的显示
                        AppApplication.set("cate", jb.optString("cate"));

                        //签到
                        AppApplication.set("is_show_sign", jb.optString("is_show_sign"));
                        AppApplication.set("is_show_sign_title", jb.optString("is_show_sign_title"));
                        AppApplication.set("is_show_sign_ico", jb.optString("is_show_sign_ico"));
                        AppApplication.set("is_show_sign_url", jb.optString("is_show_sign_url"));
                        AppApplication.set("search_keyword", jb.optString("search_keyword"));
                        AppApplication.set("aitaobao_pid", jb.optString("aitaobao_pid"));
                        //识别淘口令需要的标识
                        AppApplication.set("title_pattern_array", jb.optString("title_pattern_array"));
                        AppApplication.set("discovery_tip", jb.optString("discovery_tip"));

                        // Called only after every set above has run.
                        listener.onConfigSuccess();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onConfigFailure();
                    }
                }
            }

            @Override
            public void onFailure() {
                // The base handler runs first, then the listener is told the config failed.
                super.onFailure();
                listener.onConfigFailure();
            }

            @Override
            public void onError(HttpResponse result) {
                // A server error is reported the same way as a network failure, and the
                // HttpResponse is not passed on.
                listener.onConfigFailure();
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
