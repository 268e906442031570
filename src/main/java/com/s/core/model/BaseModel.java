package com.s.core.model;

import java.util.Map;

/**
 * Base of the SDK's data classes; a model read from a params map reads its own keys.
 */
public class BaseModel {

    public BaseModel() {
    }

    /**
     * Reads no keys itself; each subclass reads its own.
     */
    public BaseModel(Map<String, String> params) {
    }
}
