/*
 * When the recharge-page request fails, it shows a page-failed toast and dismisses the activity's
 * loading dialog, so the dialog closes on the error path as well as on success.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.ReChargeActivity;

import app.common.util.ToastUtil;

public class RechargeErrorListener implements Response.ErrorListener {

	public final ReChargeActivity activity;

	public RechargeErrorListener(ReChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(ReChargeActivity.getActivity(activity), "页面打开失败，请稍后重试");
		ReChargeActivity.getLoadingDialog(activity).dismiss();
	}

}
