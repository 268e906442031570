package com.s.core.plugin;

import android.app.Activity;

/**
 * A plug-in is started with the game's Activity; its module calls its other entry points by name.
 */
public interface Plugin {

    /**
     * Takes the game's Activity; SBasePluginPlatform keeps it and follows its lifecycle.
     */
    void init(Activity activity);
}
