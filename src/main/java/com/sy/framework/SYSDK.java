package com.sy.framework;

import android.app.Activity;

import com.s.core.analytics.SAnalytics;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SMap;
import com.s.core.module.ModuleManager;
import com.s.core.module.PlatformModule;
import com.s.core.resource.ResourceManager;

import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

/**
 * The game's entry: init starts the SDK; every other job goes through
 * ModuleManager.getInstance().findModule(SIPlatformFinal.class).
 */
public final class SYSDK {
    private static SYSDK instance;
    private Activity activity;

    private SYSDK() {
    }

    /**
     * The instance is made lazily with no locking, so this relies on init being called from the
     * main thread.
     */
    public static SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    /**
     * Call on the main thread. The settings are loaded before the platform plug-in is made.
     */
    public void init(Activity activity, SYSDKListener listener) {
        // Kept so that reportNetworkData can hand it to SAnalytics later.
        this.activity = activity;
        SDataCenter.getInstance().init(activity);
        ResourceManager.getInstance().init(activity);
        PlatformModule module = new PlatformModule();
        module.setListener(listener);
        ModuleManager.getInstance().register(module);
        // Runs last, so the settings, resources, registered module and listener are all in place
        // before the plug-in's init.
        module.callFunction(module.getMethod("init", Activity.class), activity);
    }

    /**
     * Resolves the URL's host and sends what was found as the "network" event.
     */
    public void reportNetworkData(final String url) {
        // The name lookup blocks, so it runs off the main thread. The event is sent even when the
        // URL or lookup fails, and then carries the error instead of the addresses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SMap<String, String> map = new SMap<String, String>();
                try {
                    String host = new URL(url).getHost();
                    map.put("host", host);
                    map.put("addresses", Arrays.toString(InetAddress.getAllByName(host)));
                } catch (Exception e) {
                    SLog.w("网络上报失败: " + e);
                    map.put("error", e.toString());
                }
                SAnalytics.sendData(activity, "network", map.getMap());
            }
        }).start();
    }
}
