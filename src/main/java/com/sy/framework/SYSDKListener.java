package com.sy.framework;

import java.util.Map;

/**
 * Receives the SDK's results: the code (1 init ok, 3 login ok, 7 pay ok, ...) and its data.
 */
public interface SYSDKListener {

    /**
     * The map can be null. Init success passes none.
     */
    void onCallBack(int code, Map<String, String> map);
}
