/*
 * Checks, on a launched AppActivity, what PlatformHelper passes to the channel SDK, the analytics
 * SDK and Lua. The SDK calls are read back from the SDKPlugin and EventCore log tags. Answers to
 * Lua appear as "functionId:value" lines, or as "CallbackFromJave:name|result" lines when sent to
 * a global callback.
 */
package com.melvovio.civilization;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;

public class AppActivityTest extends LaunchedTest {

    @Test
    public void startInitialisesTheSdkAndTellsLua() {
        // The launch in LaunchedTest has already run Application.onCreate and
        // AppActivity.onCreate, so init and the SDK init callback are logged before the test body
        // starts.
        assertThat(logs("SDKPlugin"), hasItem("init[]"));
        assertThat(logs("EventCore"), hasItem("init|YOUR_APP_ID|YOUR_APP_KEY"));
        assertThat(lua(), hasItem("CallbackFromJave:SDKInit|success"));
        // Once init has succeeded, a later check answers the caller's function id, 4 here, with
        // success.
        PlatformHelper.checkSDKInitSuccess(4);
        assertThat(lua(), hasItem("4:success"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The chain replays the lifecycle through the controller so that each callback AppActivity
        // forwards runs at least once. landscape is a copy of the current configuration with only
        // the orientation changed.
        controller.pause().stop().restart().start().restoreInstanceState(new Bundle()).resume()
                .configurationChange(landscape).newIntent(new Intent());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 1);
        // receiveResult delivers a result for the request just started, which reaches
        // onActivityResult.
        shadowOf(activity).receiveResult(request, 0, null);
        // Called directly with empty arrays, because only the forwarding is checked.
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        String sdk = String.join("\n", logs("SDKPlugin"));
        for (String event : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onSaveInstanceState", "onRestoreInstanceState", "onConfigurationChanged", "onActivityResult",
                "onRequestPermissionsResult", "onNewIntent"}) {
            // Each SDK log line is the call name followed by "[" and its arguments. Matching
            // name+"[" therefore tells "onStart" apart from "onRestart", and the event name is the
            // failure message.
            assertTrue(event, sdk.contains(event + "["));
        }
    }

    @Test
    public void backKeyIsConsumedOtherKeysAreNot() {
        // Back returns true and is reported to Lua. A is left to the engine, which returns false
        // for it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertThat(lua(), hasItem("CallbackFromJave:BackKeyCode|success"));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void platformAndPackageInfo() {
        PlatformHelper.getPlatForm(1);
        PlatformHelper.getPackageInfo(3);
        // The package answer is expected as package name, versionCode and versionName joined by
        // "|".
        assertThat(lua(), hasItem("1:AFTXWM"));
        assertThat(lua(), hasItem("3:com.melvovio.civilization|1|1.0.0"));
    }
}
