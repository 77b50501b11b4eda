/*
 * Handles the product-check reply that a PurchaseHelper receives before it places an order. The
 * reply is unwrapped and parsed into a DownloadInfo, then tested in this order: VIP free access,
 * an existing purchase, off-shelf state. Any of these stops the flow the same way: it shows a
 * toast, reports a result through the helper's callback, dismisses the loading dialog and closes
 * the helper. If no test stops it, or if parsing throws, it marks the product as checked and
 * starts the order.
 */
package app.home;

import app.common.net.ResponseParser;
import app.paper.model.DownloadInfo;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import com.android.volley.Response;
import com.tools.util.ToolsUtil;

public class ProductCheckListener implements Response.Listener {
    public final PurchaseHelper owner;

    public ProductCheckListener(PurchaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        result = ResponseParser.unwrap(result);
        try {
            DownloadInfo info = ResponseParser.parseDownloadInfo(owner.activity, result);
            // The VIP test runs only when the helper has enabled it, and it reports false with
            // "2"; the other stopping paths report "1".
            if (owner.vipCheckEnabled && PrefsUtil.isVipFree(owner.activity, info.productId)) {
                String vipMsg = "您是" + ToolsUtil.getVipName(owner.activity) + "，可免费使用该产品，无需购买";
                ToastUtil.show(owner.activity, vipMsg);
                owner.resultCallback.onResult(false, "2");
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                owner.close();
                return;
            }
            if ("1".equals(info.status)) {
                int flag = PrefsUtil.getPurchaseState(owner.activity, PrefsUtil.getUserId(owner.activity), info.productId);
                // A stored purchase state of -1 or 0 counts as already bought whatever the renewal
                // mode. For example, flag 0 reports true with "1" and stops.
                if (flag == -1 || flag == 0) {
                    ToastUtil.show(owner.activity, "您已购买该产品，无需再次购买");
                    owner.resultCallback.onResult(true, "1");
                    if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.dismiss();
                    }
                    owner.close();
                    return;
                }
                else if (!PurchaseHelper.isRenewal(owner) && flag > 1) {
                    ToastUtil.show(owner.activity, "您已购买该产品，无需再次购买");
                    owner.resultCallback.onResult(true, "1");
                    if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.dismiss();
                    }
                    owner.close();
                    return;
                }
            }
            int soldOut = info.getOffShelfState();
            if (soldOut > 0) {
                ToastUtil.show(owner.activity, "该产品已下架");
                owner.resultCallback.onResult(false, "1");
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                owner.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseHelper.setProductChecked(owner, true);
        PurchaseHelper.startOrder(owner);
    }
}
