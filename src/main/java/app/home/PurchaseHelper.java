package app.home;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.example.stk.SCApplication;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.util.FileVerifier;
import app.util.LoadingDialog;

/**
 * Buying a question bank (productId) from the balance: the product is checked (already bought,
 * free for a VIP, off the shelf), then an order is made and paid from the balance. The result goes
 * to resultCallback: (true, "1") bought, (false, "2") free for a VIP, (false, "1") not on sale.
 */
public class PurchaseHelper {
    public interface ResultCallback {
        void onResult(boolean ok, String code);
    }

    public final FragmentActivity activity;
    public final String productId;
    public final boolean renewal;
    public boolean vipCheckEnabled;
    public boolean productChecked;
    public ResultCallback resultCallback;
    public LoadingDialog loadingDialog;

    public PurchaseHelper(FragmentActivity activity, String productId, boolean renewal, boolean vipCheckEnabled, ResultCallback resultCallback) {
        this.activity = activity;
        this.productId = productId;
        this.renewal = renewal;
        this.vipCheckEnabled = vipCheckEnabled;
        this.resultCallback = resultCallback;
        this.loadingDialog = new LoadingDialog(activity);
    }

    public static boolean isRenewal(PurchaseHelper h) {
        return h.renewal;
    }

    public static void setProductChecked(PurchaseHelper h, boolean checked) {
        h.productChecked = checked;
    }

    Map<String, String> params(String method) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(activity));
        params.put("productId", productId);
        params.put("token", FileVerifier.encode(method + "_" + PrefsUtil.getUserId(activity) + "_" + productId + "_TOKEN_SALT"));
        return params;
    }

    /** Checks the product; ProductCheckListener goes on to the order. */
    public void start() {
        loadingDialog = loadingDialog.showLoading(activity, "正在检查产品...", true, null);
        SCApplication.requestQueue.add(new ApiRequest(params("CheckTkProduct"), Request.Method.POST, ApiUrls.TK_PRODUCT_URL,
                new ProductCheckListener(this), new PurchaseErrorListener(this)));
    }

    /** Makes the product's order and pays it from the balance. */
    public static void startOrder(PurchaseHelper h) {
        Map<String, String> params = h.params("BuyTkByBalance");
        params.put("isRenewal", h.renewal ? "1" : "0");
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.TK_BALANCE_BUY_URL,
                new PurchaseResultListener(h), new OrderInitErrorListener(h)));
    }

    /** The bank is bought: kept as bought (state 0) for the user. */
    public void onBalancePaid() {
        PrefsUtil.setPurchaseState(activity, PrefsUtil.getUserId(activity), productId, 0);
    }

    public void close() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
