package com.s.core.ui;

public interface SCertificateListener {

    /**
     * @param jsonData the real-name status that the server gave, as a decimal string
     */
    void onSuccess(String jsonData);
}
