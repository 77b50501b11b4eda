/*
 * Sets a new password for the number in userName by checking an SMS code against the server. The
 * class fills in the base screen's title, button text and action key, and implements onConfirm.
 * That step checks the code and the password locally, shows a loading dialog and posts mobile,
 * checkCode and password to the reset URL. The outcome goes to RegisterSuccessListener, which is
 * given the new password, or to PasswordResetErrorListener.
 */
package com.example.stk;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import java.util.Map;

import app.common.ImageOptionsHelper;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.ToastUtil;
import app.listener.PasswordResetErrorListener;
import app.listener.RegisterSuccessListener;

/**
 * Sets the password of a number (extra "userName") with an SMS code, got as for registering; the
 * number and the new password go back to the caller.
 */
public class PasswordResetActivity extends UserCheckCodeActivity {
    /**
     * Holds the loading dialog opened by onConfirm for as long as that request runs.
     */
    public Dialog dialog;

    @Override
    public void initTitle(TextView topTitle) {
        topTitle.setText("设置登录密码");
        ((TextView) findViewById(R.id.sure)).setText("确定");
    }

    @Override
    public String getActionKey() {
        return "reset";
    }

    @Override
    public void onConfirm() {
        String code = codeInput.getText().toString().trim();
        String pass = passwordInput.getText().toString().trim();
        // The trimmed code must be exactly 6 characters, so "12345" and "1234567" both stop here
        // with a toast and no request.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtil.show(activity, "请输入正确的验证码");
            return;
        }
        // The password check gets the activity and returns true to reject; in that case nothing is
        // sent and no loading dialog appears.
        if (ToolsUtil.isPasswordInvalid(activity, pass)) {
            return;
        }
        // The loading dialog appears only after both checks pass, right before the request is
        // queued.
        dialog = loadingHelper.showLoading(activity, "正在设置密码...", true, null);
        Map<String, String> params = ImageOptionsHelper.mapOf("mobile", userName);
        params.put("checkCode", code);
        params.put("password", pass);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.RESET_PASSWORD_URL,
                new RegisterSuccessListener(this, pass), new PasswordResetErrorListener(this)));
    }
}
