/*
 * Error handler for the main screen's request: ApiRequest.handleError gets the activity first,
 * then the progress dialog is dismissed if it exists and is showing.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.MainActivity;

import app.common.net.ApiRequest;

public class MainErrorListener implements Response.ErrorListener{

    public final MainActivity activity;

    public MainErrorListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.handleError(MainActivity.getActivity(activity));
        if (MainActivity.getProgressDialog(activity) != null && MainActivity.getProgressDialog(activity).isShowing()) {
            MainActivity.getProgressDialog(activity).dismiss();
        }
    }
}
