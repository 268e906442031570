/*
 * Keeps one process-wide registry of plugin modules. getInstance creates the single manager the
 * first time it is called. register drops an earlier module whose class name ends with the new
 * module's class name, then appends the new one. findModule returns the first registered module
 * whose class is assignable to the requested type.
 */
package com.s.core.module;

import java.util.ArrayList;
import java.util.List;

public final class ModuleManager {
    private static ModuleManager instance;
    private List<PluginModule> modules;

    private ModuleManager() {
        modules = new ArrayList<PluginModule>();
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    /**
     * register plugin modules
     *
     * @param module module
     * @return true if success
     */
    public boolean register(PluginModule module) {
        for (PluginModule existingModule : modules) {
            // Matching by class-name suffix means registering the same class again replaces the
            // old entry instead of adding a duplicate. The break is needed because removing inside
            // the for-each and then stepping on could throw ConcurrentModificationException.
            if (existingModule.getClass().getName()
                    .endsWith(module.getClass().getName())) {
                modules.remove(existingModule);
                break;
            }
        }
        return modules.add(module);
    }

    /**
     * return the defined module, the module manager will return the first
     * implemented module
     */
    public PluginModule findModule(Class<?> moduleDef) {
        for (PluginModule module : modules) {
            // When several modules implement moduleDef, registration order decides which one is
            // returned; the method returns null when none does.
            if (moduleDef.isAssignableFrom(module.getClass())) {
                return module;
            }
        }
        return null;
    }
}
