package com.veltera.common.notification;

import android.os.Handler;
import android.os.Looper;

import com.veltera.app.AppApplication;

/**
 * Posting to the main looper lets any thread, such as network callbacks, show a toast. Resource
 * strings resolve when the post runs.
 */
public class Notification {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());


    public static void showToastMsg(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppToast.showText(msg);
            }
        });
    }

    public static void showToastMsg(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String msg = AppApplication.string(resId);
                AppToast.showText(msg);
            }
        });
    }
}
