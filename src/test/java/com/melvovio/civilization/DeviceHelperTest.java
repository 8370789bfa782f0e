/*
 * Checks PlatformHelper's device calls through their Lua answers: the device number, the device
 * info JSON, and joining a QQ group by starting a URI.
 */
package com.melvovio.civilization;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceHelperTest extends LaunchedTest {

    @Test
    public void deviceNumberIsFetchedAgainWhileEmpty() {
        // Before ANDROID_ID is set the answer is empty ("1:"). Once it is set, the next call reads
        // it again rather than keeping the empty answer.
        PlatformHelper.getDeviceNO(1);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        PlatformHelper.getDeviceNO(2);
        assertThat(lua(), hasItem("1:"));
        assertThat(lua(), hasItem("2:a1b2c3"));
    }

    @Test
    public void deviceInfoIsJsonOfTheDevice() throws Exception {
        PlatformHelper.getDeviceInfo(12);
        List<String> lua = lua();
        // The test reads the JSON from the second-to-last Lua line, after stripping the "12:"
        // prefix.
        JSONObject info = new JSONObject(lua.get(lua.size() - 2).substring("12:".length()));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk"));
        assertEquals(metrics.widthPixels, info.getInt("width"));
        assertEquals(metrics.heightPixels, info.getInt("height"));
    }

    @Test
    public void joinQQGroupStartsTheUriOrReportsParamError() {
        // The expected URI is cmd with key appended to it, and the caller gets "success|" with
        // nothing after the bar.
        PlatformHelper.doJoinQQGroup("{'cmd':'mqqapi://card/show_pslcard?uin=','key':'12345'}", 10);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqapi://card/show_pslcard?uin=12345", started.getDataString());
        assertThat(lua(), hasItem("10:success|"));

        // Without a key, no activity starts and Lua gets fail|paramError.
        PlatformHelper.doJoinQQGroup("{'cmd':'mqqapi://card/show_pslcard?uin='}", 11);
        assertThat(lua(), hasItem("11:fail|paramError"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
