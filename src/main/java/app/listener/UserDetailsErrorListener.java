/*
 * When the profile request fails, the progress dialog is dismissed first, then the network error
 * is shown on the activity returned by getActivity.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.EditDataActivity;

import app.common.net.ApiRequest;

/**
 * The profile did not load: the network-error toast.
 */
public class UserDetailsErrorListener implements Response.ErrorListener {
    public final EditDataActivity activity;

    public UserDetailsErrorListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        EditDataActivity.getProgressDialog(activity).dismiss();
        ApiRequest.showNetworkError(EditDataActivity.getActivity(activity));
    }
}
