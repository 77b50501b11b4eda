/*
 * On a password reset request error, closes ApiRequest's loading indicator and the activity's
 * dialog if it exists and is showing; the error itself is not reported to the user.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.PasswordResetActivity;

import app.common.net.ApiRequest;

/**
 * 密码重置错误监听
 */
public class PasswordResetErrorListener implements Response.ErrorListener {
    public final PasswordResetActivity activity;

    public PasswordResetErrorListener(PasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.dismissLoading(activity.activity);
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
