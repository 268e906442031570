/*
 * Base for the SDK tests. A new SdkServer runs around each test, and start() clears the SDK's
 * singleton fields by reflection and builds a new Robolectric Activity before SYSDK.init. The
 * listener appends each callback's code and map to two parallel lists. call() sends a named
 * function through the module found for SIPlatformFinal, and until(), awaitCallback() and idle()
 * advance the main looper so posted and delayed work runs while a test waits.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.s.core.common.SDataCenter;
import com.s.core.module.ModuleManager;
import com.s.core.module.PluginModule;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.stub.SdkServer;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.wancms.sdk.WancmsSDKManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the SDK as a game does, on a Robolectric Activity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /**
     * codes and results share indexes, so entry i of each belongs to the same callback; a map may
     * be null, as the init callback's is.
     */
    protected final List<Integer> codes = new ArrayList<Integer>();
    protected final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
    protected final SYSDKListener listener = new SYSDKListener() {
        @Override
        public void onCallBack(int code, Map<String, String> map) {
            codes.add(code);
            results.add(map);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    /** A new start of the game: the SDK's singletons are made anew, as in a new process. */
    protected void start() throws Exception {
        start(false);
    }

    /** A new start; with debug the settings' debug flag is on. */
    protected void start(boolean debug) throws Exception {
        // The loop only runs when an earlier start in this test made an Activity. It runs for at
        // most ten rounds of 10 ms looper time and a 10 ms sleep.
        for (int i = 0; activity != null && i < 10; i++) {
            idle(10); // the last start's work that is under way ends first
            Thread.sleep(10);
        }
        // Each class named must declare a static field called instance, or getDeclaredField throws
        // and the test fails. Nulling it makes the next getInstance build a new object, as
        // SYSDK.getInstance does.
        String[] singletons = {"com.sy.framework.SYSDK", "com.s.core.module.ModuleManager",
                "com.s.core.plugin.PluginManager", "com.s.core.common.SDataCenter",
                "com.s.core.resource.ResourceManager", "com.s.core.helper.SNetworkConfigHelper",
                "com.s.core.network.SRequestCacheManager", "com.s.core.notification.SNotificationCenter",
                "com.s.core.screenshot.ScreenShotManager", "com.wancms.sdk.WancmsSDKManager"};
        for (String name : singletons) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The lists are cleared before init, so this start's code 1 lands at index 0.
        codes.clear();
        results.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        if (debug) {
            // SDataCenter is created and its private debug field set to true before SYSDK.init
            // runs.
            SDataCenter.getInstance().init(activity);
            Field field = SDataCenter.class.getDeclaredField("debug");
            field.setAccessible(true);
            field.set(SDataCenter.getInstance(), true);
        }
        SYSDK.getInstance().init(activity, listener);
    }

    protected PluginModule module() {
        return ModuleManager.getInstance().findModule(SIPlatformFinal.class);
    }

    protected SBasePlatform plugin() {
        // The plugin at index 0 is cast to SBasePlatform, so a plugin of another type there fails
        // with ClassCastException.
        return (SBasePlatform) PluginManager.getInstance().getPlugin(0);
    }

    protected WancmsSDKManager channel() {
        return WancmsSDKManager.getInstance(activity);
    }

    protected void call(String function, Object... args) {
        if (args.length == 0) {
            module().callFunction(function);
        } else {
            // Only the first argument picks the parameter type: a Map looks up a Map parameter, an
            // Integer an int one, and anything else a String. call("onRoleLevelUpgrade", 11) finds
            // the int method and passes the boxed 11.
            Class<?> type = args[0] instanceof Map ? Map.class : args[0] instanceof Integer ? int.class : String.class;
            module().callFunction(module().getMethod(function, type), args);
        }
    }

    /** Runs the main looper, as time passes, until the condition holds. */
    protected void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 20 ms looper time and a 5 ms sleep, which is 20 seconds of looper
        // time, before the assert fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Map<String, String> awaitCallback(int code) throws InterruptedException {
        until(() -> codes.contains(code));
        // indexOf gives the first callback with that code, so a code already in the list returns
        // at once with its earlier map.
        return results.get(codes.indexOf(code));
    }

    protected void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts and logs in the stand-in channel's account "player1". */
    protected Map<String, String> login() throws Exception {
        start();
        channel().setAccount("player1");
        call("doLogin");
        return awaitCallback(3);
    }

    /**
     * Defaults for a valid role. Pairs after them replace or add keys, a null value is kept, and
     * an odd count of arguments throws ArrayIndexOutOfBoundsException.
     */
    protected static Map<String, String> role(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        String[] base = {"roleId", "r1", "roleName", "Hero", "roleLevel", "10", "roleVipLevel", "0", "zoneId", "z1",
                "zoneName", "Zone 1", "balance", "0", "isNewRole", "1"};
        for (int i = 0; i < base.length; i += 2) {
            map.put(base[i], base[i + 1]);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
