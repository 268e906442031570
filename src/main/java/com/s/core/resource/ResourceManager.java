/*
 * Finds an SDK string by its resource name in the app's package at run time. init must run first,
 * because context is null until then.
 */
package com.s.core.resource;

import android.content.Context;

/**
 * Looks the SDK's strings up by name in the app's resources (res/values/strings.xml).
 */
public final class ResourceManager {
    private static ResourceManager instance;
    private Context context;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getString(String name) {
        // getIdentifier gives 0 when no string of that name exists.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // A missing string gives back the name itself, so the key shows instead of an error.
        return id == 0 ? name : context.getString(id);
    }
}
