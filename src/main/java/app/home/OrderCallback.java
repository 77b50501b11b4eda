/*
 * Turns the create-order reply into the pay screen's order: run_number 1 means success, and any
 * other value shows the server's errMsg or a default message. The order, the whole reply and its
 * coupons are stored on the owner, the best coupon is preselected, and the pay start runnable then
 * shows them.
 */
package app.home;

import com.android.volley.Response;
import com.tools.bean.OrderBean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.util.ToastUtil;

/**
 * The order the server made for the pay screen, with the coupons usable on it; the best one is
 * chosen at first.
 */
public class OrderCallback implements Response.Listener<String> {
    public final PayBaseActivity owner;

    public OrderCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("run_number") != 1) {
                ToastUtil.show(owner.activity, json.optString("errMsg", "订单生成失败，请稍后重试"));
                return;
            }
            OrderBean order = new OrderBean();
            // A missing order_number, order_price or run_number throws into the catch and its
            // failure toast; the other fields default to "".
            order.setOrder_number(json.getString("order_number"));
            order.setOrder_price(json.getString("order_price"));
            order.setOrder_state(json.optString("order_state"));
            order.setOrder_time(json.optString("order_time"));
            order.setRun_number(json.getInt("run_number"));
            order.setSerial_number(json.optString("serial_number"));
            order.setType(json.optString("type"));
            owner.order = order;
            owner.couponData = json;
            owner.couponList = json.optJSONArray("coupons") == null ? new JSONArray() : json.optJSONArray("coupons");
            owner.canUseCouponCount = owner.couponList.length();
            owner.couponChoose = null;
            // When several coupons have _IsBest 1 the last one wins; when none has it,
            // couponChoose stays null.
            for (int i = 0; i < owner.couponList.length(); i++) {
                if (owner.couponList.getJSONObject(i).optInt("_IsBest") == 1) owner.couponChoose = owner.couponList.getJSONObject(i);
            }
            PayBaseActivity.runPayStartRunnable(owner);
        } catch (Exception e) {
            ToastUtil.show(owner.activity, "订单生成失败，请稍后重试");
        }
    }
}
