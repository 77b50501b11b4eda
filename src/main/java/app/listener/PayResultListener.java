/*
 * Payment callback that finishes the pay screen with RESULT_OK only when payment succeeded and the
 * message is exactly "0"; any other result leaves the screen open.
 */
package app.listener;

import android.app.Activity;

import com.example.stk.PayActivity;

import app.home.PayCallback;

/**
 * 支付结果回调
 */
public class PayResultListener implements PayCallback {
    public final PayActivity activity;

    public PayResultListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(boolean success, String msg) {
        if (success) {
            // Expects a non-null msg whenever success is true.
            if (msg.equals("0")) {
                PayActivity.getActivity(activity).setResult(Activity.RESULT_OK);
                PayActivity.getActivity(activity).finish();
            }
        }
    }
}
