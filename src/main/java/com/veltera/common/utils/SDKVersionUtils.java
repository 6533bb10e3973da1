package com.veltera.common.utils;

import android.os.Build;

/**
 * Compare the running API level against version. Smaller and Greater are strict, the Equal
 * variants inclusive.
 */
public class SDKVersionUtils {
    public static boolean isSmallerVersion(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isSmallerorEqual(int version) {
        return Build.VERSION.SDK_INT <= version;
    }

    public static boolean isGreaterorVersion(int version) {
        return Build.VERSION.SDK_INT > version;
    }

    public static boolean isGreaterorEqual(int version) {
        return Build.VERSION.SDK_INT >= version;
    }


}
