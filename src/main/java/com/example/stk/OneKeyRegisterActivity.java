/*
 * Checks a phone number with the server and continues in OneKeyRegisterResponseListener, which
 * reaches back through the loading-dialog and input accessors. When a screen started from here
 * answers RESULT_OK with "userName" and "password", onActivityResult posts the login, whose answer
 * goes to OneKeyLoginListener. Both requests share OneKeyRegisterErrorListener for failures.
 */
package com.example.stk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import java.util.Map;

import app.common.ImageOptionsHelper;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.OneKeyLoginListener;
import app.listener.OneKeyRegisterErrorListener;
import app.listener.OneKeyRegisterResponseListener;
import app.listener.RegisterCheckListener;
import app.listener.RegisterCloseClick;
import app.util.LoadingDialog;

/**
 * Login and registration: a phone number is looked up; a new one is registered with an SMS code
 * (request 2), a known one logs in with its password (4), one without a password gets one set (6).
 * The number and password that come back log the user in, and the screen answers RESULT_OK.
 */
public class OneKeyRegisterActivity extends BasePermissionActivity {
    public LoadingDialog loadingDialog;
    public EditText inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_register);
        setupTopBar(false, "登录/注册", "", false);
        // Created once so showLoading can be called on it; each call stores the dialog it returns
        // back in this field.
        loadingDialog = new LoadingDialog(this);
        inputView = findViewById(R.id.et_phone);
        findViewById(R.id.iv_close).setOnClickListener(new RegisterCloseClick(this));
        ((CheckBox) findViewById(R.id.cb_agree)).setOnCheckedChangeListener(new RegisterCheckListener(this));
        // The next button uses this activity as its listener; onClick passes every other view id
        // on to the base class.
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_next) {
            super.onClick(v);
            return;
        }
        // Trimmed before the check, so spaces around a valid number are accepted; an invalid
        // number only shows a toast and sends nothing.
        String phone = inputView.getText().toString().trim();
        if (!ToolsUtil.isPhoneNumber(phone)) {
            ToastUtil.show(activity, "请输入正确的手机号");
            return;
        }
        loadingDialog = loadingDialog.showLoading(activity, "正在查询...", true, null);
        SCApplication.requestQueue.add(new ApiRequest(ImageOptionsHelper.mapOf("mobile", phone), Request.Method.POST, ApiUrls.CHECK_REGISTER_URL,
                new OneKeyRegisterResponseListener(this, phone), new OneKeyRegisterErrorListener(this)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a cancelled screen or one with no data does nothing, and
        // no dialog is shown.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String account = data.getStringExtra("userName");
        String password = data.getStringExtra("password");
        loadingDialog = loadingDialog.showLoading(activity, "正在登录...", true, null);
        Map<String, String> params = ImageOptionsHelper.mapOf("account", account);
        params.put("password", password);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.LOGIN_URL,
                new OneKeyLoginListener(this, account, password), new OneKeyRegisterErrorListener(this)));
    }

    /** Counts the event (e.g. "sc_new_password") in the preferences. */
    public void recordEvent(String eventId) {
        String count = PrefsUtil.getString(this, "event_" + eventId);
        // The count is a decimal string: absent ("") starts it at 1, and "3" becomes "4"; a stored
        // value that isn't a number makes parseInt throw.
        PrefsUtil.putString(this, "event_" + eventId, String.valueOf(count.isEmpty() ? 1 : Integer.parseInt(count) + 1));
    }

    public static LoadingDialog getLoadingDialog(OneKeyRegisterActivity a) {
        return a.loadingDialog;
    }

    public static View getInputView(OneKeyRegisterActivity a) {
        return a.inputView;
    }
}
