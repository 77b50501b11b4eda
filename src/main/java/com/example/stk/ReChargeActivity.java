/*
 * Shows the account balance passed in the yue extra, sends a positive amount the user enters to
 * PayActivity as a recharge, and fetches the account details on demand. Both buttons lead to
 * onClick: a recharge starts the pay screen directly, while details show the loading dialog and
 * post a request whose outcome RechargeResponseListener or RechargeErrorListener handles; any
 * other view falls through to the base class.
 */
package com.example.stk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.RechargeErrorListener;
import app.listener.RechargeResponseListener;
import app.util.FileVerifier;
import app.util.LoadingDialog;

/**
 * 我要充值: the balance ("yue"), a recharge of the amount entered (through the pay screen) and the
 * account's details page.
 */
public class ReChargeActivity extends BasePermissionActivity {
    public LoadingDialog loadingDialog;
    public double balance;
    public EditText moneyInput;

    public static Activity getActivity(ReChargeActivity a) {
        return a.activity;
    }

    public static LoadingDialog getLoadingDialog(ReChargeActivity a) {
        return a.loadingDialog;
    }

    public static double getBalance(ReChargeActivity a) {
        return a.balance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setupTopBar(true, "我要充值", "", false);
        try {
            // yue arrives as a string; a missing extra (null) or text that is not a number falls
            // back to 0.
            balance = Double.parseDouble(getIntent().getStringExtra("yue"));
        } catch (Exception e) {
            balance = 0;
        }
        ((TextView) findViewById(R.id.tv_balance)).setText("账户余额：¥" + new java.text.DecimalFormat("#0.00").format(balance));
        moneyInput = (EditText) findViewById(R.id.et_money);
        // Both buttons use the activity itself as their listener, so onClick tells them apart by
        // view id.
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recharge) {
            // Stays 0 when the field is empty or not a number, which the check below rejects
            // together with negative amounts.
            double money = 0;
            try {
                money = Double.parseDouble(moneyInput.getText().toString());
            } catch (Exception e) {
            }
            if (money <= 0) {
                ToastUtil.show(this, "请输入充值金额");
                return;
            }
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("butype", "ReCharge");
            // pay and yue both go out as double extras.
            intent.putExtra("pay", money);
            intent.putExtra("yue", balance);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_detail) {
            // showLoading returns the dialog, which replaces the field that getLoadingDialog
            // reads.
            loadingDialog = loadingDialog.showLoading(this, "正在加载...", true, null);
            Map<String, String> params = new HashMap<>();
            params.put("userID", PrefsUtil.getUserId(this));
            // The token is FileVerifier.encode of a string built around the user id, e.g. id 7
            // gives "AccountRemain_7_TOKEN_SALT".
            params.put("token", FileVerifier.encode("AccountRemain_" + PrefsUtil.getUserId(this) + "_TOKEN_SALT"));
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.ACCOUNT_DETAIL_URL,
                    new RechargeResponseListener(this), new RechargeErrorListener(this)));
        } else {
            super.onClick(v);
        }
    }
}
