package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.UserCheckCodeActivity;

import app.common.net.ApiRequest;

/**
 * The request got no answer: the loading dialog closes and the network error shows.
 */
public class SendSmsErrorListener implements Response.ErrorListener {
    public final UserCheckCodeActivity activity;

    public SendSmsErrorListener(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismiss();
        ApiRequest.showNetworkError(activity);
    }
}
