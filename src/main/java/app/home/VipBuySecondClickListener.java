package app.home;

/**
 * 续费 (shown to a VIP, running or expired): the membership renewed on the pay screen.
 */
public class VipBuySecondClickListener extends VipBuyFirstClickListener {
    public VipBuySecondClickListener(UserCenterFragment fragment) {
        super(fragment);
        isXufei = true;
    }
}
