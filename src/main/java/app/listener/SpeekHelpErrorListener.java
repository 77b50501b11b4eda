/*
 * On a request error for the help screen, closes the activity's own loading dialog when it exists
 * and is showing, then the shared ApiRequest loading indicator; the error is not shown to the
 * user.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.Speek_HelpActivity;

import app.common.net.ApiRequest;

/**
 * 错误
 */
public class SpeekHelpErrorListener implements Response.ErrorListener {
    public final Speek_HelpActivity activity;

    public SpeekHelpErrorListener(Speek_HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (Speek_HelpActivity.getLoadingDialog(activity) != null && Speek_HelpActivity.getLoadingDialog(activity).isShowing()) {
            Speek_HelpActivity.getLoadingDialog(activity).dismiss();
        }
        ApiRequest.dismissLoading(Speek_HelpActivity.getActivity(activity));
    }
}
