// Stand-in for the Xiaomi push client's message, read from the broadcast's extras.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {

    private final Bundle extras;

    MiPushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getTopic() {
        return extras.getString("topic");
    }

    public String getAlias() {
        return extras.getString("alias");
    }

    public Bundle toBundle() {
        return new Bundle(extras);
    }
}
