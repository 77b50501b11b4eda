/*
 * Error callback for the avatar save request. It shows a retry message on the activity reached
 * through the owning click listener. It also closes the progress helper when one exists.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.UpdateHeadActivity;

import app.common.net.ApiRequest;

public class HeadUpdateErrorListener implements Response.ErrorListener {
    public final SaveHeadClickListener holder;
    public HeadUpdateErrorListener(SaveHeadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.showRetry(holder.activity.activity);
        if (UpdateHeadActivity.getHelper(holder.activity) != null) UpdateHeadActivity.getHelper(holder.activity).dismiss();
    }
}
