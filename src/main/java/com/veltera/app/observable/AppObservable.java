/*
 * Groups the app-wide listener interfaces for text results and user info changes.
 */
package com.veltera.app.observable;

import com.veltera.app.entity.UserEntity;

/**
 * 全局的被观察类接口
 */
public interface AppObservable {

    interface onWDChangeListener {

        void onChanged(String result);

    }

    /**
     * 用户信息改变通知
     */
    interface onUserChangeListener {

        void onChanged(UserEntity entity);

    }
}
