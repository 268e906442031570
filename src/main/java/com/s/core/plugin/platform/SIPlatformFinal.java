package com.s.core.plugin.platform;

/**
 * Names the platform module: ModuleManager.findModule(SIPlatformFinal.class).
 */
public interface SIPlatformFinal {
}
