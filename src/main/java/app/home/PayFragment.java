package app.home;

import android.view.View;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.util.FileVerifier;

/**
 * Buying a book: an order is made for it, then it is paid with the balance or one of the pay
 * methods. isXufei renews a bought one; isAgain is set after a login on the way here.
 */
public class PayFragment extends PayBaseActivity {
    public boolean isXufei;
    public boolean isAgain;

    public PayFragment() {
    }

    public PayFragment(BookBean book, boolean isXufei, boolean isAgain, PayCallback payCallback) {
        this.bookBean = book;
        this.isXufei = isXufei;
        this.isAgain = isAgain;
        this.payCallback = payCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void setupViews() {
        payTitle.setText(bookBean.getName());
        kefuChoose.setVisibility(View.VISIBLE);
        userChargeCB.setOnClickListener(this);
    }

    /** Makes the order of the book ("bookId", its price as the order's). */
    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(activity));
        params.put("bookId", bookBean.getId());
        params.put("price", String.valueOf(bookBean.getPrice()));
        params.put("isxufei", isXufei ? "1" : "0");
        params.put("token", FileVerifier.encode("CreateOrder_" + PrefsUtil.getUserId(activity) + "_" + bookBean.getId() + "_TOKEN_SALT"));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.CREATE_ORDER, new OrderCallback(this), new WxPayErrorCallback(this)));
    }

    /** The balance covers the payable amount: the server pays the order from it and answers its state. */
    @Override
    public void payWithBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(activity));
        params.put("orderNo", order.getOrder_number());
        params.put("couponID", couponChoose == null ? "" : couponChoose.optString("_ID"));
        params.put("token", FileVerifier.encode("BalancePay_" + order.getOrder_number() + "_TOKEN_SALT"));
        loadingDialog = loadingDialog.showLoading(activity, "正在支付...", true, null);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BALANCE_PAY, new ReturnCallback(this), new WxPayErrorCallback(this)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.pay_item:
        case R.id.pay_item_wx:
            prepareOrder();
            break;
        case R.id.pay_item_web:
            payOrder();
            break;
        case R.id.cb_usecharge:
            deductionAmount = userChargeCB.isChecked() ? (String) userMoney.getTag() : null;
            computePayAmount();
            break;
        case R.id.ll_user_coupon:
            if (canUseCouponCount == 0) {
                ToastUtil.show(activity, "暂无可用优惠券");
            } else {
                couponChoose = couponChoose == null ? couponList.optJSONObject(0) : null;
                refreshCouponInfo();
            }
            break;
        default:
            super.onClick(view);
        }
    }
}
