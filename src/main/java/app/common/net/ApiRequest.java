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

    /** The network-error toast. */
    public static void handleError(Context context) {
        ToastUtil.show(context, "网络不给力哦，请稍后重试");
    }
}
