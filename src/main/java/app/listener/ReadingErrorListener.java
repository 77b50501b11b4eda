/*
 * Error callback for reading-screen requests. It closes the loading dialog whenever that dialog is
 * showing. It shows a retry message only when built with showToast set, so each caller chooses
 * whether the user sees the failure.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.ReadingActivity;

import app.common.net.ApiRequest;

public class ReadingErrorListener implements Response.ErrorListener {
    public final ReadingActivity activity;
    public final boolean showToast;
    public ReadingErrorListener(ReadingActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (ReadingActivity.getLoadingDialog(activity) != null && ReadingActivity.getLoadingDialog(activity).isShowing()) ReadingActivity.getLoadingDialog(activity).dismiss();
        if (showToast) ApiRequest.showRetry(ReadingActivity.getActivity(activity));
    }
}
