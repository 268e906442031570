/*
 * Writes warnings to the Android log under one fixed tag.
 */
package com.s.core.common;

import android.util.Log;

public final class SLog {
    private static final String TAG = "SSDK";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
