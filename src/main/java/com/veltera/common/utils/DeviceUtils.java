/*
 * Reads device and package facts through the app context, turning a missing id, package or
 * meta-data entry into "" or 0 instead of throwing. getVersion and getVersionCode share
 * getPackageInfo, which looks up the app's own package.
 */
package com.veltera.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.veltera.app.AppApplication;

/**
 * 设备及版本信息
 */
public class DeviceUtils {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppApplication.sContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and "" is returned then.
        return id == null ? "" : id;
    }

    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Manifest meta-data of the application, "" when absent.
     */
    public static String getAppMetaData(String key) {
        try {
            ApplicationInfo info = AppApplication.sContext.getPackageManager().getApplicationInfo(
                    AppApplication.sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // A value of any type, such as an integer, comes back through toString; a key with
                // a null value counts as absent.
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PackageInfo getPackageInfo() {
        try {
            return AppApplication.sContext.getPackageManager().getPackageInfo(
                    AppApplication.sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null here makes getVersion and getVersionCode return "" and 0.
            return null;
        }
    }
}
