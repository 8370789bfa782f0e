// Stand-in for the Xiaomi push client and its service on this device: it keeps the registration id and the
// topics in the app's preferences and reports each command to the app's PushMessageReceiver as a broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    private static final String KEY_REG_ID = "regId";
    private static final String KEY_TOPICS = "topics";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            // The real client gets this id from Xiaomi's push service. This stub makes up a random
            // 32-hex-digit id and keeps it in preferences.
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences(context).edit().putString(KEY_REG_ID, regId).apply();
        }
        reportCommand(context, "register", regId);
    }

    public static String getRegId(Context context) {
        return preferences(context).getString(KEY_REG_ID, null);
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.add(topic);
        preferences(context).edit().putStringSet(KEY_TOPICS, topics).apply();
        reportCommand(context, "subscribe-topic", topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.remove(topic);
        preferences(context).edit().putStringSet(KEY_TOPICS, topics).apply();
        reportCommand(context, "unsubscibe-topic", topic);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(preferences(context).getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    private static void reportCommand(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(context.getPackageName());
        intent.putExtra(MiPushCommandMessage.KEY_COMMAND, command);
        intent.putStringArrayListExtra(MiPushCommandMessage.KEY_ARGUMENTS, new ArrayList<String>(Collections.singletonList(argument)));
        // Every command is reported with result code 0, meaning success, while the real service
        // can report failures.
        intent.putExtra(MiPushCommandMessage.KEY_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }
}
