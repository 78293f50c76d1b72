/*
 * Tests the glue to the channel SDK plugin: login, logout, account switch, purchase, role data
 * submission and the extra keys. The tests drive the api and the JJYXUser and JJYXPay plugin
 * classes directly. Outcomes are read from the messages sent to the game and from the lines the
 * plugin logs under "MergeDemo", so many checks match fragments of those lines.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.jjyou.mergesdk.plugin.JJYXPay;
import com.jjyou.mergesdk.plugin.JJYXUser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ChannelSdkTest extends GameTestBase {
    /**
     * Order as the game sends it. An orderExpand of "0" still yields extension=o1, the order id,
     * while "x" is passed through as extension=x.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"payMoney\":6,\"roleId\":\"r1\",\"roleName\":\"hero\","
            + "\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"orderExpand\":\"0\",\"productId\":\"p1\","
            + "\"productName\":\"gem\",\"productDesc\":\"60 gems\",\"productCount\":2,\"notifyURL\":\"http://localhost/n\"}";
    /**
     * Role record. roleCreateTime and remainGold reappear in the submitted data as roleCreatetimer
     * and moneyNum.
     */
    private static final String ROLE = "{\"uServerId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
            + "\"roleLevel\":\"3\",\"roleCreateTime\":\"1600000000\",\"remainGold\":\"50\"}";

    /**
     * Messages are cleared first, so exactly one OnLogin is expected. The uid read from its
     * phpReqParams identifies the signed-in account.
     */
    private String login() throws Exception {
        clearMessages();
        api.login();
        List<String> logins = messages("OnLogin");
        assertEquals(1, logins.size());
        return new JSONObject(logins.get(0)).getJSONObject("phpReqParams").getString("uid");
    }

    @Test
    public void loginSendsTheSessionForTheGameServer() throws Exception {
        String uid = login();
        JSONObject login = new JSONObject(messages("OnLogin").get(0));
        assertEquals("junhai", login.getString("type"));
        assertEquals("gyLogin", login.getString("url_type"));
        JSONObject php = login.getJSONObject("phpReqParams");
        assertEquals("local_2", php.getString("channelId"));
        assertEquals("local_app", php.getString("app_id"));
        assertEquals(2, php.getInt("osCode"));
        assertEquals("local_package", php.getString("packageid"));
        assertTrue(php.getString("session_id").length() > 0);
        // The guest account stays the same at the next login.
        assertEquals(uid, login());
    }

    @Test
    public void failedLoginTellsTheGameItWasCancelled() {
        // The next login fails, and the game receives only a cancelLogin message.
        JJYXUser.getInstance().failNextLogin();
        api.login();
        assertEquals("{\"type\":\"cancelLogin\"}", messages("OnLogin").get(0));
    }

    @Test
    public void logoutAndTheSdksOwnLogoutClearTheUser() throws Exception {
        login();
        api.logout();
        assertEquals(1, messages("OnLogout").size());
        // After logout the purchase still reaches the plugin, but with an empty userID.
        api.purchase(ORDER);
        assertTrue(logged("MergeDemo", "userID=,"));
        // Nobody is signed in now: the SDK refuses and the game hears nothing.
        api.logout();
        assertEquals(1, messages("OnLogout").size());

        login();
        // Logging out from the SDK side also sends one OnLogout; the count restarts because login
        // cleared the messages.
        JJYXUser.getInstance().sdkLogout();
        assertEquals(1, messages("OnLogout").size());
    }

    @Test
    public void accountSwitchLogsOutThenInAsTheNewUser() throws Exception {
        String first = login();
        clearMessages();
        JJYXUser.getInstance().switchAccount();
        List<String> all = messages();
        // Order matters: the logout message comes before the new login.
        assertTrue(all.get(0).startsWith("OnLogout"));
        assertTrue(all.get(1).startsWith("OnLogin"));
        String second = new JSONObject(messages("OnLogin").get(0)).getJSONObject("phpReqParams").getString("uid");
        assertNotEquals(first, second);
        api.purchase(ORDER);
        assertTrue(logged("MergeDemo", "userID=" + second + ","));
    }

    @Test
    public void purchaseFillsTheOrderAndReportsTheResult() throws Exception {
        String uid = login();
        api.purchase(ORDER);
        // With no result set the game gets -1. Result 103 maps to 1 and 104 to 0, as the list
        // below shows.
        assertEquals("[{\"result\":-1}]", messages("OnPurchase").toString());
        // price comes from payMoney 6, and both buyNum and coinNum come from productCount 2.
        assertTrue(logged("MergeDemo", "cporderID=o1, userID=" + uid + ", price=6, buyNum=2, coinNum=2, productId=p1,"
                + " productName=gem, productDesc=60 gems, roleId=r1, roleName=hero, roleLevel=3, serverId=s1,"
                + " serverName=S1, extension=o1, payNotifyUrl=http://localhost/n"));

        JJYXPay.getInstance().setNextResult(103);
        api.purchase(ORDER.replace("\"0\"", "\"x\""));
        assertTrue(logged("MergeDemo", "extension=x,"));
        JJYXPay.getInstance().setNextResult(104);
        api.purchase(ORDER);
        assertEquals("[{\"result\":-1}, {\"result\":1}, {\"result\":0}]", messages("OnPurchase").toString());
    }

    @Test
    public void purchaseWithAMissingKeyIsDropped() {
        // Without payMoney the order stops before the plugin: no message and no "pay " log line.
        api.purchase(ORDER.replace("\"payMoney\":6,", ""));
        assertTrue(messages("OnPurchase").isEmpty());
        assertFalse(logged("MergeDemo", "pay "));

        // orderExpand alone is optional: the order id stands in for it.
        api.purchase(ORDER.replace("\"orderExpand\":\"0\",", ""));
        assertEquals(1, messages("OnPurchase").size());
        assertTrue(logged("MergeDemo", "extension=o1,"));
    }

    @Test
    public void roleRecordsAreSubmittedWithTheirDataType() throws Exception {
        // With nobody signed in, flag 100 still submits dataType=2 with an empty userId and logs
        // the failure text.
        api.logout();
        idle();
        api.extraAPI(100, ROLE);
        assertTrue(logged("MergeDemo", "dataType=2, userId=,"));
        assertTrue(logged("Unity:java-jzx", "同步数据失败"));

        String uid = login();
        // Flags 100, 101 and 102 submit dataTypes 2, 3 and 4.
        api.extraAPI(101, ROLE);
        api.extraAPI(102, ROLE);
        assertTrue(logged("MergeDemo", "dataType=3, userId=" + uid + ", serverID=s1, serverName=S1, roleID=r1,"
                + " roleName=hero, roleLevel=3, roleCreatetimer=1600000000, moneyNum=50}"));
        assertTrue(logged("MergeDemo", "dataType=4, userId=" + uid));
        assertTrue(logged("Unity:java-jzx", "同步数据成功"));

        // A record without the creation time and gold is still submitted, with 0 for both.
        api.extraAPI(101, "{\"roleId\":\"r2\"}");
        // Missing roleName and roleLevel become empty strings, and missing time and gold become 0.
        assertTrue(logged("MergeDemo", "roleID=r2, roleName=, roleLevel=, roleCreatetimer=0, moneyNum=0}"));
    }

    @Test
    public void otherExtraFlagsSubmitNothing() {
        // Flags 103, 104 and 109 submit no role data.
        api.extraAPI(103, "{\"loginInfo\":{\"access_token\":\"t\",\"user_id\":\"u\",\"unique_id\":\"q\"}}");
        api.extraAPI(104, ROLE);
        api.extraAPI(109, ROLE);
        assertFalse(logged("MergeDemo", "submitExtraData"));
    }

    @Test
    public void channelValuesAndExtraKeys() throws Exception {
        // Key 999 gives the app id and 1001 the channel. 1002 gives manufacturer#model. 1008 gives
        // digits with six decimals, using either separator. 1005 and 1009 give empty strings.
        assertEquals("local_2", api.getChannel());
        assertEquals("local_app", api.getExtraKey(999));
        assertEquals("local_key", api.getExtraKey(1000));
        assertEquals("local_2", api.getExtraKey(1001));
        assertEquals(Build.MANUFACTURER + "#" + Build.MODEL, api.getExtraKey(1002));
        assertEquals("{}", api.getExtraKey(1003));
        assertTrue(new JSONObject(api.getExtraKey(1004)).getInt("height") >= 0);
        assertEquals("", api.getExtraKey(1005));
        assertTrue(api.getExtraKey(1008).matches("\\d+[.,]\\d{6}"));
        assertEquals("1.0.0", api.getExtraKey(1010));
        assertEquals("", api.getExtraKey(1009));
    }
}
