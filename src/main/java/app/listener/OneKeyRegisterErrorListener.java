/*
 * On any network error for the one-key request, closes both the shared ApiRequest loading
 * indicator and the activity's own loading dialog; no error message is shown.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.OneKeyRegisterActivity;

import app.common.net.ApiRequest;

/**
 * 一键注册登录请求错误
 */
public class OneKeyRegisterErrorListener implements Response.ErrorListener {
    public final OneKeyRegisterActivity activity;

    public OneKeyRegisterErrorListener(OneKeyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.dismissLoading(activity.activity);
        // The dialog may be null or already hidden, so it is dismissed only when present and
        // showing.
        if (OneKeyRegisterActivity.getLoadingDialog(activity) != null && OneKeyRegisterActivity.getLoadingDialog(activity).isShowing()) {
            OneKeyRegisterActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
