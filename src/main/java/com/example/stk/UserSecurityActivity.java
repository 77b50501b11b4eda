/*
 * Logs in a registered number with a password, with this activity handling both the login and
 * forget-password taps. Login trims the password, requires it to be non-empty, shows the loading
 * dialog and posts the account and password to the login endpoint. The response and error
 * listeners are built with this activity, and the response listener also gets the password. Forget
 * opens PasswordResetActivity; a successful result from there is passed back unchanged and this
 * screen finishes.
 */
package com.example.stk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import java.util.Map;

import app.common.ImageOptionsHelper;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.ToastUtil;
import app.listener.SecurityCloseClick;
import app.listener.UserSecurityErrorListener;
import app.listener.UserSecurityResponseListener;
import app.util.LoadingDialog;

/**
 * A registered number (extra "userName") logs in with its password; the server checks it. "忘记密码"
 * sets a new one with an SMS code (request 6). Either way the number and password go back.
 */
public class UserSecurityActivity extends BasePermissionActivity {
    public String userName;
    public EditText passwordInput;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_security);
        // The top bar is set up with false as its first argument, and the close icon has its own
        // listener below.
        setupTopBar(false, "密码登录", "", false);
        userName = getIntent().getStringExtra("userName");
        loadingDialog = new LoadingDialog(this);
        passwordInput = findViewById(R.id.et_password);
        ((TextView) findViewById(R.id.tv_mobile)).setText(userName);
        findViewById(R.id.iv_close).setOnClickListener(new SecurityCloseClick(this));
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget) {
            // The number is handed on so the reset screen sends the SMS code to the same account.
            startActivityForResult(new Intent(this, PasswordResetActivity.class).putExtra("userName", userName), 6);
        } else if (v.getId() == R.id.tv_login) {
            String password = passwordInput.getText().toString().trim();
            // The password is trimmed, so input made only of spaces is rejected with a toast and
            // no request is sent.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(activity, "请输入密码");
                return;
            }
            // showLoading returns the dialog it shows, and that return value replaces the stored
            // one, which getLoadingDialog then returns.
            loadingDialog = loadingDialog.showLoading(activity, "正在登录...", true, null);
            // The put on the next line requires mapOf to return a map that accepts new keys.
            Map<String, String> params = ImageOptionsHelper.mapOf("account", userName);
            params.put("password", password);
            // The response listener receives the typed password, so the login result can be sent
            // back with it.
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.LOGIN_URL,
                    new UserSecurityResponseListener(this, password), new UserSecurityErrorListener(this)));
        } else {
            super.onClick(v);
        }
    }

    /** The new password set with the SMS code goes back to the login as it is. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is forwarded, whatever the request code, and the same data intent is
        // passed on without change.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static LoadingDialog getLoadingDialog(UserSecurityActivity a) {
        return a.loadingDialog;
    }
}
