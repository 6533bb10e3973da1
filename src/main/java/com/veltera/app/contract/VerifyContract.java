/*
 * Declares a verify view, model and presenter. The model sends a code for a VerifyEntity through
 * OnVerifyChangeListener and refreshes an image code through OnImageCodeChangeListener. The
 * presenter starts, sends the code, registers and handles clicks, and the view shows a timer and a
 * loading state and can close itself.
 */
package com.veltera.app.contract;

import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnImageCodeChangeListener;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.common.base.BaseModel;

public interface VerifyContract {

    interface View {

        void onTimer(String text);

        void onTimerCancel();

        void onComplete();

        void onLoading();

        void closeSelf();
    }

    interface Model extends BaseModel {

        void onSendVerify(VerifyEntity verifyEntity, OnVerifyChangeListener verifyChangeListener);

        void onRefreshImage(OnImageCodeChangeListener imageCodeChangeListener);
    }

    interface Presenter {

        void start();

        void onSendverify(VerifyEntity verifyEntity);

        /**
         * This takes the phone, verify code and invite as raw strings, with no validator, unlike
         * LoginContract.
         */
        void onRegister(String phone, String verify, String invite);

        void onClick(int id);
    }
}
