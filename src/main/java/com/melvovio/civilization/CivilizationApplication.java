/*
 * At process start, sets up PlatformHelper with the application, then registers for Xiaomi push
 * under this app id and key.
 */
package com.melvovio.civilization;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

public class CivilizationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformHelper.initApplication(this);
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
