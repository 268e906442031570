/*
 * Gets either the created pay order or an ErrorInfo with a code and message.
 */
package com.s.plugin.platform.request;

import com.s.core.model.ErrorInfo;
import com.s.plugin.platform.model.OrderInfo;

public interface SCreatePayOrderListener {

    void onCreatePayOrderSuccess(OrderInfo payOrder);

    void onCreatePayOrderFailure(ErrorInfo error);
}
