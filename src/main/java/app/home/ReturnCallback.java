package app.home;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

import app.common.util.ToastUtil;

/**
 * The order's state after a payment: paid ("state" "1") sends the pay broadcast that completes
 * the purchase; otherwise the server's reason shows and nothing changes.
 */
public class ReturnCallback implements Response.Listener<String> {
    public final PayBaseActivity owner;

    public ReturnCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) owner.loadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("state"))) {
                owner.activity.sendBroadcast(new Intent("com.shengcai.pay").setPackage(owner.activity.getPackageName()));
            } else {
                ToastUtil.show(owner.activity, json.optString("errMsg", "订单未支付"));
            }
        } catch (Exception e) {
            ToastUtil.show(owner.activity, "订单未支付");
        }
    }
}
