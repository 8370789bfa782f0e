/*
 * Gives the Lua side of a Cocos2d-x game static entry points to a login and payment SDK, event
 * tracking, push topics and device data, and sends results back to Lua as strings. initPlat must
 * run first, because it stores the activity that the SDK calls, lifecycle forwarders and UI-thread
 * posts all use, and it registers the SDK listener. SDK calls are posted to the Android UI thread,
 * and most replies to Lua are queued on the GL thread through CallLuaFunctionOnGL or
 * CallLuaGlobalOnGL. Login and pay store a Lua function id in a static field, and the listener
 * answers through that id later. The push fields Alias, Topic and RegId are shared with the push
 * receiver, which writes them.
 */
package com.melvovio.civilization;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenvono.event.EventCore;
import com.zenvono.event.EventName;
import com.zenvono.pay.inter.RoleType;
import com.shunwan.pay.SDKPlugin;
import com.shunwan.pay.entity.OrderInfo;
import com.shunwan.pay.inter.SDKPluginListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONObject;

public class PlatformHelper {

    private static final String TAG = "PlatformHelper";
    /**
     * Returned unchanged to Lua by getPlatForm.
     */
    static final String _platType = "AFTXWM";

    /**
     * Set by initPlat. The SDK calls, runOnUiThread posts and lifecycle forwarders all dereference
     * it, so they need initPlat to have run.
     */
    private static Cocos2dxActivity _context;

    /**
     * True unless sdkInit threw inside initPlat. It gates every SDK call below.
     */
    public static boolean isPlatLibInited = true;
    /**
     * Set only by the onInitSuccess callback, which can arrive after sdkInit has returned. doLogin
     * and checkSDKInitSuccess read it.
     */
    private static boolean isPlatLibInitSuccessed = false;

    /**
     * Cached device number. initPlat fills it, and getDeviceNO fills it again when it is still
     * null or empty.
     */
    private static String deviceNo = "";

    /**
     * Lua callback ids saved by doLogin and doPay and used later by the listener. Each id is
     * released after its first reply, so every new request must store a fresh id.
     */
    private static Integer LuaFunctionID_login;
    private static Integer LuaFunctionID_pay;

    public static void getPlatForm(int luaFunctionId) {
        CallLuaFunctionOnGL(luaFunctionId, _platType);
    }

    public static void getStatusBarHeight(int luaFunctionId) {
        // Concatenating with "" turns the int height into its decimal string.
        CallLuaFunctionOnGL(luaFunctionId, Cocos2dxActivity.Phone_statusBarHeight + "");
    }

    public static void getPackageInfo(int luaFunctionId) {
        String verName = "", packName = "";
        try {
            packName = _context.getPackageName();
            PackageInfo packInfo = _context.getPackageManager().getPackageInfo(packName, 0);
            int verCode = packInfo.versionCode;
            verName = packInfo.versionName;
            // The reply format is "package|versionCode|versionName", for example "pkg|12|1.2.0".
            // If the package lookup fails, the reply falls back to versionCode 0 and name "0.0.0".
            String str = packName + "|" + verCode + "|" + verName;
            CallLuaFunctionOnGL(luaFunctionId, str);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CallLuaFunctionOnGL(luaFunctionId, packName + "|" + 0 + "|" + "0.0.0");
        }
    }

    public static void initApplication(Application applicationContext) {
        try {
            // Exceptions from the SDK's application-level init are swallowed, and nothing records
            // the failure.
            SDKPlugin.init(applicationContext);
        } catch (Exception e) {

        }
    }

    public static void initPlat(Cocos2dxActivity context) {
        // Stored before initPlatLib because both the listener and DeviceHelper use _context.
        _context = context;

        try {
            initPlatLib();
            // This only records that sdkInit returned without throwing. Real success arrives later
            // through onInitSuccess.
            isPlatLibInited = true;
        } catch (Exception e) {
            isPlatLibInited = false;
        }
        try {
            // A failed lookup leaves deviceNo empty, and getDeviceNO tries again when Lua asks.
            deviceNo = DeviceHelper.getDeviceNo(_context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 平台回调
    private static void initPlatLib() {
        // One listener receives every SDK result. Init results, login failure or cancel, account
        // switch and logout go to the global Lua function. Login success and every pay outcome go
        // to the stored function ids.
        SDKPlugin.sdkInit(_context, new SDKPluginListener() {

            @Override
            public void onInitSuccess() {
                // Event tracking is started only here, after the SDK reports success. It runs
                // before the flag is set and before Lua is told.
                EventCore.init(_context, "YOUR_APP_ID", "YOUR_APP_KEY");
                isPlatLibInitSuccessed = true;
                CallLuaGlobalOnGL("SDKInit|success");
            }

            @Override
            public void onInitFailure(String message) {
                CallLuaGlobalOnGL("SDKInit|fail|" + message);
            }

            @Override
            public void onLoginSuccess(String uid, String token) {
                // Uid and token are joined with a double underscore, for example "u1__abc".
                String loginResult = uid + "__" + token;
                CallLuaFunctionOnGL(LuaFunctionID_login, loginResult);
            }

            @Override
            public void onLoginFailure(String message) {
                CallLuaGlobalOnGL("SDKLogin|fail|" + message);

            }

            @Override
            public void onLoginCancel() {
                CallLuaGlobalOnGL("SDKLogin|fail|" + "cancel");
            }

            @Override
            public void onChangeUser() {
                CallLuaGlobalOnGL("SDKChangeUser|success");
            }

            @Override
            public void onLogout() {
                CallLuaGlobalOnGL("SDKLogout|success");
            }

            @Override
            public void onPaySuccess(String message) {
                // Every pay reply starts with "success|" or "fail|". A cancel is sent as
                // "fail|cancel".
                CallLuaFunctionOnGL(LuaFunctionID_pay, "success|" + message);
            }

            @Override
            public void onPayFailure(String message) {
                CallLuaFunctionOnGL(LuaFunctionID_pay, "fail|" + message);
            }

            @Override
            public void onPayCancel() {
                CallLuaFunctionOnGL(LuaFunctionID_pay, "fail|" + "cancel");
            }
        });

    }

    // 登录SDK
    public static void doLogin(int luaFunctionID) {
        // The id is stored before the checks, so it is kept even when login does not start.
        LuaFunctionID_login = luaFunctionID;

        if (isPlatLibInited) {
            // If sdkInit returned but onInitSuccess has not yet arrived, Lua gets
            // "SDKInitwaitting|fail" on the global channel. The login function id is then not
            // called back.
            if (isPlatLibInitSuccessed == false) {
                CallLuaGlobalOnGL("SDKInitwaitting|fail");
                return;
            }

            // SDK UI calls are posted to the Android UI thread, since Lua bridge calls arrive on
            // the GL thread.
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    SDKPlugin.login(_context);
                }
            });
        }

    }

    // 注销SDK
    public static void doLogout() {
        if (isPlatLibInited) {
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    SDKPlugin.logout(_context);
                }
            });
        }
    }

    // 切换账号
    public static void doChangeAccount() {
        if (isPlatLibInited) {
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    SDKPlugin.changeAccount(_context);
                }
            });
        }
    }

    // 支付
    public static void doPay(String payJsonInfo, int luaFunctionID) {
        // As in doLogin, the id is stored before the init check.
        LuaFunctionID_pay = luaFunctionID;
        if (isPlatLibInited) {
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    String serialId = "";
                    String amount = "";
                    String productName = "";
                    String productDesc = "";
                    String productID = "";
                    String notifyURL = "";
                    try {
                        // All six keys are required. A missing key or malformed JSON makes the
                        // runnable return without calling the SDK and without any reply to Lua.
                        JSONObject jsonObj = new JSONObject(payJsonInfo);

                        serialId = jsonObj.getString("serialId");

                        amount = jsonObj.getString("amount");

                        productName = jsonObj.getString("productName");

                        productDesc = jsonObj.getString("productDesc");

                        productID = jsonObj.getString("productId");

                        notifyURL = jsonObj.getString("notifyURL");

                    } catch (Exception e) {
                        return;
                    }

                    // The amount is reformatted to exactly two decimals, so "12.5" becomes "12.50"
                    // and "6" becomes "6.00".
                    DecimalFormat df = new DecimalFormat("0.00");
                    double total = Double.parseDouble(amount);
                    OrderInfo orderInfo = new OrderInfo(serialId, df.format(total), productName, productDesc);

                    SDKPlugin.pay(_context, orderInfo, notifyURL);
                }
            });
        }

    }

    // 显示个人中心
    public static void doShowUserCenter() {
        if (isPlatLibInited) {
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    SDKPlugin.viewUserInfo(_context);
                }
            });
        }

    }

    // 显示实名认证
    public static void doRealNameRegister() {
        if (isPlatLibInited) {
            _context.runOnUiThread(new Runnable() {
                public void run() {
                    SDKPlugin.realNameRegister(_context);
                }
            });
        }
    }

    // 提交角色信息
    public static void doSubRoleInfo(String roleJsonInfo) {
        if (isPlatLibInited) {

            _context.runOnUiThread(new Runnable() {
                public void run() {
                    int type = 0;
                    String roleId = "0";
                    String roleName = "";
                    int roleLevel = 0;
                    String serverId = "0";
                    String serverName = "";

                    try {
                        // All six keys are required, and "type" and "roleLevel" must be integers.
                        // Any parse error returns without reporting anything.
                        JSONObject jsonObj = new JSONObject(roleJsonInfo);

                        type = jsonObj.getInt("type");

                        roleId = jsonObj.getString("roleId");

                        roleName = jsonObj.getString("roleName");

                        roleLevel = jsonObj.getInt("roleLevel");

                        serverId = jsonObj.getString("serverId");

                        serverName = jsonObj.getString("serverName");
                    } catch (Exception e) {
                        return;
                    }

                    // Type 1 reports role creation, 2 entering the game and 3 a level-up. Any
                    // other type sends nothing.
                    if (type == 1) {
                        SDKPlugin.setRoleData(_context, RoleType.CREATE_ROLE, roleId, roleName, roleLevel, serverId, serverName);
                    } else if (type == 2) {
                        SDKPlugin.setRoleData(_context, RoleType.ENTER_GAME, roleId, roleName, roleLevel, serverId, serverName);
                    } else if (type == 3) {
                        SDKPlugin.setRoleData(_context, RoleType.ROLE_LEVELUP, roleId, roleName, roleLevel, serverId, serverName);
                    }
                }
            });
        }

    }

    /**
     * These forwarders pass each activity lifecycle event to the SDK together with the stored
     * activity. The host activity must call them, and only after initPlat.
     */
    public static void onResume() {
        SDKPlugin.getActivityCallbacks().onResume(_context);
    }

    public static void onStart() {
        SDKPlugin.getActivityCallbacks().onStart(_context);
    }

    public static void onRestart() {
        SDKPlugin.getActivityCallbacks().onRestart(_context);
    }

    public static void onPause() {
        SDKPlugin.getActivityCallbacks().onPause(_context);
    }

    public static void onStop() {
        SDKPlugin.getActivityCallbacks().onStop(_context);
    }

    public static void onDestroy() {
        SDKPlugin.getActivityCallbacks().onDestroy(_context);
    }

    public static void onSaveInstanceState(Bundle outState) {
        SDKPlugin.getActivityCallbacks().onSaveInstanceState(_context, outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKPlugin.getActivityCallbacks().onRestoreInstanceState(_context, savedInstanceState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        SDKPlugin.getActivityCallbacks().onConfigurationChanged(_context, newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKPlugin.getActivityCallbacks().onActivityResult(_context, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKPlugin.getActivityCallbacks().onRequestPermissionsResult(_context, requestCode, permissions, grantResults);
    }

    protected static void onNewIntent(Intent intent) {
        SDKPlugin.getActivityCallbacks().onNewIntent(_context, intent);
    }

    public static boolean HandlerKeyDown(int keyCode) {
        boolean handled = false;
        // The back key is consumed and reported to Lua as "BackKeyCode|success". Any other key
        // returns false and keeps its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CallLuaGlobalOnGL("BackKeyCode|success");
            handled = true;
        }

        return handled;
    }

    public static void doJoinQQGroup(String paramsJson, int function) {
        String cmd = "";
        String key = "";
        // result and error record how far the steps got. A JSON error gives "fail|paramError", a
        // failed startActivity gives "fail|qqError", and success gives "success|".
        String result = "fail";
        String error = "paramError";
        try {
            JSONObject jsonObj = new JSONObject(paramsJson);
            cmd = jsonObj.getString("cmd");
            key = jsonObj.getString("key");

            result = "fail";
            error = "qqError";
            Intent intent = new Intent();
            // The URI is cmd and key joined with no separator.
            intent.setData(Uri.parse(cmd + key));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
            result = "success";
            error = "";
        } catch (Exception e) {

        }

        CallLuaFunctionOnGL(function, result + "|" + error);
    }

    public static void getDeviceNO(int luaFunctionId) {
        // Fills the cache on demand. Unlike the listener replies, this answers Lua directly on the
        // calling thread instead of queueing on GL.
        if (PlatformHelper.deviceNo == null || "".equals(PlatformHelper.deviceNo)) {
            PlatformHelper.deviceNo = DeviceHelper.getDeviceNo(_context);
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, PlatformHelper.deviceNo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    public static void getDeviceInfo(int luaFunctionId) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, DeviceHelper.getDeviceInfos(_context));
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    public static void checkSDKInitSuccess(int luaFunctionId) {
        String str = "fail";
        // Reflects only the onInitSuccess flag, not whether sdkInit returned.
        if (isPlatLibInitSuccessed)
            str = "success";

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, str);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    public static void PushEvent(String eventInfo) {
        String eventName = "";
        String accountId = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(eventInfo);
            // eventName and accountId are removed before the loop so they don't land in params.
            // accountId stays null when absent.
            if (jsonObj.has("eventName")) {
                eventName = jsonObj.getString("eventName");
                jsonObj.remove("eventName");
            }

            if (jsonObj.has("accountId")) {
                accountId = jsonObj.getString("accountId");
                jsonObj.remove("accountId");
            }

            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces numbers and booleans, so every param value is a String.
                params.put(key, jsonObj.getString(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure clears eventName, which skips the push below.
            eventName = "";
        }

        if (eventName != null && !"".equals(eventName)) {
            try {
                EventCore.pushEvent(new EventName(eventName), accountId, params);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
    }

    /**
     * XiaomiMessageReceiver writes these from push callbacks, and getPushRegId reads RegId.
     */
    static public String Alias = "";
    static public String Topic = "";
    static public String RegId = "";

    // 获取RegId的回调，供Lua调用
    public static void getPushRegId(int luaFunctionId) {
        if (PlatformHelper.RegId == null || "".equals(PlatformHelper.RegId)) {
            try {
                // When the cache is null or empty, the id is fetched from MiPushClient. A failure
                // stores "", so Lua receives an empty string.
                PlatformHelper.RegId = MiPushClient.getRegId(_context);
            } catch (Exception e) {
                PlatformHelper.RegId = "";
                e.printStackTrace();
            }
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, PlatformHelper.RegId == null ? "" : PlatformHelper.RegId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    // 订阅推送Topic的接口，供Lua使用
    public static void setPushTopic(String topic) {
        try {
            MiPushClient.subscribe(_context, topic, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消订阅推送Topic的接口，供Lua使用
    public static void removePushTopic(String topic) {
        try {
            MiPushClient.unsubscribe(_context, topic, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消订阅全部推送Topic的接口，供Lua使用
    public static void clearPushTopic() {
        try {
            // Topics are unsubscribed one by one. An exception stops the loop, so later topics
            // stay subscribed.
            for (String topic : MiPushClient.getAllTopic(_context)) {
                MiPushClient.unsubscribe(_context, topic, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算字符串的MD5，返回小写十六进制字符串
     */
    public static String md5(String plaintext) throws Exception {

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        // 输入的字符串转换成字节数组
        byte[] inputByteArray = plaintext.getBytes("UTF-8");

        // inputByteArray是输入字符串转换得到的字节数组
        messageDigest.update(inputByteArray);

        // 转换并返回结果，也是字节数组，包含16个元素
        byte[] resultByteArray = messageDigest.digest();

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            // 每个字节的高4位和低4位分别转换成一个十六进制字符
            hexValue.append(Character.forDigit((resultByteArray[i] & 0xF0) >> 4, 16));
            hexValue.append(Character.forDigit(resultByteArray[i] & 0x0F, 16));
        }
        return hexValue.toString();
    }

    public static void generateMD5(String str, int luaFunctionId) {
        String md5Str = "";
        try {
            // Any failure leaves md5Str empty, so Lua receives "".
            md5Str = md5(str);
        } catch (Exception e) {

        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, md5Str);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    public static void InvokeMethod(String methodName, String arg1, int arg2) {
        // Dispatches by name to a static method of this class with exactly a (String, int)
        // signature, so InvokeMethod("doPay", json, 7) calls doPay(json, 7). When the helper
        // returns false, the Lua global receives "PlatHelper|fail|" plus the name.
        boolean invoked = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, methodName, new Class[]{String.class, int.class}, new Object[]{arg1, arg2});
        if (!invoked) {
            CallLuaGlobalOnGL("PlatHelper|fail|" + methodName);
        }
    }

    public static void InvokeMethod(String methodName, String arg1) {
        // The same dispatch, for a single String parameter.
        boolean invoked = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, methodName, new Class[]{String.class},
                new Object[]{arg1});
        if (!invoked) {
            CallLuaGlobalOnGL("PlatHelper|fail|" + methodName);
        }
    }

    public static void InvokeMethod(String methodName, int arg) {
        // The same dispatch, for a single int parameter, such as a Lua function id.
        boolean invoked = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, methodName, new Class[]{int.class},
                new Object[]{arg});
        if (!invoked) {
            CallLuaGlobalOnGL("PlatHelper|fail|" + methodName);
        }
    }

    public static void InvokeMethod(String methodName) {
        // The same dispatch, for methods with no parameters, such as doLogout.
        boolean invoked = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, methodName, new Class[]{},
                new Object[]{});
        if (!invoked) {
            CallLuaGlobalOnGL("PlatHelper|fail|" + methodName);
        }
    }

    private static void CallLuaFunctionOnGL(final int luaFunctionId, final String result) {
        // Queued on the GL thread where Lua runs. The function is released right after the call,
        // so each id gets exactly one reply.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            }
        });
    }

    private static void CallLuaGlobalOnGL(final String result) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                // Every global reply goes to the Lua function "CallbackFromJave" as a
                // "Tag|status|detail" string. Nothing is released because no function id is
                // involved.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("CallbackFromJave", result);
            }
        });
    }

}
