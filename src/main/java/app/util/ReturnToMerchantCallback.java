/*
 * Handles a failed request for an order's state. If the owner's loading dialog, reached through
 * the ReturnCallback, is showing, it is closed. A toast then asks the user to try again later, and
 * nothing else changes.
 */
package app.util;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.util.ToastUtil;
import app.home.ReturnCallback;

/** The order's state could not be asked: the loading closes; the purchase stays as it was. */
public class ReturnToMerchantCallback implements Response.ErrorListener {
    public final Activity activity;
    public final String orderNo;
    public final String platNum;
    public final ReturnCallback returnCallback;

    public ReturnToMerchantCallback(Activity activity, String orderNo, String platNum, ReturnCallback returnCallback) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.platNum = platNum;
        this.returnCallback = returnCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks are needed: a dialog that was never created, or is already closed, is left
        // alone.
        if (returnCallback.owner.loadingDialog != null && returnCallback.owner.loadingDialog.isShowing()) {
            returnCallback.owner.loadingDialog.dismiss();
        }
        ToastUtil.show(activity, "支付结果查询失败，请稍后重试");
    }
}
