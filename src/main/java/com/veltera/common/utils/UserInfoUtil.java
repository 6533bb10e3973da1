package com.veltera.common.utils;

import com.veltera.app.R;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.common.base.BaseApplication;
import com.veltera.common.notification.Notification;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches nickname and avatar for a third-party login and writes them into mEntity. Results reach
 * the listener on OkHttp's background thread, so UI work there must switch threads.
 */
public class UserInfoUtil {

    public final SyncEntity mEntity;
    private final OnSyncUserInfoListener<SyncEntity> mListener;

    public UserInfoUtil(SyncEntity entity, OnSyncUserInfoListener<SyncEntity> listener) {
        this.mEntity = entity;
        this.mListener = listener;
    }

    /**
     * QQ needs the app key as oauth_consumer_key along with the token and openid.
     */
    private void syncQQUserInfo() {
        String url = host("https://graph.qq.com/user/get_user_info?");
        String requestUrl = url + "access_token=" + mEntity.access_token
                + "&oauth_consumer_key=" + "YOUR_QQ_APP_ID" + "&openid=" + mEntity.openid + "&format=json";
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.
                Builder().
                url(requestUrl).
                build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports an error with no detail passed on.
                mListener.onUserInfoError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any body that parses as JSON counts as success, even an error reply, and absent
                // fields then become empty strings. Only non-JSON bodies and transport failures
                // call onUserInfoError.
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    mEntity.nickname = object.optString("nickname");//用户名
                    mEntity.avatar = object.optString("figureurl_qq_2");//头像
                    mListener.onUserInfoSuccess(mEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onUserInfoError();
                }
            }
        });
    }

    private void syncWechatLoginInfo() {
        String url = host("https://api.weixin.qq.com/sns/userinfo?");
        String requestUrl = url +
                "access_token" + "=" + mEntity.access_token +
                "&" +
                "openid" + "=" + mEntity.openid;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.
                Builder().
                url(requestUrl).
                build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mListener.onUserInfoError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    mEntity.nickname = object.optString("nickname");//用户名
                    mEntity.avatar = object.optString("headimgurl");//头像
                    // Only WeChat also yields unionid. Other providers leave it unchanged.
                    mEntity.unionid = object.optString("unionid");
                    mListener.onUserInfoSuccess(mEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onUserInfoError();
                }
            }
        });
    }

    private void syncSinaUserInfo() {
        String url = host("https://api.weibo.com/2/users/show.json?");
        // Weibo identifies the user by uid, filled here from openid.
        String requestUrl = url + "access_token="
                + mEntity.access_token +
                "&uid=" + mEntity.openid;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.
                Builder().
                url(requestUrl).
                build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mListener.onUserInfoError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    mEntity.nickname = object.optString("name");//用户名
                    mEntity.avatar = object.optString("avatar_large");//头像
                    mListener.onUserInfoSuccess(mEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onUserInfoError();
                }
            }
        });
    }

    /** A stored "user_info_url" (http://host:port/) takes the provider's host's place; without it the address stays. */
    private static String host(String url) {
        String to = BaseApplication.get("user_info_url", "");
        return to.isEmpty() ? url : url.replaceFirst("https://[^/]+/", to);
    }

    /**
     * Picks the request by mEntity.type, matched case-sensitively. An unknown type only shows a
     * toast and never calls the listener.
     */
    public void startGetSysnInfo() {
        if ("qq".equals(mEntity.type)) { // qq
            syncQQUserInfo();
        } else if ("sina".equals(mEntity.type)) { // sina
            syncSinaUserInfo();
        } else if ("wechat".equals(mEntity.type)) {//wechat
            syncWechatLoginInfo();
        } else {
            Notification.showToastMsg(R.string.sync_type_error);
        }
    }
}
