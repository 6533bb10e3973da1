package com.veltera.common.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltera.app.AppApplication;
import com.veltera.app.R;

/**
 * One shared Toast, built on first use. Call this on the main thread, as Notification does.
 */
public class AppToast {
    private static Toast mToast;
    private static long showTime = 0;
    @SuppressLint("StaticFieldLeak")
    private static TextView mText;

    public static void showText(CharSequence error) {
        if (!TextUtils.isEmpty(error)) {
            if (mToast == null) {
                LayoutInflater layoutInflater = (LayoutInflater) AppApplication.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                FrameLayout frameLayout = new FrameLayout(AppApplication.sContext);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(frameLayoutParams);
                // Passing a parent without attaching it lets the layout's own size attributes
                // apply.
                View layout = layoutInflater.inflate(R.layout.view_toast, frameLayout, false);
                mText = (TextView) layout.findViewById(R.id.tv_my_toast);
                // Toast 的初始化

                mToast = new Toast(AppApplication.sContext);
                mToast.setView(layout);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            // The text changes on every call, but show runs at most once per 800 ms. A quicker
            // repeat only swaps the text.
            mText.setText(error);
            long curTime = System.currentTimeMillis();
            if ((showTime + 800) <= curTime) {
                showTime = curTime;
                mToast.show();
            }
        }
    }

}
