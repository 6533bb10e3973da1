/*
 * Declares a view that starts activities, a presenter that extends BasePresenter and accepts a
 * Bundle, and a model whose isInstalled returns a boolean directly.
 */
package com.veltera.app.contract;

import android.os.Bundle;

import com.veltera.common.base.BaseModel;
import com.veltera.common.base.BasePresenter;

public interface SplashContract {

    interface View {

        void startActivity(Class<?> clazz, Bundle bundle);

        void startActivity(Class<?> clazz);
    }

    interface Presenter extends BasePresenter {

        void setBundle(Bundle bundle);
    }

    interface Model extends BaseModel {

        boolean isInstalled();
    }
}
