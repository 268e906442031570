package com.s.core.helper;

/**
 * Called on the reader's background thread, not the main thread.
 */
public interface IDListener {

    /**
     * @param isSupport false when the device has no ID provider; the ids are null then
     */
    void onResult(boolean isSupport, String oaid, String vaid, String aaid);
}
