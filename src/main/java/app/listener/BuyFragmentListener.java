package app.listener;

import com.example.stk.PayActivity;

/** A direct purchase ended: recorded as the pay screen's purchase is. */
public class BuyFragmentListener extends PayFragmentListener {

    public BuyFragmentListener(PayActivity activity) {
        super(activity);
    }
}
