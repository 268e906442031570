/*
 * Parses the server's reply to an order request. The title comes from extra first. Then, only when
 * the base code is 0 and data is present, it reads the order number, the free-pay flags and an
 * optional sdk block holding a channel code and a web-pay switch.
 */
package com.s.plugin.platform.model;

import com.s.core.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderInfo extends BaseResponse {
    public String sid;
    public String code;
    public String orderNo;
    public String title;
    public Boolean isFreePay;
    public String freePayCount;
    public JSONObject sdkJson;
    public String webPayUrl;
    public boolean useWebPay;

    public OrderInfo(String response) {
        super(response);

        // When extra is null the resulting exception is caught here and title stays null.
        try {
            title = extra.optString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (super.code != 0) {
            return;
        }
        if (data != null) {
            try {
                orderNo = data.getString("orderno");
                sid = data.optString("sid", "");
                // orderno is read first, and if it is missing the exception skips the other
                // fields, leaving isFreePay and freePayCount null. Otherwise isFreePay is true
                // only for the string "1", and freePayCount defaults to "0".
                isFreePay = data.optString("isFreePay", "0").equals("1");
                freePayCount = data.optString("freePayCount", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (data.has("sdk")) {
                sdkJson = data.optJSONObject("sdk");
                if (sdkJson != null) {
                    code = sdkJson.optString("code", "");
                    webPayUrl = sdkJson.optString("web_pay_url", "");
                    // Web pay is enabled only when use_web_pay is 1.
                    useWebPay = ((1 == sdkJson.optInt("use_web_pay", 0)) && (webPayUrl != null));
                }
            }


        }
    }
}
