/*
 * Checks what a start does before any login: the init callback and event, the splash view, the
 * init reply's flags, events resent on a later start, and the screenshot flag from the login
 * reply. Flags are set on the SdkServer before start(). The checks read the server's recorded
 * events and requests or the SDK's singletons.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.s.core.common.SDataCenter;
import com.s.core.notification.SNotificationCenter;
import com.s.core.screenshot.ScreenShotManager;
import com.s.stub.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends SdkTestCase {

    @Test
    public void initReportsSuccessAndSendsTheInitEvent() throws Exception {
        start();
        assertEquals(Integer.valueOf(1), codes.get(0));
        // The init callback is code 1 with a null map, and the server then gets one "init" event.
        assertNull(results.get(0));
        until(() -> server.events("init").size() == 1);
    }

    @Test
    public void splashShowsAfterInitAndHides() throws Exception {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count is taken right after start, so the splash, added later, is the next
        // child.
        int views = content.getChildCount();
        // After 1.5 seconds of looper time the splash is a visible ImageView, and 2 seconds more
        // set it to GONE.
        idle(1500);
        View splash = content.getChildAt(views);
        assertTrue(splash instanceof ImageView && splash.getVisibility() == View.VISIBLE);
        idle(2000);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void initReplyFlagsAreApplied() throws Exception {
        server.initData = new JSONObject().put("network_report_enable", 1).put("use_spare_url", 1)
                .put("user_protocol_url", "http://p/user").put("privacy_url", "http://p/privacy");
        start();
        // With network_report_enable set, a "network" event arrives whose host is the server's
        // 127.0.0.1.
        until(() -> server.events("network").size() == 1);
        assertEquals("127.0.0.1", server.events("network").get(0).get("host"));
        assertEquals("http://p/privacy", SDataCenter.getInstance().getPolicyUrl());
        assertEquals("http://p/user", SDataCenter.getInstance().getPrivacyUrl());
        assertTrue(SDataCenter.getInstance().isShowProtocolDialog());
        channel().setAccount("player1");
        call("doLogin");
        awaitCallback(3);
        // With use_spare_url set, the login goes to a path under /spare/.
        assertTrue(server.requests("login").get(0).path.startsWith("/spare/demo/"));

        server.initData = new JSONObject().put("clean_history_request", 1);
        // With clean_history_request set, the next start's init event still goes to /spare/, and
        // only the start after that returns to /api/.
        start();
        until(() -> server.events("init").size() == 2);
        assertTrue(server.events("init").size() == 2 && lastInitPath().startsWith("/spare/"));
        start();
        until(() -> server.events("init").size() == 3);
        assertTrue(lastInitPath().startsWith("/api/"));

        // With a nonzero init code the flags in its data are not applied: there is no protocol
        // dialog, and the API URL stays the normal one.
        server.initCode = 1;
        server.initData = new JSONObject().put("use_spare_url", 1).put("user_protocol_url", "http://p/user")
                .put("privacy_url", "http://p/privacy");
        start();
        until(() -> server.events("init").size() == 4);
        idle(100);
        assertFalse(SDataCenter.getInstance().isShowProtocolDialog());
        assertEquals("http://127.0.0.1:18080/api/", SDataCenter.getInstance().getApiURL());
    }

    private String lastInitPath() {
        // The path of the last request made to the "event" URL, which here is the newest init
        // event.
        List<SdkServer.Request> events = server.requests("event");
        return events.get(events.size() - 1).path;
    }

    @Test
    public void eventsThatCouldNotBeSentGoOnTheNextStartOnce() throws Exception {
        SdkServer.stop();
        // The first start runs with the server down, so its init event is not delivered.
        start();
        idle(100);
        Thread.sleep(300);
        server = SdkServer.start();
        start();
        // The next start sends the held event along with its own, making 2. The start after that
        // adds only its own, and the count stays 3 after a wait, so the held event went out once.
        until(() -> server.events("init").size() == 2);
        start();
        until(() -> server.events("init").size() == 3);
        Thread.sleep(300);
        assertEquals(3, server.events("init").size());
    }

    @Test
    public void loginReplyScreenShotFlagIsPosted() throws Exception {
        server.screenShotEnable = 1;
        start();
        final List<Object> posted = new ArrayList<Object>();
        // The observer is added after start and before login, so what it records comes from the
        // login reply.
        SNotificationCenter.getInstance().addObserver("SCREEN_SHOT_NOTIFICATION", new SNotificationCenter.Observer() {
            @Override
            public void onNotification(String name, Object value) {
                posted.add(value);
            }
        });
        channel().setAccount("player1");
        call("doLogin");
        awaitCallback(3);
        // screenShotEnable 1 is posted as the Integer 1 and turns the screenshot manager on.
        assertEquals(1, posted.get(0));
        assertTrue(ScreenShotManager.getInstance().isScreenShotEnabled());
    }
}
