/*
 * Declares a settings view, model and presenter plus an update listener. The model's onCheckUpdate
 * answers with a url through onUpdate, or calls onNoUpate. The view shows cache text, finishes,
 * starts an Intent through onScore, and runs an animation.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.content.Intent;

import com.veltera.common.base.BaseModel;

public interface SetContract {

    interface View {

        void onCache(String cache);

        void onFinish();

        void onScore(Intent intent);

        void onStartAnim();

        void onStopAnim();

        boolean requestPermission();
    }

    interface Model extends BaseModel {

        void onCheckUpdate(onCheckUpdateListener onCheckUpdateListener);
    }

    interface Presenter {

        void setContext(Context context);

        void onResume();

        void onClick(int id);

        void onCheck(boolean action);

        void onUpdate();
    }

    interface onCheckUpdateListener {

        void onUpdate(String url);

        void onNoUpate();
    }
}
