/*
 * Stand-in for the Alipay SDK's PayTask, which can't be had. Billing is not rebuilt: an Alipay
 * cashier page answers at once as cancelled by the user (unpaid, code 6001, no return page); any
 * other page is left to the web view.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (url == null || !url.contains("alipay")) return false;
        H5PayResultModel result = new H5PayResultModel();
        result.a = "";
        result.b = "6001";
        callback.onPayResult(result);
        return true;
    }
}
