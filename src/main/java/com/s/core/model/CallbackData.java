package com.s.core.model;

import java.util.Map;

/**
 * A callback kept until the game sets its listener.
 */
public final class CallbackData {
    public final int action;
    public final Map<String, String> result;

    /**
     * The map is kept as given, not copied.
     */
    public CallbackData(int action, Map<String, String> result) {
        this.action = action;
        this.result = result;
    }
}
