/*
 * Adapts the channel SDK to SBasePlatform. It reports a fixed platform name and SDK version, and
 * runs login, account switch, payment and role reporting through the SDK. It turns the SDK's
 * listener callbacks into the base class's doLoginVerify, doPaySuccess, doPayFailure and
 * account-switch calls. Init makes no SDK call and reports success at once. A logout from the
 * floating view, which is shown after login and on each resume, is handled as an account switch
 * followed by a fresh login.
 */
package com.s.plugin.platform;

import android.os.Handler;

import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.model.OrderInfo;
import com.s.plugin.platform.model.PlatformError;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform implementation
 */
public final class SPlatformWrapper extends SBasePlatform {

    @Override
    public String getPlatformName() {
        return "miliyou";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "2.0";
    }

    @Override
    protected void initSDK() {
        // Runs only when init was never requested or did not succeed, so a repeat call after a
        // successful init does nothing.
        if (!isDidCallInitSDK || !isInitSucceed) {
            isDidCallInitSDK = true;
            doInitSDKSuccess();
        }
    }

    @Override
    public void doLogin() {
        super.doLogin();
        isDidCallLogin = true;
        if (!isInitSucceed) {
            // The login request is remembered in isDidCallLogin so it can go ahead once init has
            // finished.
            initSDK();
        } else {
            // The login page is posted with a 1000 ms delay on a Handler bound to the calling
            // thread. That thread must have a Looper, such as the main thread, or the Handler
            // constructor throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WancmsSDKManager.getInstance(getActivity()).showLogin(getActivity(), true, new OnLoginListener() {
                        @Override
                        public void loginSuccess(LogincallBack logincallback) {
                            // After a successful login the floating view is shown. Its logout
                            // listener performs the same account switch and re-login that onResume
                            // wires up.
                            WancmsSDKManager.getInstance(getActivity()).showFloatView(new OnLogoutListener() {
                                @Override
                                public void logoutSuccess(LogoutcallBack logoutcallback) {
                                    doAccountSwitchLogoutSuccess();
                                    doLogin();
                                }

                                @Override
                                public void logoutError(LogoutErrorMsg errorMsg) {
                                    doAccountSwitchFailure(PlatformError.createOtherError(errorMsg.msg));
                                }
                            });
                            // The channel's username, its login time converted to text, and its
                            // sign are passed to doLoginVerify under these keys.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", logincallback.username);
                            params.put("logintime", "" + logincallback.logintime);
                            params.put("sign", logincallback.sign);
                            doLoginVerify(params);
                        }

                        @Override
                        public void loginError(LoginErrorMsg errorMsg) {
                            // The SDK's error message is not passed on; the failure always carries
                            // the generic login error with code 11.
                            doLoginFailure(PlatformError.createLoginError());
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();

        // Switching account reports the logout first and then starts a new login; no SDK logout
        // call is made here.
        doAccountSwitchLogoutSuccess();
        doLogin();
    }

    @Override
    protected void doPay(OrderInfo order) {
        // A free order succeeds at once without opening the payment page. A freePayCount of "-1"
        // skips the remaining-count alert, while any other count, such as "3", is shown.
        if (order.isFreePay) {
            this.doPaySuccess();

            if (!order.freePayCount.equals("-1")) {
                showFreePayAlert(order.freePayCount);
            }
        } else {
            // The price is truncated to a whole number before being sent as text, so a
            // productPrice of 6.99 is sent as "6". The product name fills both the name and the
            // description arguments, and roleInfo and payInfo are inherited from the base class.
            WancmsSDKManager.getInstance(getActivity()).showPay(
                    getActivity(),
                    roleInfo.roleId,
                    (int) payInfo.productPrice + "",
                    roleInfo.zoneId,
                    payInfo.productName,
                    payInfo.productName,
                    order.orderNo,
                    new OnPaymentListener() {

                        @Override
                        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                            doPaySuccess();
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg errorMsg) {
                            doPayFailure(PlatformError.createPayError(errorMsg.msg));
                        }
                    });
        }
    }

    @Override
    protected void doPlatformAntiAddiction() {
        // This channel has no anti-addiction query of its own.
        doAntiAddictionQueryFailure(PlatformError.createOtherError(null));
    }

    @Override
    public void doExit() {
        super.doExit();
        // Exit calls onExit straight after the base handling, without asking the channel SDK to
        // confirm.
        onExit();
    }

    @Override
    protected void exitPrompt() {
        showDialog(2);
    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        super.setRoleInfo(roleInfo);

        // Role data is sent only when the base class produced a roleInfo. The level is sent as
        // text and the last argument is null.
        if (this.roleInfo != null) {
            WancmsSDKManager.getInstance(getActivity()).setRoleDate(
                    getActivity(),
                    this.roleInfo.roleId,
                    this.roleInfo.roleName,
                    this.roleInfo.roleLevel + "",
                    this.roleInfo.zoneId,
                    this.roleInfo.zoneName,
                    null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the channel SDK's resources after the base teardown.
        WancmsSDKManager.getInstance(this.getActivity()).recycle();
    }

    @Override
    protected void onResume() {
        // Every resume shows the floating view again, with the same logout handling that is
        // attached after login.
        WancmsSDKManager.getInstance(getActivity()).showFloatView(new OnLogoutListener() {
            @Override
            public void logoutSuccess(LogoutcallBack logoutcallback) {
                doAccountSwitchLogoutSuccess();
                doLogin();
            }

            @Override
            public void logoutError(LogoutErrorMsg errorMsg) {
                doAccountSwitchFailure(PlatformError.createOtherError(errorMsg.msg));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After the base restart handling, the SDK's ReStartServer is called.
        WancmsSDKManager.getInstance(getActivity()).ReStartServer();
    }

}
