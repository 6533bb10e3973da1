/*
 * Reports whether the app ran before, using a stored is_installed flag, and cancels requests under
 * its tag.
 */
package com.veltera.app.model;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.SplashContract;
import com.veltera.common.https.api.RequestApi;

public class SplashModel implements SplashContract.Model {

    private final String TAG = SplashModel.class.getSimpleName();

    public SplashModel() {

    }

    @Override
    public boolean isInstalled() {
        // The first call reads false and stores true, so later calls return true.
        boolean is_installed = AppApplication.get("is_installed", false);
        if (!is_installed) {
            AppApplication.set("is_installed", true);
        }
        return is_installed;
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
