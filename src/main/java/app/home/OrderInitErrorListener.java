/*
 * Handles a failed order-initialization request for a PurchaseHelper. It shows a retry message
 * when the device is online, or the no-network string when it is not. It then dismisses the
 * helper's loading dialog if it is showing and closes the helper, so a failed start always ends
 * the purchase flow.
 */
package app.home;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shengcai.yjjzs.R;

import app.common.net.NetworkUtils;
import app.common.util.ToastUtil;

public class OrderInitErrorListener implements Response.ErrorListener {
    public final PurchaseHelper owner;

    public OrderInitErrorListener(PurchaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FragmentActivity context = owner.activity;
        boolean hasNet = NetworkUtils.isConnected(context);
        String message = hasNet ? "题库订单初始化失败，请稍后重试" : context.getResources().getString(R.string.net_enable);
        ToastUtil.show(owner.activity, message);
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        owner.close();
    }
}
