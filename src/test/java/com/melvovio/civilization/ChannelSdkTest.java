/*
 * Calls PlatformHelper's channel SDK entry points and checks what SDKPlugin logged and what Lua
 * was told. Each test sets the SDK's account and payment outcome through SDKPlugin.setAccount and
 * setPaid. SDKPlugin.init, which runs when the app starts, resets both to no account and unpaid.
 * Order and role data are passed as single-quoted JSON, which org.json accepts.
 */
package com.melvovio.civilization;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.shunwan.pay.SDKPlugin;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class ChannelSdkTest extends LaunchedTest {

    @Test
    public void loginAnswersTheAccountOrFails() throws Exception {
        // With an account set, login answers function id 5 with the uid and the token joined by
        // "__".
        SDKPlugin.setAccount("u1", "t1");
        PlatformHelper.doLogin(5);
        assertThat(lua(), hasItem("5:u1__t1"));

        // Without an account, the failure goes to Lua as the global SDKLogin callback carrying the
        // SDK's message, not as an answer to id 6.
        SDKPlugin.setAccount(null, null);
        PlatformHelper.doLogin(6);
        assertThat(lua(), hasItem("CallbackFromJave:SDKLogin|fail|no account"));
    }

    @Test
    public void beforeInitSuccessLoginWaitsAndCheckFails() throws Exception {
        // Reflection sets PlatformHelper's static isPlatLibInitSuccessed back to false, as if SDK
        // init had not finished.
        Field initSuccess = PlatformHelper.class.getDeclaredField("isPlatLibInitSuccessed");
        initSuccess.setAccessible(true);
        initSuccess.set(null, false);
        PlatformHelper.checkSDKInitSuccess(4);
        PlatformHelper.doLogin(5);
        assertThat(lua(), hasItem("4:fail"));
        assertThat(lua(), hasItem("CallbackFromJave:SDKInitwaitting|fail"));
        // While init is pending, login must not reach the SDK; Lua gets SDKInitwaitting|fail
        // instead.
        assertThat(logs("SDKPlugin"), not(hasItem("login[]")));
    }

    @Test
    public void logoutAndChangeAccountTellGlobal() {
        PlatformHelper.doLogout();
        PlatformHelper.doChangeAccount();
        assertThat(lua(), hasItem("CallbackFromJave:SDKLogout|success"));
        assertThat(lua(), hasItem("CallbackFromJave:SDKChangeUser|success"));
    }

    @Test
    public void payFormatsTheAmountAndDropsIncompleteOrders() {
        // The test expects the amount "6" to come back formatted as "6.00" in both the Lua answer
        // and the order given to the SDK.
        String order = "{'serialId':'s1','amount':'6','productName':'gems','productDesc':'60 gems','productId':'p1',"
                + "'notifyURL':'http://localhost/notify'}";
        PlatformHelper.doPay(order, 7);
        // Payment is unpaid after init, so this first pay fails with the SDK's "unpaid" message.
        assertThat(lua(), hasItem("7:fail|unpaid"));

        SDKPlugin.setPaid(true);
        PlatformHelper.doPay(order, 8);
        // On success Lua gets "success|" followed by OrderInfo's
        // serialId|amount|productName|productDesc.
        assertThat(lua(), hasItem("8:success|s1|6.00|gems|60 gems"));
        assertThat(logs("SDKPlugin"), hasItem("pay[s1|6.00|gems|60 gems, http://localhost/notify]"));

        // Renaming productId makes the order incomplete, so it never reaches SDKPlugin.pay and the
        // count stays at 2 from the two calls above.
        PlatformHelper.doPay(order.replace("'productId'", "'other'"), 9);
        assertEquals(2, count(logs("SDKPlugin"), "pay["));
    }

    @Test
    public void userCenterAndRealNameReachTheSdk() {
        PlatformHelper.doShowUserCenter();
        PlatformHelper.doRealNameRegister();
        assertThat(logs("SDKPlugin"), hasItem("viewUserInfo[]"));
        assertThat(logs("SDKPlugin"), hasItem("realNameRegister[]"));
    }

    @Test
    public void roleInfoReportsKnownTypesOnly() {
        // The test expects type 2 to reach setRoleData as ENTER_GAME.
        String role = "{'type':2,'roleId':'r1','roleName':'Caesar','roleLevel':5,'serverId':'s1','serverName':'Rome'}";
        PlatformHelper.doSubRoleInfo(role);
        assertThat(logs("SDKPlugin"), hasItem("setRoleData[ENTER_GAME, r1, Caesar, 5, s1, Rome]"));

        PlatformHelper.doSubRoleInfo(role.replace("'type':2", "'type':4"));
        // Still one call, because the role with type 4 never reached setRoleData.
        assertEquals(1, count(logs("SDKPlugin"), "setRoleData["));
    }

    @Test
    public void pushEventSendsTheOtherKeysAsParams() {
        // eventName and accountId are taken out of the JSON, and the remaining keys become the
        // params map. The second event has no eventName, so nothing is pushed for it.
        PlatformHelper.PushEvent("{'eventName':'buy','accountId':'a1','item':'gem','count':3}");
        PlatformHelper.PushEvent("{'accountId':'a1','item':'gem'}");
        List<String> events = logs("EventCore");
        assertEquals(1, count(events, "pushEvent|"));
        String event = events.get(events.size() - 1);
        assertTrue(event, event.startsWith("pushEvent|buy|a1|{"));
        assertTrue(event, event.contains("item=gem") && event.contains("count=3") && !event.contains("eventName"));
    }

    /**
     * Counts the lines that start with prefix, for example one "pay[" line for each order that
     * reached SDKPlugin.pay.
     */
    private static int count(List<String> lines, String prefix) {
        int n = 0;
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
