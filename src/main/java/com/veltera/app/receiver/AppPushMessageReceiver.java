/*
 * Handles Xiaomi push callbacks. Arrival and pass-through callbacks only store the content in
 * mMessage and log it. A notification click parses the content as JSON and stores its "type" value
 * in AppApplication under "push_type"; type "12" also stores "bcurl" and "bctitle". target then
 * either broadcasts "com.message" to a foreground app or falls back to emptyOperation.
 * emptyOperation clears the notification and starts MainAct when ifAppear() is false, recording
 * the push type first.
 */
package com.veltera.app.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.ui.MainAct;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * 小米推送
 * 必须实现PushMessageReceiver这个抽象类，对于个别事件不需要重载的方法可不重载。
 */
public class AppPushMessageReceiver extends PushMessageReceiver {
    private String mMessage;

    /**
     * 用来接收服务器向客户端发送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        LogUtils.d("onReceivePassThroughMessage()：" + mMessage);
    }

    /**
     * 用来接收服务器向客户端发送的通知消息，该回调方法会在用户手动点击通知后触发。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        message.getMessageType();
        String json = message.getContent();
        try {
            JSONObject object = new JSONObject(json);
            // A missing "type" key yields the empty string, which takes the emptyOperation branch
            // rather than target.
            String target = object.optString("type", "");
            if (TextUtils.isEmpty(target)) {
                emptyOperation(context, message, target);
            } else {
                if (target.equalsIgnoreCase("12")) {
                    // optString with a null fallback stores null for either key when the payload
                    // lacks it.
                    String bcurl = object.optString("bcurl", null);
                    String bctitle = object.optString("bctitle", null);
                    AppApplication.set("bcurl", bcurl);
                    AppApplication.set("bctitle", bctitle);
                }
                AppApplication.set("push_type", target);
                target(target, context, message);
            }
        } catch (Exception e) {
            // Content that is not a JSON object lands here, so the notification is still cleared
            // and MainAct may still be opened, with an empty push type.
            emptyOperation(context, message, "");
            e.printStackTrace();
        }
    }

    /**
     * 判断启动消息框
     */
    public void target(String target, Context context, MiPushMessage message) {
        try {
            // In the background the broadcast would have no foreground screen to act on, so
            // MainAct is launched through emptyOperation instead.
            if (!CommonUtils.isRunningForeground(context)) {
                emptyOperation(context, message, target);
            } else {
                // When a MainAct instance is tracked, its registerMessageRecevier runs before
                // every other activity is closed and the "com.message" broadcast carrying the push
                // type is sent.
                Activity act = ActivityTaskManager.getInstance().getActivity(MainAct.class.getSimpleName());
                if (act != null)
                    ((MainAct) act).registerMessageRecevier();
                ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
                Intent intent = new Intent();
                intent.setAction("com.message");
                Bundle bundle = new Bundle();
                bundle.putString("push_type", target);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyOperation(context, message, target);
        }
    }

    /**
     * The notification is removed by its notify id first, so it is cleared even when no activity
     * is started. FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
     * Activity.
     */
    public void emptyOperation(Context context, MiPushMessage message, String target) {
        int id = message.getNotifyId();
        MiPushClient.clearNotification(context, id);
        if (!AppApplication.getInstance().ifAppear()) {
            Intent intent = new Intent();
            AppApplication.set("push_type", target);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainAct.class);
            context.startActivity(intent);
        }
    }

    /**
     * 用来接收服务器向客户端发送的通知消息，该回调方法会在通知到达用户手机时触发。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        LogUtils.d("onNotificationMessageArrived():" + message + "   " + mMessage);
        message.getNotifyId();
    }

    /**
     * 用来接收客户端向服务器发送命令后的响应结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * 用来接收客户端向服务器发送注册命令后的响应结果。
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument, or null when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // A result code of 0 marks a successful "register" command; only then is the first
            // argument logged.
            if (message.getResultCode() == 0L) {
                LogUtils.d("唯一标识：" + cmdArg1);
            }
        }
    }
}
