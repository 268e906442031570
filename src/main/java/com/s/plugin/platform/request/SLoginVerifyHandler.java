/*
 * The constructor posts the login params to the server's login URL, and the main-thread callback
 * picks one outcome from the InitResponse in a fixed order. An update offer comes first, then an
 * activation dialog, then success when user info is present, and failure otherwise. Some paths
 * call neither success nor failure, so the listener must not wait for exactly one of them.
 */
package com.s.plugin.platform.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s.core.common.SDataCenter;
import com.s.core.common.SUtils;
import com.s.core.model.ErrorInfo;
import com.s.core.network.SHttpClient;
import com.s.plugin.platform.model.InitResponse;

import java.util.Map;

/**
 * Has the SDK server verify the channel's login params.
 */
public final class SLoginVerifyHandler {

    public SLoginVerifyHandler(final Activity activity, Map<String, String> params, final SLoginVerifyListener listener) {
        SHttpClient.postAsync(SDataCenter.getInstance().getRequestURL("login"), params, new SHttpClient.Callback() {
            @Override
            public void onResponse(String response) {
                InitResponse result = new InitResponse(response);
                // With code 30002 and update info, onGameUpdate is called first. Success follows
                // only for an update that is not forced and has user info, so a forced update ends
                // with no success or failure call.
                if (result.code == 30002 && result.updateInfo != null) {
                    listener.onGameUpdate(result.updateInfo);
                    if (!result.updateInfo.isForce && result.userInfo != null) {
                        listener.onLoginVerifySuccess(result);
                    }
                } else if (result.activateInfo != null && result.activateInfo.status == result.activateInfo.statusOn) {
                    showActivateDialog(activity, result.activateInfo, listener);
                } else if (result.userInfo != null) {
                    listener.onLoginVerifySuccess(result);
                } else {
                    // Carries the reply's code and message into the error.
                    listener.onLoginVerifyFailure(new ErrorInfo(result.code, result.message));
                }
            }
        });
    }

    private static void showActivateDialog(final Activity activity, final InitResponse.ActivateInfo activateInfo,
                                           final SLoginVerifyListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activateInfo.title);
        builder.setMessage(activateInfo.message);
        builder.setCancelable(false);
        // With an empty url, OK just closes the dialog, and no listener call follows from it.
        builder.setPositiveButton(activateInfo.okButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activateInfo.url.length() > 0) {
                    SUtils.openWebView(activity, activateInfo.url);
                }
            }
        });
        builder.setNegativeButton(activateInfo.cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel is the one button that reports back to the listener.
                listener.onActivateCanceled();
            }
        });
        builder.show();
    }
}
