/*
 * Builds ErrorInfo values with fixed codes: 11 for a login failure, 21 for a payment failure and
 * -1 for other errors. The payment and other-error builders fall back to a default text when the
 * given message is null.
 */
package com.s.plugin.platform.model;

import com.s.core.model.ErrorInfo;
import com.s.core.resource.ResourceManager;

public final class PlatformError extends ErrorInfo {

    public PlatformError(int code, String message) {
        super(code, message);
    }

    public static ErrorInfo createLoginError() {
        return new PlatformError(11, ResourceManager.getInstance().getString("error_login_fail"));
    }

    public static ErrorInfo createPayError(String message) {
        return new PlatformError(21, message == null ? ResourceManager.getInstance().getString("error_pay_fail") : message);
    }

    public static ErrorInfo createOtherError(String message) {
        return new PlatformError(-1, message == null ? "其他错误" : message);
    }
}
