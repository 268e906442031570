package com.s.core.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each plug-in once, by class name, so core does not depend on the plug-ins.
 */
public final class PluginManager {
    /**
     * Maps a tag to a class name. Only tag 0 is listed, so every other tag gives null.
     */
    private static final Map<Integer, String> PLUGIN_CLASSES = new HashMap<Integer, String>();
    private static PluginManager instance;
    private final Map<Integer, Plugin> plugins = new HashMap<Integer, Plugin>();

    static {
        // Loaded by name, so core needs no build-time link to the platform plug-in.
        PLUGIN_CLASSES.put(0, "com.s.plugin.platform.SPlatformWrapper");
    }

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * @return the plug-in of the tag, or null when there is none
     */
    public Plugin getPlugin(int tag) {
        Plugin plugin = plugins.get(tag);
        String className = PLUGIN_CLASSES.get(tag);
        // Made once and then cached. A failed attempt is not cached, so the next call tries again.
        if (plugin == null && className != null) {
            try {
                // The class needs an accessible no-argument constructor and must implement Plugin.
                plugin = (Plugin) Class.forName(className).getDeclaredConstructor().newInstance();
                plugins.put(tag, plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plugin;
    }
}
