/*
 * Holds the player's role parsed from a string map, and turns it back into a map with toMap, which
 * ProductInfo extends with product keys.
 */
package com.s.plugin.platform.model;

import com.s.core.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class RoleInfo extends BaseModel {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int roleVipLevel;
    public String zoneId;
    public String zoneName;
    public float balance;
    public boolean isNewRole;
    public String partyName;
    public String inviteCode;

    public RoleInfo(Map<String, String> params) {
        super(params);

        roleId = params.get("roleId");
        roleName = params.get("roleName");
        // roleLevel, roleVipLevel and balance are required numbers and throw when missing or
        // malformed. isNewRole is optional and is true only for the value 1.
        roleLevel = Integer.parseInt(params.get("roleLevel"));
        roleVipLevel = Integer.parseInt(params.get("roleVipLevel"));
        zoneId = params.get("zoneId");
        zoneName = params.get("zoneName");
        balance = Float.parseFloat(params.get("balance"));
        if (params.get("isNewRole") != null) {
            isNewRole = 1 == Integer.parseInt(params.get("isNewRole"));
        }
        partyName = params.get("partyName");
        inviteCode = params.get("inviteCode");
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    public Map<String, String> toMap() {
        // Strings that were absent on input appear in the map as null values.
        Map<String, String> map = new HashMap<String, String>();

        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("roleLevel", String.valueOf(roleLevel));
        map.put("roleVipLevel", String.valueOf(roleVipLevel));
        map.put("zoneId", zoneId);
        map.put("zoneName", zoneName);
        map.put("balance", String.valueOf(balance));
        // isNewRole is written as "true" or "false" rather than the 1 or 0 it was read from. That
        // value makes parseInt throw, so this map is not valid input for the constructor.
        map.put("isNewRole", String.valueOf(isNewRole));
        map.put("partyName", partyName);
        map.put("inviteCode", inviteCode);

        return map;
    }
}
