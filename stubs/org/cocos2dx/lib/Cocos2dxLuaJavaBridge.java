// Stand-in for the Cocos2d-x engine's Lua bridge: no Lua runs, so each call to Lua is written as one log line.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + ":" + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + ":" + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release:" + luaFunctionId);
    }
}
