/*
 * Checks three PlatformHelper calls through their Lua answers: the status bar height, MD5 hashing,
 * and InvokeMethod's dispatch of a method by name.
 */
package com.melvovio.civilization;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class PlatformHelperTest extends LaunchedTest {

    @Test
    public void statusBarHeightIsTheMeasuredOne() {
        PlatformHelper.getStatusBarHeight(2);
        assertThat(lua(), hasItem("2:24"));
    }

    @Test
    public void generateMD5GivesLowercaseHex() {
        PlatformHelper.generateMD5("abc", 16);
        // The MD5 of "abc", written as lowercase hex.
        assertThat(lua(), hasItem("16:900150983cd24fb0d6963f7d28e17f72"));
    }

    @Test
    public void invokeMethodCallsTheNamedMethodOrTellsGlobal() {
        // InvokeMethod takes the method name followed by that method's own arguments, here only
        // the function id.
        PlatformHelper.InvokeMethod("getPlatForm", 17);
        PlatformHelper.InvokeMethod("generateMD5", "abc", 18);
        // An unknown name has no function id to answer, so Lua gets a global PlatHelper failure
        // that names the method.
        PlatformHelper.InvokeMethod("noSuchMethod");
        assertThat(lua(), hasItem("17:AFTXWM"));
        assertThat(lua(), hasItem("18:900150983cd24fb0d6963f7d28e17f72"));
        assertThat(lua(), hasItem("CallbackFromJave:PlatHelper|fail|noSuchMethod"));
    }
}
