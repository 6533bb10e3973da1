/*
 * Declares a model that uploads a file path under a key and answers with either a result string or
 * a bare failure callback.
 */
package com.veltera.app.contract;

import com.veltera.common.base.BaseModel;

public interface QiNiuContract {

    interface onQiNiuChangeListener {

        void onQiNiuSuccess(String result);

        void onQiNiuFailure();
    }

    interface Model extends BaseModel {

        void onUpload(String filePath, String key, onQiNiuChangeListener onQiNiuChangeListener);
    }
}
