/*
 * Declares a configuration model whose single call, onConfig, reports its outcome through a
 * listener with separate success and failure callbacks.
 */
package com.veltera.app.contract;

import com.veltera.common.base.BaseModel;

public interface ConfigContract {

    interface onConfigChangeListener {

        void onConfigSuccess();

        void onConfigFailure();
    }

    interface Model extends BaseModel {

        void onConfig(onConfigChangeListener onConfigChangeListener);
    }
}
