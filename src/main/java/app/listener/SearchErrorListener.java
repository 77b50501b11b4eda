/*
 * Volley error callback for question search. For any error it passes the activity to
 * ApiRequest.handleError, then dismisses the loading dialog.
 */
package app.listener;

import app.common.net.ApiRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.QuestionSearchActivity;

public class SearchErrorListener implements Response.ErrorListener {
    public final QuestionSearchActivity activity;

    public SearchErrorListener(QuestionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.handleError(QuestionSearchActivity.getActivity(activity));
        QuestionSearchActivity.getLoadingDialog(activity).dismiss();
    }
}
