/*
 * Reads device details for the game. One method returns the ANDROID_ID as a string. The other
 * returns a JSON text holding the manufacturer, model, OS release, SDK level and screen size in
 * pixels. Both methods are static and need only a Context.
 */
package com.melvovio.civilization;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper {

    /**
     * The device's ANDROID_ID, or "" when it cannot be read.
     */
    public static String getDeviceNo(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An absent setting gives null, which is mapped to "", as is any exception, so this
            // method never returns null.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Manufacturer, model, Android release, SDK level and screen size in pixels, as a JSON object.
     */
    public static String getDeviceInfos(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        try {
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("release", Build.VERSION.RELEASE);
            // sdk, width and height are stored as JSON numbers, not as strings.
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("width", metrics.widthPixels);
            info.put("height", metrics.heightPixels);
        } catch (JSONException e) {
            // If a put throws, the fields added before it are still returned.
            e.printStackTrace();
        }
        return info.toString();
    }
}
