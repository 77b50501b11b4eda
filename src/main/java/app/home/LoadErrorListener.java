/*
 * Turns a failed Volley request on the question bank screen into an empty message 1, sent to the
 * activity's handler, which then deals with the failure.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoadErrorListener implements Response.ErrorListener {
    public final QuestionBankActivity activity;

    public LoadErrorListener(QuestionBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.toString();
        QuestionBankActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
