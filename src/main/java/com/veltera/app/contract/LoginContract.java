/*
 * Declares the login view, presenter and model plus a login result listener. The presenter sends a
 * verify code, takes the login fields, and holds a SyncEntity and an item id of the same types
 * that the model's onLogin and onSyncLogin accept. The view runs a timer, shows loading, and can
 * close itself or start another activity.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnSyncLoginChangeListener;
import com.veltera.common.avalidations.EditTextValidator;
import com.veltera.common.base.BaseModel;

public interface LoginContract {

    interface View {

        void onTimer(String time);

        void onTimerCancel();

        void onLoading();

        void onComplete();

        void closeSelf();

        void closeSelf2();

        void onStartAct(Class<?> clazz, Bundle bundle);

        void onStartAct(Class<?> clazz);
    }

    interface Presenter {

        void onSendverify(VerifyEntity verifyEntity);

        /**
         * The validator is passed along with the raw phone, verify and invite strings.
         */
        void onLogin(String phone, String verify, String invite, EditTextValidator editTextValidator);

        void click(int id);

        void setContext(Context context);

        void setSyscEntity(SyncEntity syscEntity);

        void setItemId(String itemId);
    }

    interface Model extends BaseModel {

        /**
         * The model's onLogin also takes an item id, which the presenter's onLogin does not.
         */
        void onLogin(String phone, String verify, String itemId, String invite, onLoginChangeListener onLoginChangeListener);

        /**
         * onSyncLogin reports through OnSyncLoginChangeListener, a different type from the
         * onLoginChangeListener used by onLogin.
         */
        void onSyncLogin(SyncEntity syncEntity, OnSyncLoginChangeListener syncLoginChangeListener);

        /**
         * onSlogin takes no arguments and no listener, so it returns nothing to its caller.
         */
        void onSlogin();
    }

    interface onLoginChangeListener {

        void onFailure();

        void onSuccess();
    }
}
