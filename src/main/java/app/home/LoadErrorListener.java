package app.home;

import app.util.OpaqueValues;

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
        try {
            // values are read but not used
            int primary = OpaqueValues.primary;
            int secondary = OpaqueValues.secondary;
        } catch (Exception e) {
        }
        // Every Volley failure reaches the activity's handler as message 1; no details of the
        // error are passed along.
        QuestionBankActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
