/*
 * Declares a registration view, model and presenter. The presenter collects the phone, invite,
 * context and clicks, and sends a verify code. The model's onSyncRegister takes a SyncEntity and
 * reports a String. The view shows loading, closes itself, or opens activities and web pages.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.base.BaseModel;

public interface RegisterContract {

    interface View {

        void onLoading();

        void onComplete();

        void closeSelf();

        void startAct(Class<?> clazz, Bundle bundle);

        void startAct(Class<?> clazz);

        void startWebAct(String url);
    }

    interface Model extends BaseModel {

        void onSyncRegister(SyncEntity syncEntity,OnRequestChangeListener<String> requestChangeListener);
    }

    interface Presenter {

        void sendVerify(VerifyEntity verifyEntity);

        void setPhone(String phone);

        void onclick(int id);

        void setInvite(String invite);

        void setContext(Context context);

    }
}
