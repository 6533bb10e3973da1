/*
 * Refreshes the signed-in user's profile from the server and merges it into the app's current-user
 * object. There is no listener: the result reaches the rest of the app only through the user
 * stored in AppApplication and the UserEntity change notification. cancelRequest drops a pending
 * refresh by its tag.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.MainContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.entity.UserRefreshEntity;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;

import org.json.JSONException;

public class MainModel implements MainContract.Model {

    private final String TAG = MainModel.class.getSimpleName();

    @Override
    public void onUserRefresh() {
        RequestApi.userRefresh(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                // An empty body leaves the current user untouched.
                if (!TextUtils.isEmpty(result.data)) {
                    try {
                        UserRefreshEntity entity = new UserRefreshEntity();
                        entity.fromJson(result.data);
                        // Fields are copied onto the existing user object instead of replacing it,
                        // so any field the refresh response does not carry keeps its value.
                        UserEntity info = AppApplication.getInstance().getCurUser();
                        info.nickname = entity.nickname;
                        info.tbusername = entity.tbusername;
                        info.avatar = entity.avatar;
                        info.alipay = entity.alipay;
                        info.money = entity.money;
                        info.get_money = entity.get_money;
                        info.total_money = entity.total_money;
                        info.message = entity.message;
                        info.red_text = entity.red_text;
                        info.invite_text = entity.invite_text;
                        info.is_show_sign_title = entity.is_show_sign_title;
                        info.is_sign = entity.is_sign;
                        info.invite_code = entity.invite_code;

                        info.pattern_array = entity.pattern_array;
                        info.is_sync_qq = entity.is_sync_qq;
                        info.is_sync_sina = entity.is_sync_sina;
                        info.is_sync_wechat = entity.is_sync_wechat;
                        info.no_account_money = entity.no_account_money;

                        // The user is stored first and observers are notified after, so an
                        // observer that reads the current user sees the merged values.
                        AppApplication.getInstance().setCurUser(info);
                        UserEntity.notifyChanged(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
            }
        },TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
