// Stand-in for the analytics SDK: nothing is sent to a server; each call is written as one log line.
package com.zenvono.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventCore {

    private static final String TAG = "EventCore";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init|" + appId + "|" + appKey);
    }

    public static void pushEvent(EventName eventName, String accountId, Map<String, Object> params) {
        Log.i(TAG, "pushEvent|" + eventName + "|" + accountId + "|" + params);
    }
}
