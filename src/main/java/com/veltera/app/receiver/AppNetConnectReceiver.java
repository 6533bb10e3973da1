/*
 * Watches network-change broadcasts and, when the network is available and a user is logged in but
 * not marked online, asks a LoginModel to run onSlogin. Nothing happens offline, logged out or
 * already online.
 */
package com.veltera.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.LoginModel;
import com.veltera.common.utils.CommonUtils;

/**
 * 网络状态广播
 */
public class AppNetConnectReceiver extends BroadcastReceiver {
    /**
     * One LoginModel is created per receiver instance and reused for every broadcast it handles.
     */
    private final LoginModel mModel;

    public AppNetConnectReceiver() {
        mModel = new LoginModel();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNetworkAvailable() && UserEntity.isLogin()) {
            UserEntity u = UserEntity.getCurUser();
            if( !u.isOnline() ){
                mModel.onSlogin();
            }
        }
    }
}
