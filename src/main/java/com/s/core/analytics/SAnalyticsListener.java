package com.s.core.analytics;

import com.s.core.model.BaseResponse;

/**
 * Not called when no reply was read; nothing is called then.
 */
public interface SAnalyticsListener {

    /**
     * Runs on the main thread with the server's reply.
     */
    void onSuccess(BaseResponse result);
}
