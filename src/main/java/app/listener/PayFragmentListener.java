package app.listener;

import com.example.stk.PayActivity;

import app.home.PayCallback;

/**
 * A purchase of the pay screen ended: bought ("1") is recorded, the book marked bought and the
 * screen closed with its result.
 */
public class PayFragmentListener implements PayCallback {
    public final PayActivity activity;

    public PayFragmentListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(boolean success, String msg) {
        if (success && "1".equals(msg)) {
            if (PayActivity.isBuyQt(activity)) {
                PayActivity.submitPurchase(activity);
            } else {
                PayActivity.completeBuy(activity);
            }
            PayActivity.getBook(activity).setBuy(true);
            PayActivity.getActivity(activity).finish();
        }
    }
}
