/*
 * Checks how PlatformHelper follows the Xiaomi push client: the registration id, the topic set,
 * and the Alias, Topic and RegId fields updated from push broadcasts. fromPushService sends a
 * broadcast to this app's own package. It then idles the main looper so the app's receiver has
 * handled the broadcast before any assertion. commandResult builds the extras that a
 * command-result broadcast carries.
 */
package com.melvovio.civilization;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PushTest extends LaunchedTest {

    /** A broadcast as the push service sends it to the app's receiver. */
    private void fromPushService(String action, Intent extras) {
        // The action is "com.xiaomi.mipush." plus the given name, and setPackage limits delivery
        // to this app.
        activity.sendBroadcast(extras.setAction("com.xiaomi.mipush." + action).setPackage(activity.getPackageName()));
        idle();
    }

    private void commandResult(String command, long resultCode, String argument) {
        fromPushService("COMMAND_RESULT", new Intent().putExtra("command", command).putExtra("resultCode", resultCode)
                .putStringArrayListExtra("commandArguments", new ArrayList<>(Collections.singletonList(argument))));
    }

    @Test
    public void regIdIsKnownAfterStart() {
        // registerPush ran at app start, so an id already exists and PlatformHelper.RegId holds
        // the same value.
        String regId = MiPushClient.getRegId(activity);
        assertNotNull(regId);
        assertEquals(regId, PlatformHelper.RegId);
        PlatformHelper.getPushRegId(14);
        assertThat(lua(), hasItem("14:" + regId));
    }

    @Test
    public void topicsAreSubscribedRemovedAndCleared() {
        PlatformHelper.setPushTopic("news");
        PlatformHelper.setPushTopic("events");
        // Topics form a set: after adding news and events, removing news leaves only events, and
        // clearPushTopic then empties the set whatever it holds.
        PlatformHelper.removePushTopic("news");
        assertEquals(Arrays.asList("events"), MiPushClient.getAllTopic(activity));
        PlatformHelper.setPushTopic("news");
        PlatformHelper.clearPushTopic();
        assertEquals(Collections.emptyList(), MiPushClient.getAllTopic(activity));
    }

    @Test
    public void successfulCommandResultsOnlyUpdateTheFields() {
        commandResult("set-alias", 0, "alias1");
        commandResult("subscribe-topic", 0, "topic1");
        commandResult("register", 0, "reg1");
        assertEquals("alias1", PlatformHelper.Alias);
        assertEquals("topic1", PlatformHelper.Topic);
        assertEquals("reg1", PlatformHelper.RegId);

        // A non-zero result code leaves Alias, Topic and RegId unchanged, whatever the command.
        commandResult("set-alias", 1, "alias2");
        commandResult("unsubscibe-topic", 22022, "topic2");
        commandResult("register", 1, "reg2");
        assertEquals("alias1", PlatformHelper.Alias);
        assertEquals("topic1", PlatformHelper.Topic);
        assertEquals("reg1", PlatformHelper.RegId);
    }

    @Test
    public void messageKeepsItsTopicElseItsAlias() {
        // Alias is cleared so the test can show that a message with a topic records only the
        // topic, even when it also carries an alias.
        PlatformHelper.Alias = "";
        fromPushService("MESSAGE_ARRIVED", new Intent().putExtra("topic", "topic3").putExtra("alias", "alias3"));
        assertEquals("topic3", PlatformHelper.Topic);
        assertEquals("", PlatformHelper.Alias);
        // With no topic, the alias is recorded and Topic keeps its last value.
        fromPushService("RECEIVE_MESSAGE", new Intent().putExtra("alias", "alias4"));
        assertEquals("topic3", PlatformHelper.Topic);
        assertEquals("alias4", PlatformHelper.Alias);
    }

    @Test
    public void clickStartsAppActivityWithTheExtras() {
        // With the app in the foreground, a click starts AppActivity with NEW_TASK and CLEAR_TOP
        // and passes on the message extras.
        fromPushService("MESSAGE_CLICKED", new Intent().putExtra("topic", "topic5").putExtra("payload", "p5"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("topic5", PlatformHelper.Topic);
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p5", started.getStringExtra("payload"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        // Once the app's process is marked as background, the same click starts AppActivity with
        // NEW_TASK alone.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        fromPushService("MESSAGE_CLICKED", new Intent().putExtra("alias", "alias6"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(activity.getApplication()).getNextStartedActivity().getFlags());
    }
}
