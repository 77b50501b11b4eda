package app.home;

/**
 * Shows the pay screen's order: coupons, payable amount and pay methods.
 */
public class PayStartRunnable implements Runnable {
    public final PayBaseActivity owner;

    public PayStartRunnable(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshCouponInfo();
    }
}
