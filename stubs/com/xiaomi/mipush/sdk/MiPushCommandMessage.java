// Stand-in for the Xiaomi push client's command result, read from the broadcast's extras.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

public class MiPushCommandMessage {

    static final String KEY_COMMAND = "command";
    static final String KEY_ARGUMENTS = "commandArguments";
    static final String KEY_RESULT_CODE = "resultCode";

    private final Bundle extras;

    MiPushCommandMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getCommand() {
        return extras.getString(KEY_COMMAND);
    }

    public List<String> getCommandArguments() {
        return extras.getStringArrayList(KEY_ARGUMENTS);
    }

    public long getResultCode() {
        return extras.getLong(KEY_RESULT_CODE, -1L);
    }
}
