package app.home;

import android.view.View;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.tools.bean.BookBean;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.util.FileVerifier;

/**
 * Recharging the balance (payMode 2) by "money": a recharge order, paid on the web.
 */
public class RechargeFragment extends PayFragment {
    public double money;
    public double balance;

    public RechargeFragment() {
    }

    public RechargeFragment(double money, double balance, PayCallback payCallback) {
        // The recharge has no book; the pay flows read the empty one's package type.
        super(new BookBean(), false, false, payCallback);
        this.money = money;
        this.balance = balance;
        this.payMode = 2;
    }

    @Override
    public void setupViews() {
        payTitle.setText("账户充值 ¥" + money);
        // A recharge is paid in full, not from the balance.
        userChargeCB.setChecked(false);
        userChargeLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(activity));
        params.put("money", String.valueOf(money));
        params.put("token", FileVerifier.encode("CreateRecharge_" + PrefsUtil.getUserId(activity) + "_TOKEN_SALT"));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.CREATE_RECHARGE, new OrderCallback(this), new WxPayErrorCallback(this)));
    }
}
