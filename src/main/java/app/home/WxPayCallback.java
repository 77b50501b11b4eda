package app.home;

import com.android.volley.Response;

import org.json.JSONObject;

import app.common.util.ToastUtil;

/**
 * The WeChat pay page of the order ("payUrl"): opened, and on the return to this screen the
 * order's state is asked (action 32).
 */
public class WxPayCallback implements Response.Listener<String> {
    public final PayBaseActivity owner;

    public WxPayCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        owner.loadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") == 1) {
                owner.startPayWeb(json.getString("payUrl"));
                PayBaseActivity.setAction(owner, 32);
            } else {
                ToastUtil.show(owner.activity, json.optString("errMsg", "微信支付启动失败，请稍后重试"));
            }
        } catch (Exception e) {
            ToastUtil.show(owner.activity, "微信支付启动失败，请稍后重试");
        }
    }
}
