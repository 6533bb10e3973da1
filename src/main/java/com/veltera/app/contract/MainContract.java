/*
 * Declares the main view, model and presenter. The presenter extends BasePresenter and receives
 * the Activity, resume and pause calls, update requests and clicks. The view shows a message count
 * and can request permission.
 */
package com.veltera.app.contract;

import android.app.Activity;

import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BasePresenter;

public interface MainContract {

    interface View {

        void onMessagePoint(int count);

        boolean requestPermission();
    }

    interface Model extends BaseModel {

        void onUserRefresh();
    }

    interface Presenter extends BasePresenter {

        void onResume();

        void onPause();

        void setActivity(Activity activity);

        void onUserRefresh();

        void onUpdate();

        void onClick(int id);
    }
}
