/*
 * Reads the three advertising ids on a new thread by loading the provider class by name and
 * calling one getter for each id. A device without that class, or any error from a getter, makes
 * the result unsupported.
 */
package com.s.core.helper;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the advertising ids (OAID, VAID, AAID) from the device's ID provider, on a background
 * thread.
 */
public final class SDevicesHelper {
    private static final String ID_PROVIDER = "com.android.id.impl.IdProviderImpl";
    private final Context context;

    public SDevicesHelper(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void getIDS(final IDListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Slots stay null for ids that were never read.
                String[] ids = new String[3];
                boolean isSupport = false;
                try {
                    Class<?> providerClass = Class.forName(ID_PROVIDER);
                    Object provider = providerClass.getDeclaredConstructor().newInstance();
                    String[] getters = {"getOAID", "getVAID", "getAAID"};
                    for (int i = 0; i < getters.length; i++) {
                        Method getter = providerClass.getMethod(getters[i], Context.class);
                        ids[i] = (String) getter.invoke(provider, context);
                    }
                    // Reached only when all three getters return without throwing.
                    isSupport = true;
                } catch (Exception e) {
                    // No ID provider on this device.
                }
                // The listener runs on this background thread, not the main thread, so UI work has
                // to be posted elsewhere.
                listener.onResult(isSupport, ids[0], ids[1], ids[2]);
            }
        }).start();
    }
}
