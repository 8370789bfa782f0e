/*
 * Receives push callbacks and copies the topic, alias and registration id they carry into
 * PlatformHelper's static fields, where getPushRegId later reads RegId. Arrival, pass-through and
 * click callbacks record the message's topic, or its alias when the topic is empty. Command
 * results update the fields only when the result code is 0. A clicked notification also reopens
 * AppActivity with the message bundle as extras, and picks its launch flags from what
 * isRunningForeground reports.
 */
package com.melvovio.civilization;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Topic takes precedence, so a message carrying both a topic and an alias updates only
        // Topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            PlatformHelper.Topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            PlatformHelper.Alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            PlatformHelper.Topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            PlatformHelper.Alias = message.getAlias();
        }

        Bundle bundle = message.toBundle();
        // This branch runs when isRunningForeground returns true and launches with NEW_TASK alone.
        // The other branch adds CLEAR_TOP, so activities above an existing AppActivity are
        // finished.
        if (isRunningForeground(context)) {
            Intent intent = new Intent(context, AppActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK is required because a receiver context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {

            Intent intent = new Intent(context, AppActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            PlatformHelper.Topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            PlatformHelper.Alias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument is null when the list is absent or empty. A result code of 0 is
        // treated as success, and only success updates the shared fields.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                PlatformHelper.RegId = cmdArg1;
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                PlatformHelper.Alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // A successful unset stores an empty string, not null.
                PlatformHelper.Alias = "";
            }
        } else if ("set-account".equals(command)) {
        } else if ("unset-account".equals(command)) {
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PlatformHelper.Topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PlatformHelper.Topic = "";
            }
        } else if ("accept-time".equals(command)) {
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are extracted the same way as in onCommandResult. Only a successful register
        // updates RegId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                PlatformHelper.RegId = cmdArg1;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is a 12-hour clock with no AM/PM marker, so 01:00 and 13:00 both print as 01.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    /**
     * 判断App是否处于后台（true:处于后台）
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked. The method returns true when that task's top activity
        // belongs to another package, and false for an empty list.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    // 本进程重要性为后台(400)时返回true
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // The first process whose name equals the package name decides the result. If no process
        // matches, the method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
