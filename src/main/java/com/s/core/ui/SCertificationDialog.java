/*
 * Shows a name field, an ID-number field and a submit button, then posts uid, realname and idcard
 * to the server's certify URL. On a code-0 reply with a data object, the dialog closes and passes
 * real_name_status to the listener. Any other result shows a toast and leaves the dialog open for
 * another try.
 */
package com.s.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.s.core.common.SDataCenter;
import com.s.core.common.SUtils;
import com.s.core.model.BaseResponse;
import com.s.core.network.SHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the player for the real name and ID number and has the server certify them.
 */
public final class SCertificationDialog extends Dialog {
    /**
     * Used for the toasts.
     */
    private final Activity activity;
    private final String userId;
    private final SCertificateListener listener;
    private final EditText nameField, idNumberField;

    public SCertificationDialog(Activity activity, String userId, SCertificateListener listener) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
        setTitle("实名认证");
        // Back and outside taps do not close the dialog, so it closes only after a successful
        // reply.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameField = new EditText(activity);
        nameField.setHint("真实姓名");
        idNumberField = new EditText(activity);
        idNumberField.setHint("身份证号");
        idNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
        Button submitButton = new Button(activity);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(nameField);
        layout.addView(idNumberField);
        layout.addView(submitButton);
        setContentView(layout);
    }

    private void submit() {
        String name = nameField.getText().toString().trim();
        String idNumber = idNumberField.getText().toString().trim();
        // Fields that are blank after trimming stop the submit with a toast, and no request is
        // sent.
        if (name.length() <= 0 || idNumber.length() <= 0) {
            SUtils.showToast(activity, "请填写真实姓名和身份证号");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("realname", name);
        params.put("idcard", idNumber);
        SHttpClient.postAsync(SDataCenter.getInstance().getRequestURL("certify"), params, new SHttpClient.Callback() {
            @Override
            public void onResponse(String response) {
                // A null reply parses to code -1 with BaseResponse's fixed network message, so it
                // takes the toast branch.
                BaseResponse result = new BaseResponse(response);
                if (result.code == 0 && result.data != null) {
                    dismiss();
                    // optInt gives 0 when the key is missing, so the listener then gets "0".
                    listener.onSuccess(String.valueOf(result.data.optInt("real_name_status")));
                } else {
                    // Shows the server's message or the fallback message.
                    SUtils.showToast(activity, result.message);
                }
            }
        });
    }
}
