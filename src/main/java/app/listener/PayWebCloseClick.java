/*
 * Close button for the payment web screen; each click finishes the PayWebActivity directly.
 */
package app.listener;

import android.view.View;

import com.example.stk.PayWebActivity;

public class PayWebCloseClick implements View.OnClickListener {
    public final PayWebActivity activity;

    public PayWebCloseClick(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
