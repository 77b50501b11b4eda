/*
 * Volley error handler for the user security request. It shows the request-error message using the
 * activity's activity field, then closes the loading dialog if it is showing.
 */
package app.listener;

import app.common.net.ApiRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.UserSecurityActivity;

public class UserSecurityErrorListener implements Response.ErrorListener {
    public final UserSecurityActivity activity;

    public UserSecurityErrorListener(UserSecurityActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.showRequestError(this.activity.activity);
        // The null and isShowing checks let this run when the dialog was never shown or is already
        // closed.
        if (UserSecurityActivity.getLoadingDialog(this.activity) != null
                && UserSecurityActivity.getLoadingDialog(this.activity).isShowing()) {
            UserSecurityActivity.getLoadingDialog(this.activity).dismiss();
        }
    }
}
