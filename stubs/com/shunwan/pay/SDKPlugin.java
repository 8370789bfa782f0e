// Stand-in for the channel's login and pay SDK: no sign-in or billing service is reached. Each call is written
// as one log line and answered through the listener. There is no signed-in account and every order is unpaid
// until a test's own call to setAccount or setPaid says otherwise.
package com.shunwan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.shunwan.pay.entity.OrderInfo;
import com.shunwan.pay.inter.SDKPluginListener;
import com.zenvono.pay.inter.RoleType;

import java.util.Arrays;

public class SDKPlugin {

    private static final String TAG = "SDKPlugin";

    private static SDKPluginListener listener;
    private static String accountUid;
    private static String accountToken;
    private static boolean paid;

    private static final ActivityCallbacks activityCallbacks = new ActivityCallbacks();

    /** For tests only: the account that login signs in, or null for none. */
    public static void setAccount(String uid, String token) {
        accountUid = uid;
        accountToken = token;
    }

    /** For tests only: whether pay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + Arrays.toString(args));
    }

    public static void init(Application application) {
        setAccount(null, null);
        setPaid(false);
        log("init");
    }

    public static void sdkInit(Activity activity, SDKPluginListener pluginListener) {
        listener = pluginListener;
        log("sdkInit");
        listener.onInitSuccess();
    }

    public static void login(Activity activity) {
        log("login");
        if (accountUid == null) {
            listener.onLoginFailure("no account");
        } else {
            listener.onLoginSuccess(accountUid, accountToken);
        }
    }

    public static void logout(Activity activity) {
        log("logout");
        listener.onLogout();
    }

    public static void changeAccount(Activity activity) {
        log("changeAccount");
        listener.onChangeUser();
    }

    public static void pay(Activity activity, OrderInfo orderInfo, String notifyURL) {
        log("pay", orderInfo, notifyURL);
        if (paid) {
            listener.onPaySuccess(orderInfo.toString());
        } else {
            listener.onPayFailure("unpaid");
        }
    }

    public static void viewUserInfo(Activity activity) {
        log("viewUserInfo");
    }

    public static void realNameRegister(Activity activity) {
        log("realNameRegister");
    }

    public static void setRoleData(Activity activity, RoleType roleType, String roleId, String roleName, int roleLevel,
                                   String serverId, String serverName) {
        log("setRoleData", roleType, roleId, roleName, roleLevel, serverId, serverName);
    }

    public static ActivityCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    /** The activity lifecycle events that the SDK is told of. */
    public static class ActivityCallbacks {

        public void onStart(Activity activity) {
            log("onStart");
        }

        public void onRestart(Activity activity) {
            log("onRestart");
        }

        public void onResume(Activity activity) {
            log("onResume");
        }

        public void onPause(Activity activity) {
            log("onPause");
        }

        public void onStop(Activity activity) {
            log("onStop");
        }

        public void onDestroy(Activity activity) {
            log("onDestroy");
        }

        public void onSaveInstanceState(Activity activity, Bundle outState) {
            log("onSaveInstanceState");
        }

        public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
            log("onRestoreInstanceState");
        }

        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            log("onConfigurationChanged");
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            log("onActivityResult", requestCode, resultCode);
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            log("onRequestPermissionsResult", requestCode);
        }

        public void onNewIntent(Activity activity, Intent intent) {
            log("onNewIntent");
        }
    }
}
