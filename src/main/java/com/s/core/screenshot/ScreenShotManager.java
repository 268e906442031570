/*
 * Holds one flag, false until a caller sets it, in a process-wide singleton. Nothing is stored, so
 * each process starts with false.
 */
package com.s.core.screenshot;

/**
 * Keeps whether the server allows screenshots.
 */
public final class ScreenShotManager {
    private static ScreenShotManager instance;
    private boolean screenShotEnabled;

    private ScreenShotManager() {
    }

    public static ScreenShotManager getInstance() {
        if (instance == null) {
            instance = new ScreenShotManager();
        }
        return instance;
    }

    public boolean isScreenShotEnabled() {
        return screenShotEnabled;
    }

    public void setScreenShotEnabled(boolean screenShotEnabled) {
        this.screenShotEnabled = screenShotEnabled;
    }
}
