/*
 * Declares a logout model that returns the raw HttpResponse through an OnRequestChangeListener.
 * This model does not extend BaseModel.
 */
package com.veltera.app.contract;

import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.entity.HttpResponse;

public interface LogoutContract {

    interface Model {

        void onLogout(OnRequestChangeListener<HttpResponse> requestChangeListener);
    }
}
