package app.home;

/**
 * The pay screens' result callback (PayBaseActivity.payCallback).
 */
public interface PayCallback extends PayBaseActivity.PayCallback {
}
