package com.s.plugin.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends SdkTestCase {

    @Test
    public void initReportsSuccessAndSendsTheInitEvent() throws Exception {
        start();
        assertEquals(Integer.valueOf(1), codes.get(0));
        assertNull(results.get(0));
        until(() -> server.events("init").size() == 1);
    }
}
