package com.example.stk;

import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.shengcai.yjjzs.R;

public class AppraisedActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_transfer_plug);
            // The flag is written before the store is launched, so it is set even when the launch
            // fails.
            PrefsUtil.putString(AppraisedActivity.this, "isAppraised_" + PrefsUtil.getUserId(AppraisedActivity.this), "1");
            // An existing non-empty value is kept.
            if (TextUtils.isEmpty(PrefsUtil.getString(AppraisedActivity.this, "background_toast"))) {
                PrefsUtil.putString(AppraisedActivity.this, "background_toast", "1");
            }
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivityForResult(intent, 54);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(AppraisedActivity.this, "未安装应用市场或未找到该应用");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off enter and exit animations for every finish, including the one
        // after the store returns.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 54) {
            // The result is RESULT_OK with the store's data, whatever resultCode the store
            // returned.
            setResult(RESULT_OK,data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
