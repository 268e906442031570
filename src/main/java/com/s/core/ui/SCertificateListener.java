package com.s.core.ui;

/**
 * Called on the main thread, after the dialog has been dismissed.
 */
public interface SCertificateListener {

    /**
     * @param realNameStatus the real-name status that the server gave, as a decimal string
     */
    void onSuccess(String realNameStatus);
}
