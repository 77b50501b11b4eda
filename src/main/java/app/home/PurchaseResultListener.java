/*
 * Handles the purchase reply. It dismisses the loading dialog first, then unwraps and splits the
 * result. A first part of "1" counts as success: it reports true with "1" and calls onBalancePaid.
 * Otherwise it shows the server's second part, or a generic failure text when that part is missing
 * or empty. The helper is closed in both cases.
 */
package app.home;

import app.common.net.ResponseParser;
import app.common.util.ToastUtil;

import android.text.TextUtils;

import com.android.volley.Response;

public class PurchaseResultListener implements Response.Listener {
    public final PurchaseHelper owner;

    public PurchaseResultListener(PurchaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        if (owner.loadingDialog != null) owner.loadingDialog.dismiss();
        result = ResponseParser.unwrap(result);
        String[] parts = ResponseParser.splitResult(result);
        if (parts != null && parts[0].equals("1")) {
            ToastUtil.show(owner.activity, "余额购买成功");
            owner.resultCallback.onResult(true, "1");
            owner.onBalancePaid();
        } else {
            if (parts != null && !TextUtils.isEmpty(parts[1])) {
                ToastUtil.show(owner.activity, parts[1]);
            } else {
                ToastUtil.show(owner.activity, "余额购买失败，请稍后重试");
            }
        }
        owner.close();
    }
}
