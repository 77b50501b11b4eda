package app.listener;

import app.common.net.ApiRequest;
import app.common.util.AppConfig2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.UserSecurityActivity;

/**
 * Error handler for the security screen. It shows the request error toast, then closes the loading
 * dialog if it is showing.
 */
public class UserSecurityErrorListener implements Response.ErrorListener {
    public final UserSecurityActivity activity;

    public UserSecurityErrorListener(UserSecurityActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This check guards only the log-level read. The error message and the dialog dismissal
        // run for every error, including a null one.
        if (error != null && error.getMessage() != null) {
            this.activity.activity.getClass().getName();
            error.getMessage();
            try {
                // 读取日志级别
                int level = AppConfig2.logLevel;
                int errorLevel = AppConfig2.LOG_ERROR;
            } catch (Exception e) {
            }
        }
        ApiRequest.showRequestError(this.activity.activity);
        if (UserSecurityActivity.getLoadingDialog(this.activity) != null
                && UserSecurityActivity.getLoadingDialog(this.activity).isShowing()) {
            UserSecurityActivity.getLoadingDialog(this.activity).dismiss();
        }
    }
}
