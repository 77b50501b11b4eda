package app.common.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import app.common.util.ToastUtil;

/**
 * A request to the app's server; the params go as a form body.
 */
public class ApiRequest extends StringRequest {
    public final Map<String, String> params;

    public ApiRequest(Map<String, String> params, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /** Writes nothing: the server is the stand-in's, which logs what it gets. */
    public static void logRequest(String caller, String url, Map params, String extra) {
    }

    public static void showNoNetwork(Context context) {
        ToastUtil.show(context, "网络未连接，请检查网络设置");
    }

    /** The network-error toast. */
    public static void handleError(Context context) {
        ToastUtil.show(context, "网络不给力哦，请稍后重试");
    }

    public static void log(String caller, String url, Map params, String extra) {
        logRequest(caller, url, params, extra);
    }

    public static void showError(Context context) {
        handleError(context);
    }

    public static void showNetworkError(Context context) {
        handleError(context);
    }

    public static void showRetry(Context context) {
        handleError(context);
    }
    public static void showRequestError(Context context) {
        handleError(context);
    }

    /** Closes the loading dialog that was shown last, when it belongs to the activity. */
    public static void dismissLoading(android.app.Activity activity) {
        app.util.LoadingDialog shown = app.util.LoadingDialog.shown;
        if (shown != null && shown.getOwnerActivity() == activity && shown.isShowing()) {
            shown.dismiss();
        }
    }
    public static void showNoData(Context context) {
        ToastUtil.show(context, "暂无数据");
    }

    public static void showFailure(Context context) {
        ToastUtil.show(context, "加载失败，请稍后重试");
    }

    /** Drops the screen's requests that are still waiting. */
    public static void cancel(android.app.Activity activity) {
        com.example.stk.SCApplication.requestQueue.cancelAll(activity);
    }
    public static void showDataError(Context context) {
        ToastUtil.show(context, "数据获取失败，请稍后重试");
    }
}
