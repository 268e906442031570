/*
 * Posts one analytics event: the caller's map is copied, the event type and the three device ids
 * are added, and the result goes to the server's event URL off the main thread. A failed post is
 * handed to the request cache for a later resend, and a reply goes to the listener on the main
 * thread.
 */
package com.s.core.analytics;

import android.app.Activity;

import com.s.core.common.SDataCenter;
import com.s.core.common.SMap;
import com.s.core.model.BaseResponse;
import com.s.core.network.SHttpClient;
import com.s.core.network.SRequestCacheManager;

import java.util.Map;

/**
 * Sends analytics events to the SDK server, with the device ids. An event that could not be sent
 * is kept by SRequestCacheManager.
 */
public final class SAnalytics {

    public static void sendData(Activity activity, String type, Map<String, String> map) {
        sendData(activity, type, map, null);
    }

    public static void sendData(Activity activity, String type, Map<String, String> map,
                                final SAnalyticsListener listener) {
        SDataCenter dataCenter = SDataCenter.getInstance();
        // SMap copies the map and skips null values, so an id that is still null is left out of
        // the post.
        SMap<String, String> params = new SMap<String, String>(map);
        params.put("type", type);
        params.put("oaid", dataCenter.getOaid());
        params.put("vaid", dataCenter.getVaid());
        params.put("aaid", dataCenter.getAaid());
        final Map<String, String> postMap = params.getMap();
        final String url = dataCenter.getRequestURL("event");
        SHttpClient.postAsync(url, postMap, new SHttpClient.Callback() {
            @Override
            public void onResponse(String response) {
                // A null reply means the post failed, and the listener is then not called.
                if (response == null) {
                    SRequestCacheManager.getInstance().add(url, postMap);
                } else if (listener != null) {
                    listener.onSuccess(new BaseResponse(response));
                }
            }
        });
    }
}
