package com.s.core.module;

import com.s.core.plugin.platform.SIPlatformFinal;

/**
 * The module through which the game reaches the platform plug-in.
 */
public final class PlatformModule extends PluginModule implements SIPlatformFinal {

    /**
     * The tag that selects this module's plug-in. SIPlatformFinal, which it implements, is how the
     * module is found.
     */
    @Override
    protected int getTag() {
        return MODULE_PLATFORM;
    }
}
