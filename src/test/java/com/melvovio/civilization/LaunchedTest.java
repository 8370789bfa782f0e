package com.melvovio.civilization;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the manifest's Application and AppActivity as the host does, and reads what Lua and the SDKs were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The log lines of a stand-in, after the main looper (the stand-in engine's GL thread) has run. */
    protected static List<String> logs(String tag) {
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua was told: "functionId:value" or "globalName:value". */
    protected static List<String> lua() {
        return logs("Cocos2dxLuaJavaBridge");
    }
}
