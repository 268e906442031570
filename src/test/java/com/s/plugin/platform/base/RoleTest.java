/*
 * Sends a role through setRoleInfo and checks the "role" event the SdkServer gets, the fields the
 * channel receives, and the level and name change events. It also checks how each failing rule is
 * handled. Normally that is a toast, with the role still stored and still reported. In debug mode
 * it is a RuntimeException, and the level is not stored.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoleTest extends SdkTestCase {

    @Test
    public void roleGoesToTheServerAndTheChannel() throws Exception {
        Map<String, String> user = login();
        call("setRoleInfo", role());
        until(() -> server.events("role").size() == 1);
        Map<String, String> event = server.events("role").get(0);
        // Both level and rolelevel come from roleLevel, isnew from isNewRole, uid from the login's
        // userId, and puid from the channel account.
        String[] expected = {"level", "10", "isnew", "1", "roleid", "r1", "rolename", "Hero", "psid", "z1",
                "psname", "Zone 1", "rolelevel", "10", "uid", user.get("userId"), "puid", "player1"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], event.get(expected[i]));
        }
        // The channel gets the id, name, level, zone id and zone name, in that order.
        assertEquals(Arrays.asList("r1", "Hero", "10", "z1", "Zone 1"), channel().role);

        call("onRoleLevelUpgrade", 11);
        call("onRoleNameUpdate", "Neo");
        until(() -> server.events("gamelevelchange").size() == 1 && server.events("rolenamechange").size() == 1);
        assertEquals("11", server.events("gamelevelchange").get(0).get("rolelevel"));
        assertEquals("Neo", server.events("rolenamechange").get(0).get("rolename"));
        // The upgrade also sets the plugin's stored level to 11.
        assertEquals(11, plugin().roleInfo.roleLevel);
    }

    @Test
    public void eachFailingRuleIsToastedAndTheRoleKept() throws Exception {
        start();
        call("setRoleInfo", role());
        // Before a login, the role only gets a toast.
        assertEquals("还未登录成功?", ShadowToast.getTextOfLatestToast());
        login();
        String[][] rules = {
                {"roleId", "", "角色信息->角色ID为空"},
                {"roleName", "", "角色信息->角色名为空"},
                {"roleLevel", "0", "角色信息->角色等级小于或等于0"},
                {"roleVipLevel", "-1", "角色信息->角色VIP等级小于0"},
                {"zoneId", "", "角色信息->区服ID为空"},
                {"zoneName", "", "角色信息->区服名为空"},
                {"balance", "-1", "角色信息->用户游戏币余额不能小于0"},
                {"isNewRole", null, "角色信息->是否新角色为空"},
                {"isNewRole", "2", "角色信息->是否新角色只能传0或1"}};
        // Each rule breaks one default field; a null isNewRole is stored as null, since role()
        // fills a HashMap.
        for (String[] rule : rules) {
            call("setRoleInfo", role(rule[0], rule[1]));
            assertEquals(rule[2], ShadowToast.getTextOfLatestToast());
        }
        call("setRoleInfo", role("roleId", "", "balance", "-1", "roleName", "Kept"));
        // With three fields changed the latest toast is the balance rule's, yet the role named
        // "Kept" is still stored.
        assertEquals("角色信息->用户游戏币余额不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals("Kept", plugin().roleInfo.roleName);
        // Each of the 11 setRoleInfo calls in this test adds a "role" event, including the one
        // before login and every failing one: 1 + 9 + 1.
        until(() -> server.events("role").size() == 11);
    }

    @Test
    public void debugModeThrowsOnAFailingRule() throws Exception {
        start(true);
        assertEquals("现在正在使用调试模式", ShadowToast.getTextOfLatestToast());
        try {
            call("setRoleInfo", role("roleLevel", "0"));
            fail();
        } catch (RuntimeException e) {
            // The thrown message is the rule's text, and the level stays 0.
            assertEquals("角色信息->角色等级小于或等于0", e.getMessage());
        }
        assertEquals(0, plugin().roleInfo.roleLevel);
    }
}
