/*
 * Holds the protect prompt that InitResponse reads from extra for code 40000.
 */
package com.s.plugin.platform.model;

import com.s.core.model.BaseModel;

public class ProtectInfo extends BaseModel {
    public boolean popoutEnabled; // true:表示弹出, false:不弹出
    public int cancelAct;
    public String downloadUrl;
}
