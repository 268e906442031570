// Stand-in for the channel SDK's domain type (the real SDK is not rebuilt): only the fields used.
package com.wancms.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallback);

    void loginError(LoginErrorMsg errorMsg);
}
