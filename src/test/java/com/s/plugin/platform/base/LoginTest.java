/*
 * Covers the login path from the channel account to the listener. The cases are a plain login, a
 * login asked before init succeeded, replies the server turns down, update and activation replies,
 * and logout or account switch from the float view. Each case sets the SdkServer's reply first. It
 * then reads the callback codes, their maps and the login requests the server saw.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.s.plugin.platform.model.InitResponse;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestCase {

    @Test
    public void loginVerifiesTheChannelAccountWithTheServer() throws Exception {
        Map<String, String> user = login();
        assertEquals(Arrays.asList(1, 3), codes);
        assertEquals("player1", user.get("platformUserId"));
        // The expected userId is the decimal absolute value of "player1".hashCode(), and the map
        // must carry no extend key.
        assertEquals(String.valueOf(Math.abs("player1".hashCode())), user.get("userId"));
        assertEquals("0", user.get("isHoliday"));
        assertNull(user.get("extend"));
        Map<String, String> posted = server.requests("login").get(0).params;
        assertEquals("player1", posted.get("username"));
        // The posted login carries the channel's username plus logintime and sign keys.
        assertTrue(posted.containsKey("logintime") && posted.containsKey("sign"));
        assertTrue(channel().getFloatView().isShown());
        assertEquals(user.get("userId"), plugin().getUser().get("userId"));
    }

    @Test
    public void loginAskedBeforeInitHasSucceededGoesAheadAfterIt() throws Exception {
        start();
        codes.clear();
        // Codes were cleared after start, so the expected [1, 3] demands a new code 1 before the
        // login's 3 once init is marked unfinished.
        plugin().isInitSucceed = false;
        channel().setAccount("player1");
        call("doLogin");
        awaitCallback(3);
        assertEquals(Arrays.asList(1, 3), codes);
    }

    @Test
    public void failedLogins() throws Exception {
        start();
        // No account is set on the channel yet, so the login ends in callback 4 with code "11".
        call("doLogin");
        Map<String, String> error = awaitCallback(4);
        assertEquals("11", error.get("code"));
        assertEquals("登录失败", error.get("message"));

        server.loginCode = 30000;
        channel().setAccount("player1");
        codes.clear();
        results.clear();
        call("doLogin");
        error = awaitCallback(4);
        // Two login requests have reached the server by now, and the reply's failure message is
        // also shown as a toast.
        assertEquals(2, server.requests("login").size());
        assertEquals("30000", error.get("code"));
        assertEquals(error.get("message"), ShadowToast.getTextOfLatestToast());

        start();
        server.loginCode = 40100;
        channel().setAccount("player1");
        call("doLogin");
        error = awaitCallback(4);
        assertEquals("40100", error.get("code"));
        assertEquals("登录被拒绝(40100)", error.get("message"));
        // Three seconds of looper time pass with no further callback after the 4.
        idle(3000);
        assertEquals(Arrays.asList(1, 4), codes);
    }

    @Test
    public void updateAndActivationReplies() throws Exception {
        server.loginCode = 30002;
        login();
        // Reply 30002 sends callback 12 with the update's versionName and isForce, and the login
        // still ends in 3.
        assertEquals(Arrays.asList(1, 12, 3), codes);
        assertEquals("1.1", results.get(1).get("versionName"));
        assertEquals("false", results.get(1).get("isForce"));
        // Update and protect replies without extra still parse.
        assertNull(new InitResponse("{\"code\":30002,\"message\":\"\"}").updateInfo);
        assertNull(new InitResponse("{\"code\":40000,\"message\":\"\"}").protectInfo);

        // With a forced update the 12 arrives, and no 3 follows even after three seconds.
        server.updateForced = true;
        start();
        channel().setAccount("player1");
        call("doLogin");
        awaitCallback(12);
        idle(3000);
        assertEquals(Arrays.asList(1, 12), codes);

        server.loginCode = 0;
        // With activate set, the login opens an alert; its negative button ends in callback 9 with
        // no 3.
        server.activate = true;
        start();
        channel().setAccount("player1");
        call("doLogin");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitCallback(9);
        assertEquals(Arrays.asList(1, 9), codes);
    }

    @Test
    public void logoutAndAccountSwitchLogInAgain() throws Exception {
        login();
        codes.clear();
        channel().getFloatView().performClick();
        // A click on the float view after login gives callback 5 at once and clears the user; a
        // new login 3 follows.
        assertEquals(Arrays.asList(5), codes);
        assertNull(plugin().getUser());
        awaitCallback(3);

        codes.clear();
        call("doAccountSwitch");
        assertEquals(Arrays.asList(5), codes);
        awaitCallback(3);
        // The first login plus the logins after the logout and the switch make three login
        // requests, so the count less one is 2.
        assertEquals(2, server.requests("login").size() - 1);
    }

    @Test
    public void logoutErrorOfTheChannelReportsSwitchFailure() throws Exception {
        start();
        // Without a login the float view is shown on resume; its click then gives callback 6 with
        // code "-1".
        controller.pause().resume();
        channel().getFloatView().performClick();
        assertEquals(Arrays.asList(1, 6), codes);
        assertEquals("-1", results.get(1).get("code"));
    }
}
