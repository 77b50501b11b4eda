/*
 * Volley error handler for the history request: it shows the request-error message, clears the
 * activity's loading flag and closes the loading dialog if it is showing.
 */
package app.listener;

import app.common.net.ApiRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.NewHistoryActivity;

public class NewHistoryErrorListener implements Response.ErrorListener {
    public final NewHistoryActivity activity;

    public NewHistoryErrorListener(NewHistoryActivity newHistoryActivity) {
        this.activity = newHistoryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ApiRequest.showRequestError(NewHistoryActivity.getContext(this.activity));
        // The flag is cleared before the dialog check, so it is reset even when no dialog exists.
        NewHistoryActivity.setLoading(this.activity, false);
        if (NewHistoryActivity.getLoadingDialog(this.activity) != null
                && NewHistoryActivity.getLoadingDialog(this.activity).isShowing()) {
            NewHistoryActivity.getLoadingDialog(this.activity).dismiss();
        }
    }
}
