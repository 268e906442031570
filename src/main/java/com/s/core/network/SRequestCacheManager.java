/*
 * Keeps failed requests as one JSON array string in SharedPreferences, with one {"url","params"}
 * object per request. add appends to that array, and startAll takes the whole array, clears it and
 * resends each request in order on one background thread. A request that fails again is appended
 * again, so it waits for the next startAll. init must run before add or startAll, because
 * preferences is null until then.
 */
package com.s.core.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the analytics requests that could not be sent, so a later start sends them again.
 */
public final class SRequestCacheManager {
    private static final String KEY_REQUESTS = "requests";
    private static SRequestCacheManager instance;
    private SharedPreferences preferences;

    private SRequestCacheManager() {
    }

    public static SRequestCacheManager getInstance() {
        if (instance == null) {
            instance = new SRequestCacheManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("s_request_cache", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized with startAll's take-and-clear block, so an entry cannot be added between that
     * load and remove and then lost.
     */
    public synchronized void add(String url, Map<String, String> params) {
        try {
            JSONArray requests = load();
            requests.put(new JSONObject().put("url", url).put("params", new JSONObject(params)));
            // commit writes at once, before the lock is released.
            preferences.edit().putString(KEY_REQUESTS, requests.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray load() throws JSONException {
        // An empty store reads as an empty array.
        return new JSONArray(preferences.getString(KEY_REQUESTS, "[]"));
    }

    /**
     * Sends the kept requests off the main thread; those that fail again are kept again.
     */
    public void startAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray requests;
                synchronized (SRequestCacheManager.this) {
                    try {
                        requests = load();
                    } catch (JSONException e) {
                        // Stored text that does not parse is treated as empty, and the remove
                        // below discards it.
                        requests = new JSONArray();
                    }
                    preferences.edit().remove(KEY_REQUESTS).commit();
                }
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject request = requests.optJSONObject(i);
                    String url = request.optString("url");
                    Map<String, String> params = new HashMap<String, String>();
                    JSONObject json = request.optJSONObject("params");
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values come back as strings through optString.
                        params.put(key, json.optString(key));
                    }
                    try {
                        // The reply is ignored, so only an IOException, such as a non-200 status,
                        // counts as a failure to keep.
                        SHttpClient.post(url, params);
                    } catch (IOException e) {
                        add(url, params);
                    }
                }
            }
        }).start();
    }
}
