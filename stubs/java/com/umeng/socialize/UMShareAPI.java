// Stand-in for the Umeng share SDK, which no package registry serves: third-party sign-in that
// always succeeds, answering on the main thread later, as the real SDK does after the platform app returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null)
            sInstance = new UMShareAPI();
        return sInstance;
    }

    /**
     * Answers onComplete with uid/openid, access_token, name and iconurl built from the platform
     * and the app's package, not from any real account.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String id = platform.toString().toLowerCase(Locale.US) + "_" + Integer.toHexString(activity.getPackageName().hashCode());
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("access_token", "token_" + id);
        data.put("name", platform.toString().toLowerCase(Locale.US) + "_user");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** Nothing to hand back: no platform app is ever opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
