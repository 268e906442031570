// Stand-in for the channel SDK (sign-in and billing are not rebuilt). It signs in the account that
// its caller set, shows a small logout button as its float view, and answers every payment unpaid
// unless a test's own call set it paid.
package com.wancms.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class WancmsSDKManager {
    private static WancmsSDKManager instance;
    private Activity activity;
    private String account;
    private String loggedInAccount;
    private boolean paid;
    private Button floatView;
    private OnLogoutListener floatViewListener;
    /** The last role passed to setRoleDate and the last payment passed to showPay. */
    public List<String> role, payment;
    public int restarts;

    public static WancmsSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new WancmsSDKManager();
        }
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    /** The account that the next login signs in; null makes the login fail. */
    public void setAccount(String account) {
        this.account = account;
    }

    /** Only a test's own call sets payments paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public static String sign(String username, long logintime) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((username + logintime).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void showLogin(Activity activity, boolean isShowQuikLogin, OnLoginListener listener) {
        if (account == null) {
            LoginErrorMsg error = new LoginErrorMsg();
            error.msg = "没有可登录的账号";
            listener.loginError(error);
            return;
        }
        loggedInAccount = account;
        LogincallBack callBack = new LogincallBack();
        callBack.username = account;
        callBack.logintime = System.currentTimeMillis() / 1000;
        callBack.sign = sign(callBack.username, callBack.logintime);
        listener.loginSuccess(callBack);
    }

    public void showFloatView(final OnLogoutListener listener) {
        recycle();
        floatViewListener = listener;
        floatView = new Button(activity);
        floatView.setText("注销");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(40, 90, 200));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedInAccount == null) {
                    LogoutErrorMsg error = new LogoutErrorMsg();
                    error.msg = "当前没有登录的账号";
                    listener.logoutError(error);
                } else {
                    LogoutcallBack callBack = new LogoutcallBack();
                    callBack.username = loggedInAccount;
                    loggedInAccount = null;
                    listener.logoutSuccess(callBack);
                }
            }
        });
        activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public Button getFloatView() {
        return floatView;
    }

    public void setRoleDate(Context context, String roleId, String roleName, String roleLevel, String serverId,
                            String serverName, String extra) {
        role = Arrays.asList(roleId, roleName, roleLevel, serverId, serverName);
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, OnPaymentListener listener) {
        payment = Arrays.asList(roleId, money, serverId, productName, productDesc, attach);
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.money = money;
            info.msg = "支付成功";
            listener.paymentSuccess(info);
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.msg = "未支付";
            listener.paymentError(error);
        }
    }

    /** Shows the float view again, as after a restart of the channel's service. */
    public void ReStartServer() {
        restarts++;
        if (floatViewListener != null) {
            showFloatView(floatViewListener);
        }
    }

    public void recycle() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
