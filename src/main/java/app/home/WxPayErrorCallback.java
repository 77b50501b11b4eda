package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.net.ApiRequest;

/** A pay request got no answer: the loading closes and the network error shows. */
public class WxPayErrorCallback implements Response.ErrorListener {
    public final PayBaseActivity owner;

    public WxPayErrorCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) owner.loadingDialog.dismiss();
        ApiRequest.handleError(owner.activity);
    }
}
