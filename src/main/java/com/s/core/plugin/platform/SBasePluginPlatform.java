/*
 * init stores the Activity and registers lifecycle callbacks on it, which call onRestart, onResume
 * and onDestroy. The public entry points do nothing by default, and each subclass overrides the
 * ones its platform supports. onDestroy calls release, so a subclass can free resources by
 * overriding release alone.
 */
package com.s.core.plugin.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.s.core.plugin.Plugin;

import java.util.Map;

/**
 * Base of a platform plug-in: keeps the game's Activity and hands its lifecycle on. The public
 * entry points are what the platform module calls by name; subclasses do the work.
 */
public abstract class SBasePluginPlatform implements Plugin {
    private Activity activity;
    private boolean isStopped;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // Each call to init registers another set of callbacks, so a second call would run every
        // hook twice.
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // isStopped makes onRestart run only when a start follows a stop, never on the
                // first start.
                if (isStopped) {
                    isStopped = false;
                    onRestart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, including the first one seen after init.
                onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isStopped = true;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestroy();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPlatformKey() {
        // Defaults to the platform name unless a subclass overrides it.
        return getPlatformName();
    }

    public abstract String getPlatformName();

    public abstract String getPlatformSDKVersion();

    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    public void doPay(Map<String, String> map) {
    }

    public void setRoleInfo(Map<String, String> map) {
    }

    public void onRoleLevelUpgrade(int roleLevel) {
    }

    public void onRoleNameUpdate(String roleName) {
    }

    public void setHoverButtonLocation(int locationValue) {
    }

    public void doAntiAddictionQuery() {
    }

    protected void release() {
    }

    protected void onResume() {
    }

    protected void onRestart() {
    }

    /**
     * A subclass that overrides this without calling super skips release.
     */
    protected void onDestroy() {
        release();
    }
}
