/*
 * Hides the pay screen's balance row when the balance request itself fails, so the row never shows
 * without a balance.
 */
package app.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Without the balance its row stays hidden. */
public class BalanceErrorCallback implements Response.ErrorListener {
    public final PayBaseActivity owner;

    public BalanceErrorCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PayBaseActivity.getUserChargeLayout(owner).setVisibility(View.GONE);
    }
}
