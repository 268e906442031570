/*
 * Stores the spare-URL choice in a private SharedPreferences file so that it lasts across starts.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the network choice (the spare URL) between starts.
 */
public final class SNetworkConfigHelper {
    private static final String KEY_USE_SPARE_URL = "use_spare_url";
    private static SNetworkConfigHelper instance;
    private final SharedPreferences preferences;

    private SNetworkConfigHelper(Context context) {
        preferences = context.getSharedPreferences("s_network_config", Context.MODE_PRIVATE);
    }

    public static SNetworkConfigHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the Activity passed in is not held by the
            // singleton.
            instance = new SNetworkConfigHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isUseSpareURL() {
        return preferences.getBoolean(KEY_USE_SPARE_URL, false);
    }

    public void saveUseSpareURL() {
        // Only true is ever written, and apply saves it in the background.
        preferences.edit().putBoolean(KEY_USE_SPARE_URL, true).apply();
    }

    public void clean() {
        // Removes every key in this preferences file, so the primary URL applies from the next
        // init.
        preferences.edit().clear().apply();
    }
}
