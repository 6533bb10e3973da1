/*
 * Declares a view, presenter and model built around a UserEntity. The presenter takes a context,
 * clicks and activity results, and the view shows the user and a nickname with an int status, and
 * can launch an Intent for a result. The model's onUpload sends a url and reports success or
 * failure through onInformationChangeListener.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.content.Intent;

import com.veltera.app.entity.UserEntity;
import com.veltera.common.base.BaseModel;

public interface InformationContract {

    interface onInformationChangeListener {

        void onInformationSuccess();

        void onInformationFailure();
    }

    interface View {

        void onStartAnim();

        void onStopAnim();

        void onSetBindNickname(int status, String nickname);

        void onMainView(UserEntity userEntity);

        void startIntentActivityForResult(Intent intent, int code);

        boolean requestPermission();

        void startWebAct(String url);
    }

    interface Presenter {

        void setContext(Context context);

        void onUpdateView();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void showPhotoDialog();

        void onClick(int id);
    }

    interface Model extends BaseModel {

        void onUpload(String url, onInformationChangeListener onInformationChangeListener);
    }
}
