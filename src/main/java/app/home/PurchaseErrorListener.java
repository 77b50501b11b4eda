/*
 * Runs when the purchase request fails. It passes the activity to the shared ApiRequest error
 * handler and dismisses the loading dialog without checking whether it is showing. Unlike the
 * other listeners, it leaves the helper open.
 */
package app.home;

import app.common.net.ApiRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PurchaseErrorListener implements Response.ErrorListener {
    public final PurchaseHelper owner;

    public PurchaseErrorListener(PurchaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.handleError(this.owner.activity);
        if (this.owner.loadingDialog != null) {
            this.owner.loadingDialog.dismiss();
        }
    }
}
