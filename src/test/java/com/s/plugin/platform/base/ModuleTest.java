/*
 * Checks PluginModule on its own. Callbacks raised before a listener exists are held and handed
 * over in order once one is set. The module registered last is the one findModule returns, and a
 * call made through it reaches the plugin's role data.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.s.core.module.ModuleManager;
import com.s.core.module.PlatformModule;
import com.s.core.module.PluginModule;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ModuleTest extends SdkTestCase {

    @Test
    public void callbacksWaitForTheListenerInOrder() throws Exception {
        PluginModule module = new PlatformModule();
        module._callback(1, null);
        module._callback(5, Collections.singletonMap("k", "v"));
        // Setting the listener delivers the held 1 and 5 at this point, so 9 comes after them.
        module.setListener(listener);
        module._callback(9, null);
        assertEquals(Arrays.asList(1, 5, 9), codes);
        assertEquals("v", results.get(1).get("k"));
    }

    @Test
    public void modulesAreFoundAndCallThePlugin() throws Exception {
        start();
        PluginModule first = module();
        PluginModule second = new PlatformModule();
        ModuleManager.getInstance().register(second);
        // From here module() and call() go through the second module.
        assertSame(second, module());
        assertTrue(second.isFunctionSupported("doLogin"));
        assertFalse(second.isFunctionSupported("doNothing"));
        assertTrue(first != second);
        login();
        call("setRoleInfo", role());
        module().callFunction(module().getMethod("onRoleNameUpdate", String.class), "Neo");
        assertEquals("Neo", plugin().roleInfo.roleName);
    }
}
