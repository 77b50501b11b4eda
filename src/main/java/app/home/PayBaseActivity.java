/*
 * Base payment screen for one order. It binds the shared payment views, works out the payable
 * amount from the order price, a chosen coupon and a balance deduction, and starts either a server
 * payment request or a PayWebActivity page. initViews binds the views and then hands off to
 * setupViews, while subclasses supply the data, the layout and payWithBalance for amounts of zero.
 * Network replies come back through callback classes that are given this activity. A receiver
 * registered in onCreate and removed in onDestroy reports finished payments through payCallback,
 * and the action field holds a pending step that onResume handles once and then clears.
 */
package app.home;

import app.common.helper.DisplayUtil;
import app.util.FileVerifier;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;
import app.util.ReturnToMerchantCallback;
import app.common.util.ToastUtil;
import app.common.util.ApiUrls;
import app.common.net.ApiRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.example.stk.PayWebActivity;
import com.example.stk.SCApplication;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.bean.OrderBean;
import com.tools.util.ToolsUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayBaseActivity extends BaseActivity implements View.OnClickListener {
	public LoadingDialog loadingDialog;
	public TextView payTitle;
	public View kefuChoose;
	public EditText kefu;
	/**
	 * payMode 2 hides payWx, skips the balance query and reports "0" to payCallback; payMode 1
	 * also skips the balance query.
	 */
	public int payMode;
	public OrderBean order;
	public PayCallback payCallback;
	public BookBean bookBean;
	public TextView couponNum;
	public TextView couponMoney;
	public JSONArray couponList;
	public JSONObject couponData;
	public LinearLayout couponLayout;
	public int canUseCouponCount;
	/**
	 * Selected coupon JSON, or null for none; its "_CutMoney" is subtracted from the order price
	 * and its "_IsBest" picks the label.
	 */
	public JSONObject couponChoose;
	public int colorRed = Color.parseColor("#ed372e"), colorGray = Color.parseColor("#999999");
	public LinearLayout userChargeLayout;
	public TextView userMoney;
	public CheckBox userChargeCB;
	public TextView shouldPay;
	public View payZfb;
	public View payWx;
	public View payCharge;
	public TextView deductionText;
	/**
	 * Parsed as a number; when it is empty or not above zero, no deduction is applied.
	 */
	public String deductionAmount;
	public boolean isChargeOnly;
	public PayResultReceiver payReceiver;
	/**
	 * Pending step for onResume; startPayWeb sets 8, and only 32 is acted on.
	 */
	public int action = NONE_ACTION;
	/**
	 * Last order sent for payment, with its price replaced by the formatted payable amount;
	 * prepareOrder reuses it while that amount is unchanged.
	 */
	public OrderBean tmpOrder = null;

	/**
	 * Returns the value it sets, so callers outside the class can set and use it in one
	 * expression.
	 */
	public static int setAction(PayBaseActivity payBase, int action) {
		payBase.action = action;
		return action;
	}

	public static LinearLayout getUserChargeLayout(PayBaseActivity payBase) {
		return payBase.userChargeLayout;
	}

	public static TextView getUserMoney(PayBaseActivity payBase) {
		return payBase.userMoney;
	}

	@Override
	public void initViews() {
		View topView = rootView.findViewById(R.id.top_view);
		((TextView) topView.findViewById(R.id.top_title)).setText("支付中心");
		topView.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
		ImageView back = (ImageView) topView.findViewById(R.id.iv_top_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		payTitle = (TextView) rootView.findViewById(R.id.pay_title);
		couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_coupon);
		couponLayout.setOnClickListener(this);
		couponNum = (TextView) rootView.findViewById(R.id.tv_coupon_num);
		couponMoney = (TextView) rootView.findViewById(R.id.tv_coupon_money);
		userChargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_charge);
		userMoney = (TextView) rootView.findViewById(R.id.tv_user_money);
		userChargeCB = (CheckBox) rootView.findViewById(R.id.cb_usecharge);
		deductionText = (TextView) rootView.findViewById(R.id.tv_deduction);
		kefuChoose = rootView.findViewById(R.id.ll_kefu_choose);
		kefu = (EditText) rootView.findViewById(R.id.et_kefu);
		TextView buyInfoTv = (TextView) rootView.findViewById(R.id.tv_buy_info);
		// The "重要提醒：" marker must occur in buy_info_2; otherwise indexOf gives -1 and setSpan
		// throws IndexOutOfBoundsException.
		SpannableString ss = new SpannableString(getResources().getString(R.string.buy_info_2));
		String bifs = "重要提醒：";
		int start = ss.toString().indexOf(bifs);
		// Only the marker text gets the darker color and the 14dp size; the rest keeps the
		// TextView's style.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, start + bifs.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(activity, 14.0F)), start,
				start + bifs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buyInfoTv.setText(ss);
		shouldPay = (TextView) rootView.findViewById(R.id.tv_user_shouldpay);
		payCharge = rootView.findViewById(R.id.pay_item);
		payWx = rootView.findViewById(R.id.pay_item_wx);
		payZfb = rootView.findViewById(R.id.pay_item_web);
		payCharge.setOnClickListener(this);
		payWx.setOnClickListener(this);
		payZfb.setOnClickListener(this);
		// Called last so that subclasses see every field above already bound.
		setupViews();
	}

	public abstract void initData();
	public abstract int getLayoutId();

	// 在 initViews 结束时调用
	public abstract void setupViews();

	// 实付款为 0 时调用
	public abstract void payWithBalance();

	@Override
	public void onClick(View view) {
		// Only the back button is handled here; clicks on the coupon row and pay items reach this
		// method but match no case.
		switch (view.getId()) {
		case R.id.iv_top_left:
			goBack();
			break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(activity);
		payReceiver = new PayResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shengcai.pay");
		// From API 33 a runtime receiver must declare whether it is exported; it is registered as
		// not exported, so only broadcasts from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(payReceiver, filter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Together with the payMode 1 early return in queryUserBalance, the balance is fetched
			// only when payMode is neither 1 nor 2.
			if(payMode!=2){
				queryUserBalance();
			}
			// Requires tmpOrder and bookBean to be set; any exception here is caught and printed,
			// so resuming never fails on it.
			if (action == 32) {
				if(loadingDialog!=null&&!loadingDialog.isShowing()){
					loadingDialog = loadingDialog.showLoading(activity, "正在返回商户...", true, null);
				}
				// Package type 9 maps to platform "3" and all others to "1"; startWeixinPay uses
				// the same rule.
				String platNum = "1";
				if(bookBean.getPackageType()==9){
					platNum = "3";
				}
				String orderNo = tmpOrder.getOrder_number();
				ReturnCallback returnCallback = new ReturnCallback(this);
				ToolsUtil.queryPayResult(activity, orderNo, platNum, returnCallback,
						new ReturnToMerchantCallback(activity, orderNo, platNum, returnCallback));
				// Cleared after starting the query so that later resumes do not query again.
				action = NONE_ACTION;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Unregistered before super.onDestroy, and errors are swallowed, so a receiver that
			// was never registered does not stop destruction.
			if(payReceiver!=null){
				activity.unregisterReceiver(payReceiver);
			}
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public interface PayCallback {
		void onPayResult(boolean flag, String payModeRes);
	}

	public void refreshCouponInfo() {
		try {
			// Recomputed first so the payable amount and pay methods match the coupon being shown.
			computePayAmount();
			if (couponChoose == null) {
				// Highlighting starts at index 1 to skip the leading space, e.g. " 3张可用" colors
				// "3张可用".
				String hs = " " + canUseCouponCount +"张可用";
				DisplayUtil.highlightText(activity, couponNum, hs, 1, hs.length(),
						ForegroundColorSpan.class, -1231058, -1, 3);
				couponMoney.setText("未选用  ");
				couponMoney.setTextColor(colorGray);
			} else {
				double thisCutdown = DisplayUtil.getJsonValue(couponChoose, "_CutMoney",
						Double.valueOf(0d)).doubleValue();
				boolean isBest = DisplayUtil.getJsonValue(couponChoose, "_IsBest",
						Integer.valueOf(0)).intValue() == 1;
				String hs = "";
				if (isBest) {
					hs = " 已选最佳优惠";
				} else {
					hs = " 已选1张";
				}
				DisplayUtil.highlightText(activity, couponNum, hs, 1, hs.length(),
						ForegroundColorSpan.class, -417637, -1, 3);
				// For example, a _CutMoney of 10 shows "-¥10.00  ".
				couponMoney.setText("-¥"
						+ new DecimalFormat("#0.00").format(thisCutdown) + "  ");
				couponMoney.setTextColor(colorRed);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryUserBalance() {
		if (payMode == 1) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("userID", PrefsUtil.getUserId(activity));
		// The token is derived from the user id wrapped in a fixed prefix and suffix; the server
		// reply goes to BalanceSuccessCallback or BalanceErrorCallback.
		params.put("token", FileVerifier.encode("QueryYuE_" + PrefsUtil.getUserId(activity) + "_TOKEN_SALT"));
		SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.QUERY_BALANCE,
				new BalanceSuccessCallback(this), new BalanceErrorCallback(this)));
	}

	public double computePayAmount() {
		// Returns -1 without touching the views when there is no order; a non-numeric order price
		// throws NumberFormatException.
		if (order == null)
			return -1;
		double oPrice = Double.parseDouble(order.getOrder_price());
		if (couponChoose != null) {
			double thisCutdown = DisplayUtil.getJsonValue(couponChoose, "_CutMoney",
					Double.valueOf(0d)).doubleValue();
			oPrice -= thisCutdown;
		}
		// For example, price 50 with a coupon of 60 leaves -10, so 0 is shown, only payCharge is
		// made visible and 0 is returned.
		if (oPrice <= 0) {
			shouldPay.setText(Html.fromHtml("<font color=#ed372e>实付款："
					+ "¥" + new DecimalFormat("#0.00").format((double) 0) + "</font>"));
			deductionText.setText("-¥" + new DecimalFormat("#0.00").format((double) 0));
			setPayMethodVisible(true);
			return 0;
		} else {
			// With price 50, coupon 10 and deduction "15", remain is 25: "-¥15" is shown and 25 is
			// returned; with deduction "60", remain is -20: "-¥40.00" is shown, only payCharge is
			// made visible and 0 is returned.
			boolean dynamic = !TextUtils.isEmpty(deductionAmount) && Double.parseDouble(deductionAmount) > 0;
			if (dynamic) {
				double remain = oPrice - Double.parseDouble(deductionAmount);
				if (remain <= 0) {
					deductionText.setText("-¥" + new DecimalFormat("#0.00").format(oPrice));
					setPayMethodVisible(true);
					oPrice = 0;
				} else {
					deductionText.setText("-¥" + deductionAmount);
					setPayMethodVisible(false);
					oPrice = remain;
				}
			}
			shouldPay.setText(Html.fromHtml("<font color=#ed372e>实付款："
					+ "¥" + new DecimalFormat("#0.00").format(oPrice) + "</font>"));
			// Without a deduction, a positive amount always shows the external pay methods.
			if (!dynamic) {
				setPayMethodVisible(false);
			}
			return oPrice;
		}
	}

	// 提交 客服编号
	public void submitClerkNo() {
		try {
			String kfNo = kefu.getText().toString();
			// Nothing is sent for an empty entry, and no error listener is given, so a failed
			// request only goes unreported.
			if (!TextUtils.isEmpty(kfNo)) {
				Map<String, String> params = new HashMap<>();
				params.put("orderNo", order.getOrder_number());
				params.put("clerkNo", kfNo);
				params.put("token",	FileVerifier.encode("UpdateOrderClerk_" + order.getOrder_number() + "_" + kfNo + "_TOKEN_SALT"));
				String url = ApiUrls.UPDATE_ORDER_CLERK;
				// Orders of type "tk" use their own endpoint; all others use UPDATE_ORDER_CLERK.
				if (order.getType() != null && order.getType().equals("tk")) {
					url = ApiUrls.UPDATE_TK_ORDER_CLERK;
				}
				ApiRequest.logRequest("接口", url, params, "修改订单的专属课程顾问");
				SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, url, new KefuSubmitCallback(this), null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareOrder() {
		// An order is payable only when run_number is exactly 1.
		if (order == null || order.getRun_number() != 1) {
			ToastUtil.show(activity, "订单生成失败，请稍后重试");
			return;
		}
		OrderBean tmp = order;
		OrderBean tmp2 = new OrderBean();
		try {
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			String priceS = decimalFormat.format(computePayAmount());
			// Prices are compared as "#0.00" strings, so a payable amount of 25 matches a cached
			// "25.00" and the same tmpOrder object is reused.
			if (tmpOrder == null || !priceS.equals(tmpOrder.getOrder_price())) {
				tmp2.setOrder_number(tmp.getOrder_number());
				tmp2.setOrder_price(tmp.getOrder_price());
				tmp2.setOrder_state(tmp.getOrder_state());
				tmp2.setOrder_time(tmp.getOrder_time());
				tmp2.setRun_number(tmp.getRun_number());
				tmp2.setSerial_number(tmp.getSerial_number());
				tmp2.setType(tmp.getType());
				// Overrides the price copied two lines above with the payable amount.
				tmp2.setOrder_price(priceS);
			} else {
				tmp2 = tmpOrder;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpOrder = tmp2;
		// With the balance box checked, mode 2 is requested for the remainder, and a zero
		// remainder goes to payWithBalance instead; unchecked, mode 1 is requested.
		if (userChargeCB.isChecked()) {
			double amount = computePayAmount();
			if (amount > 0) {
				startWeixinPay(tmpOrder, 2);
			} else {
				payWithBalance();
			}
		} else {
			startWeixinPay(tmpOrder, 1);
		}
	}

	public void startWeixinPay(final OrderBean tmpOrder, final int mode) {
		try {
			final String ON = tmpOrder.getOrder_number();
			// The dialog is reopened only when it is not already showing, and the field is
			// replaced by the one showLoading returns.
			if(loadingDialog!=null&&!loadingDialog.isShowing()){
				loadingDialog = loadingDialog.showLoading(activity, "正在启动微信支付...", true, null);
			}
			String platNum = "1";
			if(bookBean.getPackageType()==9){
				platNum = "3";
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("platNum", platNum);
			params.put("orderNo", ON);
			params.put("mode", String.valueOf(mode));
			// Package types 2 and 5 add "isEnning"; bookBean must be set before this runs.
			if(isEligibleForCoupon(bookBean)){
				params.put("isEnning", "1");
			}
			params.put("token", FileVerifier.encode("GetWeiXinPayUrl_" + platNum+ "_" + ON + "_TOKEN_SALT"));
			// The reply is handled by WxPayCallback or WxPayErrorCallback, both given this
			// activity.
			SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.WEIXIN_PAY,
					new WxPayCallback(this), new WxPayErrorCallback(this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isEligibleForCoupon(BookBean bookBean) {
		// True only for a non-null bookBean whose package type is 2 or 5.
		return bookBean != null && ToolsUtil.contains(bookBean.getPackageType(), new int[]{2, 5});
	}

	public void payOrder() {
		if (order == null || order.getRun_number() != 1) {
			ToastUtil.show(activity, "订单生成失败，请稍后重试");
			return;
		}
		// The pay URL is chosen from the balance box and the package type, and a zero amount skips
		// the web page entirely.
		if (userChargeCB.isChecked()) {
			double amount = computePayAmount();
			if (amount > 0) {
				String url = ApiUrls.BALANCE_WEB_PAY;
				// BALANCE_WEB_PAY takes the order number as an "&order_no=" parameter, while
				// WEB_PAY below has it appended directly.
				url += "&order_no=" + order.getOrder_number();
				// Package types 2 and 5 replace the URL built just above in either branch.
				if(isEligibleForCoupon(bookBean)){
					url = String.format(ApiUrls.ENNING_WEB_PAY + "&order_no=%s", order.getOrder_number());
				}	
				startPayWeb(url);
			} else {
				payWithBalance();
			}
		} else {
			String url = ApiUrls.WEB_PAY;
			url += order.getOrder_number();
			if(isEligibleForCoupon(bookBean)){
				url = String.format(ApiUrls.ENNING_WEB_PAY + "&order_no=%s", order.getOrder_number());
			}	
			startPayWeb(url);
		}
	}

	public final void startPayWeb(String url) {
		// Marks the pending step before leaving, so the value is already set when onResume runs on
		// return.
		action = 8;
		Intent wcIntent = new Intent(activity,PayWebActivity.class);
		wcIntent.putExtra("pay_url", url);
		wcIntent.putExtra("bookbean", bookBean);
		activity.startActivity(wcIntent);
	}

	private class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// payCallback must be set before a broadcast arrives; the clerk number is submitted
			// only when there is an order.
			if (payMode != 2) {
				ToastUtil.show(activity, "购买成功");
				if (order != null) {
					submitClerkNo();
				}
				payCallback.onPayResult(true, "1");
			} else {
				ToastUtil.show(activity, "账户充值完毕");
				payCallback.onPayResult(true, "0");
			}
		}
	}

	/**
	 * true shows only payCharge; false hides it and shows each external method only when its
	 * config flag equals "1".
	 */
	public void setPayMethodVisible(boolean isCharge) {
		if (isCharge) {
			payCharge.setVisibility(View.VISIBLE);
			payWx.setVisibility(View.GONE);
			payZfb.setVisibility(View.GONE);
		} else {
			payCharge.setVisibility(View.GONE);
			
			boolean canWxPay = ToolsUtil.isConfigEqual(activity, "isCanWeiXinPay", "1");
			// Also hidden when payMode is 2, whatever the config says.
			payWx.setVisibility(canWxPay && payMode != 2 ? View.VISIBLE : View.GONE);
			boolean canAliPay = ToolsUtil.isConfigEqual(activity, "isCanAliPay", "1");
			payZfb.setVisibility(canAliPay ? View.VISIBLE : View.GONE);
		}
	}

	public static void runPayStartRunnable(PayBaseActivity payBase) {
		// Posts PayStartRunnable to the UI thread, so callers on other threads can use it.
		payBase.activity.runOnUiThread(new PayStartRunnable(payBase));
	}
	
	private static final int NONE_ACTION = 0;
	
}
