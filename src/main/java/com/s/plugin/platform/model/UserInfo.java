/*
 * Holds the logged-in user that InitResponse fills from the init reply, and turns it into a string
 * map with toMap.
 */
package com.s.plugin.platform.model;

import com.s.core.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UserInfo extends BaseModel {
    public String userId;
    public String platformUserId;
    public int platformId;
    public String token;
    public int appId;
    public JSONObject extend;
    public int groupId;
    public String mdid;
    public String jwt;
    public int isNewUser;

    public UserInfo() {
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("userId", userId);
        map.put("platformUserId", platformUserId);
        map.put("token", token);
        map.put("platformId", String.valueOf(platformId));
        map.put("appId", String.valueOf(appId));
        map.put("extend", extend != null ? extend.toString() : null);
        // Optional values are left out instead of written as defaults: a groupId of -1 (the parse
        // default), and a null mdid or jwt. extend is always written, as null when absent.
        if (-1 != groupId) {
            map.put("groupId", String.valueOf(groupId));
        }
        if (mdid != null) {
            map.put("mdid", mdid);
        }
        if (jwt != null) {
            map.put("jwt", jwt);
        }
        map.put("isNewUser", String.valueOf(isNewUser));

        return map;
    }
}
