/*
 * An error code and message, which toMap turns into string values under "code" and "message" for
 * callbacks.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfo extends BaseModel {
    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", String.valueOf(code));
        map.put("message", message);
        return map;
    }
}
