package com.example.stk;

import android.os.Bundle;
import android.widget.TextView;

import app.common.util.PrefsUtil;

/**
 * The settings' password row: the logged-in user sets a new password with an SMS code to the
 * account's phone.
 */
public class PasswordActivity extends PasswordResetActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("userName", PrefsUtil.getPhone(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle(TextView topTitle) {
        super.initTitle(topTitle);
        topTitle.setText("修改密码");
    }
}
