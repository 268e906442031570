/*
 * Its fields are set by callers. toMap turns each field into a string value, using String.valueOf
 * for the int and the boolean.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A new game version offered by the server.
 */
public final class UpdateInfo extends BaseModel {
    public int versionCode;
    public String versionName;
    public String title;
    public String message;
    public String url;
    public boolean isForce;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(versionCode));
        // A null field is stored as a null value and is not left out.
        map.put("versionName", versionName);
        map.put("title", title);
        map.put("message", message);
        map.put("url", url);
        map.put("isForce", String.valueOf(isForce));
        return map;
    }
}
