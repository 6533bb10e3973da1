/*
 * Process-wide application object. On start it records itself for getInstance, then sets up image
 * loading, file downloads and push registration. It also holds the current user, rebuilt lazily
 * from the "user.pref" preferences, and a flag that other code sets while a screen is in the
 * foreground.
 */
package com.veltera.app;

import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.liulishuo.filedownloader.FileDownloader;
import com.veltera.app.entity.UserEntity;
import com.veltera.common.base.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

public class AppApplication extends BaseApplication {

    private static AppApplication sInstance;
    /**
     * 当前用户, restored from "user.pref" when not set
     */
    private UserEntity mCurUser;
    /**
     * 是否有Activity在前台显示
     */
    private boolean mIsAppear = false;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries are initialised, so getInstance already returns this object to
        // any code reached from the setup calls below.
        sInstance = this;
        // Java memory and transcoder: no native libraries needed
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(this, config);
        FileDownloader.setup(this);
        // The push app id and key come from string resources. The alias set later through
        // setPushAlias is keyed by user id.
        MiPushClient.registerPush(this, getString(R.string.mipush_app_id), getString(R.string.mipush_app_key));
    }

    /**
     * Never null: without a held user it is rebuilt from what UserEntity.doLogin stored.
     */
    public UserEntity getCurUser() {
        if (mCurUser == null) {
            // If nothing was stored, every field stays null, so a non-null user here does not mean
            // anyone is logged in. The rebuilt user is cached until setCurUser replaces it.
            SharedPreferences sp = getPreferences("user.pref");
            UserEntity user = new UserEntity();
            user.uid = sp.getString("uid", null);
            user.sid = sp.getString("sid", null);
            user.nickname = sp.getString("nickname", null);
            user.mobile = sp.getString("mobile", null);
            user.alipay = sp.getString("alipay", null);
            user.tbusername = sp.getString("realName", null);
            user.pattern_array = sp.getString("pattern_array", null);
            mCurUser = user;
        }
        return mCurUser;
    }

    /**
     * Passing null makes the next getCurUser reload the user from preferences.
     */
    public void setCurUser(UserEntity user) {
        mCurUser = user;
    }

    public void setPushAlias(String uid) {
        MiPushClient.setAlias(this, uid, null);
    }

    public void unSetPushAlias() {
        MiPushClient.unsetAlias(this, getCurUser().uid, null);
    }

    public void appAppear() {
        mIsAppear = true;
    }

    public void appDisappear() {
        mIsAppear = false;
    }

    public boolean ifAppear() {
        return mIsAppear;
    }
}
