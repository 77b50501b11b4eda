/*
 * Handles the recharge-page reply: it decodes the response and reads the accountremain value as a
 * URL. It then opens UserWebActivity with that URL plus the user parameters, the current balance
 * and a fixed title.
 */
package app.listener;

import android.content.Intent;

import com.android.volley.Response;
import com.example.stk.ReChargeActivity;
import com.example.stk.UserWebActivity;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

public class RechargeResponseListener implements Response.Listener<String> {

	public final ReChargeActivity activity;

	public RechargeResponseListener(ReChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			String result = ResponseParser.decode(response);
			result = ResponseParser.getValue(result, "accountremain");

			// A missing value and any thrown exception both end in the same failure toast.
			if (result != null) {
				Intent i = new Intent(ReChargeActivity.getActivity(activity), UserWebActivity.class);
				i.putExtra("url", result + PrefsUtil.getUserParams(ReChargeActivity.getActivity(activity)));
				i.putExtra("yue", ReChargeActivity.getBalance(activity));
				i.putExtra("title", "账户明细");
				ReChargeActivity.getActivity(activity).startActivity(i);
			} else
				ToastUtil.show(ReChargeActivity.getActivity(activity), "页面打开失败，请稍后重试");
		} catch (Exception e) {
			ToastUtil.show(ReChargeActivity.getActivity(activity), "页面打开失败，请稍后重试");
		}
		// Runs after every branch, including the catch, so the loading dialog is always dismissed.
		ReChargeActivity.getLoadingDialog(activity).dismiss();

	}

}
