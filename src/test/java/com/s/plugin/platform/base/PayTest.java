/*
 * Pays through the SDK after a login and a role, then checks the order parameters the SdkServer
 * receives and what the channel is asked to charge. It also checks the callback that ends each
 * case: 7 when paid, 8 when not, and 14 after order reply 30104. Server flags choose a web page or
 * a free pay in place of the channel.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTestCase {

    private static Map<String, String> pay(String... keyValues) {
        // The defaults give an amount of 6 × 2 = 12.0 and 12.0 × coinRate 10 = 120.0 coins. Each
        // extra key and value pair replaces or adds one entry, and an odd count of arguments
        // throws ArrayIndexOutOfBoundsException.
        Map<String, String> map = role("productPrice", "6", "productCount", "2", "productType", "0", "coinRate", "10",
                "coinName", "元宝", "extendInfo", "cp-1");
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private Map<String, String> payAfterLogin(String... keyValues) throws Exception {
        login();
        call("setRoleInfo", role());
        call("doPay", pay(keyValues));
        // Awaits 7 when the server grants a free pay, else 8, which both an unpaid channel and a
        // failed order give.
        return awaitCallback(server.freePay ? 7 : 8);
    }

    @Test
    public void payMakesAnOrderAndGoesThroughTheChannel() throws Exception {
        // The channel is unpaid by default, so the pay fails with code "21".
        Map<String, String> error = payAfterLogin();
        assertEquals("21", error.get("code"));
        assertEquals("未支付", error.get("message"));
        Map<String, String> order = server.requests("order").get(0).params;
        // cp_sku joins "demo", the productType and the amount with underscores, the amount being
        // the string of 12.0.
        String[] expected = {"uid", plugin().getUser().get("userId"), "roleid", "r1", "rolename", "Hero", "level", "10",
                "psid", "z1", "psname", "Zone 1", "amount", "12.0", "extinfo", "cp-1", "paytype", "0",
                "cp_sku", "demo_0_12.0"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], order.get(expected[i]));
        }
        // The channel receives the role id, the unit price, the zone, the coin amount with the
        // coin name twice, and the server's order id.
        assertEquals(Arrays.asList("r1", "6", "z1", "120.0元宝", "120.0元宝", "SO1"), channel().payment);
        assertEquals("购买120.0元宝", plugin().payInfo.productDesc);

        channel().setPaid(true);
        // With productType 1 the productId is sent as cp_sku, and the product name becomes the
        // amount followed by a fixed suffix instead of the coin count.
        call("doPay", pay("zoneId", "z9", "productType", "1", "productId", "card"));
        awaitCallback(7);
        order = server.requests("order").get(1).params;
        assertEquals("z9", order.get("psid"));
        assertEquals("card", order.get("cp_sku"));
        assertEquals("12.0元月卡", plugin().payInfo.productName);
    }

    @Test
    public void failingPayRulesMakeNoOrder() throws Exception {
        start();
        call("doPay", pay());
        // Without setRoleInfo, and then without a login, the pay ends in 8 before any order is
        // made.
        assertEquals("角色信息为空，未调用setRoleInfo?", awaitCallback(8).get("message"));
        call("setRoleInfo", role());
        call("doPay", pay());
        // lastIndexOf picks the 8 just added, since the earlier 8 from the missing role is still
        // in the list.
        assertEquals("未登录状态不能支付", results.get(codes.lastIndexOf(8)).get("message"));
        login();
        call("setRoleInfo", role());
        // Each rule sets one field to 0 and must give code "21" with its own message. login()
        // restarted the game, so the list is 1, 3 and the three 8s.
        String[][] rules = {{"productPrice", "0", "支付信息中productPrice必须大于0"},
                {"productCount", "0", "支付信息中productCount必须大于0"},
                {"coinRate", "0", "支付信息中coinRate必须大于0"}};
        for (String[] rule : rules) {
            call("doPay", pay(rule[0], rule[1]));
            assertEquals("21", results.get(codes.size() - 1).get("code"));
            assertEquals(rule[2], results.get(codes.size() - 1).get("message"));
        }
        assertEquals(Arrays.asList(1, 3, 8, 8, 8), codes);
        assertEquals(0, server.requests("order").size());
    }

    @Test
    public void webPayOpensTheServersPage() throws Exception {
        server.webPayUrl = "http://127.0.0.1:18080/webpay";
        login();
        call("setRoleInfo", role());
        call("doPay", pay());
        until(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        // The page loads the server's web pay URL with amount=12.0 added, and no pay callback is
        // sent while it shows.
        assertEquals("http://127.0.0.1:18080/webpay?amount=12.0", shadowOf(page).getLastLoadedUrl());
        assertEquals(Arrays.asList(1, 3), codes);
    }

    @Test
    public void freePayIsPaidAndAlertsTheCountLeft() throws Exception {
        server.freePay = true;
        payAfterLogin();
        // The channel is never asked to charge for a free pay, and after 1.5 seconds an alert
        // shows the count left, 3.
        assertNull(channel().payment);
        idle(1500);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的免费充值剩余3次", shadowOf(alert).getMessage().toString());

        ShadowAlertDialog.reset();
        // A count of "-1" still pays, and after two seconds no alert has shown.
        server.freePayCount = "-1";
        call("doPay", pay());
        until(() -> codes.lastIndexOf(7) == codes.size() - 1 && server.requests("order").size() == 2);
        idle(2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedOrders() throws Exception {
        server.orderCode = 500;
        Map<String, String> error = payAfterLogin();
        assertEquals("500", error.get("code"));
        // An order reply of 500 ends in 8, with the code in the message.
        assertEquals("下单失败(500)", error.get("message"));

        server.orderCode = 30104;
        call("doPay", pay());
        until(() -> codes.contains(14));
        // Reply 30104 gives an 8 with code "30104" at index 3 and then a 14, and the channel is
        // never asked to charge.
        assertEquals(Arrays.asList(1, 3, 8, 8, 14), codes);
        assertEquals("30104", results.get(3).get("code"));
        assertTrue(channel().payment == null);
    }
}
