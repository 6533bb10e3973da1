// Stand-in for the Xiaomi push SDK, which no package registry serves: keeps the registration,
// the aliases and the notification type in memory; nothing reaches a server.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String sRegId;
    private static final List<String> sAliases = new ArrayList<>();
    private static int sNotificationType = -1;

    /** Registers and, like the real service, reports the regId to the app's receiver. */
    public static void registerPush(Context context, String appID, String appKey) {
        sRegId = Integer.toHexString((appID + context.getPackageName()).hashCode());
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(COMMAND_REGISTER);
        message.setCommandArguments(Collections.singletonList(sRegId));
        PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, message);
    }

    public static String getRegId(Context context) {
        return sRegId;
    }

    public static void setAlias(Context context, String alias, String category) {
        if (!sAliases.contains(alias))
            sAliases.add(alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        sAliases.remove(alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(sAliases);
    }

    /** -1: sound, vibration and light; 0: silent. */
    public static void setLocalNotificationType(Context context, int notifyType) {
        sNotificationType = notifyType;
    }

    public static int getLocalNotificationType(Context context) {
        return sNotificationType;
    }

    /** The stand-in posts no notifications, so there is nothing to clear. */
    public static void clearNotification(Context context, int notifyId) {
    }
}
