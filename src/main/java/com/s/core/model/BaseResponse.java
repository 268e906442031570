package com.s.core.model;

import org.json.JSONObject;

/**
 * A server reply: {"code":int,"message":str,"data":{},"extra":{}}. Code 0 is success; an
 * unreadable reply is a failure with code -1.
 */
public class BaseResponse extends BaseModel {
    public static final int CODE_UNREADABLE = -1;
    public int code;
    public String message;
    public JSONObject data;
    public JSONObject extra;

    public BaseResponse(String response) {
        try {
            // A null or non-JSON reply, or a missing or non-int "code", gives code -1 with the
            // fixed message. "data" and "extra" stay null when absent.
            JSONObject json = new JSONObject(response);
            code = json.getInt("code");
            message = json.optString("message", "");
            data = json.optJSONObject("data");
            extra = json.optJSONObject("extra");
        } catch (Exception e) {
            code = CODE_UNREADABLE;
            message = "网络异常，请稍后重试";
        }
    }
}
