/*
 * Gives the rest of the app static access to the application context, its resources, the screen
 * size in pixels and a private SharedPreferences settings file. The statics are set only in
 * onCreate, so every helper here needs the application to have been created; before that they are
 * null. The get, set and remove methods all work on the PREF_NAME file, while getPreferences(name)
 * opens any other file.
 */
package com.veltera.common.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Application base: global context, resources, screen size and the settings store.
 */
public class BaseApplication extends Application {

    /**
     * Settings file. Not "user.pref", which a logout clears.
     */
    private static final String PREF_NAME = "app_config.pref";

    public static Context sContext;
    public static Resources sResource;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored rather than an activity's, so holding it statically
        // keeps no screen alive.
        sContext = getApplicationContext();
        sResource = sContext.getResources();
    }

    public static String string(int resId) {
        return sResource.getString(resId);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getDisplayWidth() {
        return sResource.getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getDisplayHeight() {
        return sResource.getDisplayMetrics().heightPixels;
    }

    public static SharedPreferences getPreferences(String name) {
        return sContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences(PREF_NAME);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background, and the new value is visible to get at once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
