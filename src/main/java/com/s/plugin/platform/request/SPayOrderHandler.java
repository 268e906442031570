/*
 * Sends a pay order request as soon as the handler is constructed. The parameters are posted
 * asynchronously to the "order" request URL and the reply is parsed into an OrderInfo. The
 * listener then gets either that order or an ErrorInfo built from the reply's code and message.
 */
package com.s.plugin.platform.request;

import android.app.Activity;

import com.s.core.common.SDataCenter;
import com.s.core.model.BaseResponse;
import com.s.core.model.ErrorInfo;
import com.s.core.network.SHttpClient;
import com.s.plugin.platform.model.OrderInfo;

import java.util.Map;

/**
 * Asks the SDK server for a pay order.
 */
public final class SPayOrderHandler {

    public SPayOrderHandler(Activity activity, Map<String, String> params, final SCreatePayOrderListener listener) {
        SHttpClient.postAsync(SDataCenter.getInstance().getRequestURL("order"), params, new SHttpClient.Callback() {
            @Override
            public void onResponse(String response) {
                OrderInfo order = new OrderInfo(response);
                // OrderInfo's own code field is the channel's; the reply's code is BaseResponse's.
                BaseResponse reply = order;
                // Java resolves a field through the variable's static type, so reply.code reads
                // BaseResponse's field on the same object; zero passes the order on, and any other
                // value fails.
                if (reply.code == 0) {
                    listener.onCreatePayOrderSuccess(order);
                } else {
                    listener.onCreatePayOrderFailure(new ErrorInfo(reply.code, reply.message));
                }
            }
        });
    }
}
