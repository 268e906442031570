/*
 * Drives the anti-addiction query, the real-name form, the exit prompt and the Activity lifecycle
 * through SdkTestCase's helpers. The SdkServer's flags are chosen before each start. The tests
 * then check the recorded callback codes, the server's requests and the views Robolectric kept.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AntiAddictionExitTest extends SdkTestCase {

    private String query() throws Exception {
        login();
        call("doAntiAddictionQuery");
        // After start and login the list holds codes 1 and 3, so index 2 is the query's own
        // callback, read at once with no waiting. A 13 is read by its "result" key and any other
        // code by "code", so 13 with result 2 gives "13:2". With fewer than three callbacks, as
        // when a dialog opens instead, the answer is "".
        return codes.size() > 2 ? codes.get(2) + ":" + results.get(2).get(codes.get(2) == 13 ? "result" : "code") : "";
    }

    @Test
    public void antiAddictionQueryFollowsTheLoginReply() throws Exception {
        start();
        call("doAntiAddictionQuery");
        // Before a login the query adds no callback, which leaves only the start's code 1.
        assertEquals(Arrays.asList(1), codes);
        // query() logs in anew each time, so each flag set here shapes the next login reply and,
        // through it, the answer.
        server.antiAddiction = 0;
        assertEquals("13:2", query());
        server.antiAddiction = 1;
        server.realNameStatus = 3;
        assertEquals("13:3", query());
        server.realNameStatus = 0;
        assertEquals("14:-1", query());
    }

    @Test
    public void certificationDialogSendsTheRealNameToTheServer() throws Exception {
        server.showCertification = 1;
        assertEquals("", query());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The form's first child holds the name field at index 0, the ID field at 1 and the submit
        // view at 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("张三");
        form.getChildAt(2).performClick();
        assertEquals("请填写真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // With the ID field empty, the submit only shows a toast, and no certify request reaches
        // the server.
        assertEquals(0, server.requests("certify").size());
        ((EditText) form.getChildAt(1)).setText("110101199001011234");
        form.getChildAt(2).performClick();
        assertEquals("1", awaitCallback(13).get("result"));
        assertEquals("张三", server.requests("certify").get(0).params.get("realname"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void exitAsksForConfirmation() throws Exception {
        start();
        call("doExit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the looper lets any work posted by the cancel happen before the check, which
        // must still see no exit callback.
        idle(100);
        assertEquals(Arrays.asList(1), codes);
        call("doExit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCallback(9);
        assertEquals(Arrays.asList(1, 9), codes);
    }

    @Test
    public void theActivityLifecycleReachesThePlugin() throws Exception {
        login();
        // The float view is recycled here, so the resume has to show it again.
        channel().recycle();
        controller.pause().resume();
        assertTrue(channel().getFloatView().isShown());
        controller.pause().stop().restart().start().resume();
        assertEquals(1, channel().restarts);
        controller.pause().stop().destroy();
        // Destroy leaves no user in the plugin and no float view in the channel.
        assertNull(plugin().getUser());
        assertNull(channel().getFloatView());
    }
}
